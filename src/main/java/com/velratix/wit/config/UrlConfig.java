package com.velratix.wit.config;

import android.os.Environment;
import android.text.TextUtils;

import com.velratix.wit.TheApp;

import java.io.File;

/**
 * Builds storage paths from the external storage root and TheApp.PACKAGE_NAME, and picks remote hosts
 * by testMode (and the "wit.server" setting, see server()).
 */
public class UrlConfig {
    /**
     * Switches every host and the push folders together, so test and production data never share a
     * server or folder.
     */
    public final static Boolean testMode = false;
    public final static Boolean debugMode = false;

    public final static String externalRootDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a separator so subfolders join directly, e.g. baseDir + "record" gives
     * <root>/<PACKAGE_NAME>/record.
     */
    public final static String baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator + TheApp.PACKAGE_NAME + File.separator;
    public final static String apkDir = baseDir + "down" + File.separator + "apk" + File.separator;
    public final static String recordDir = baseDir + "record" + File.separator;
    public final static String documentsDir = baseDir + Environment.DIRECTORY_DOWNLOADS + File.separator+Environment.DIRECTORY_DOCUMENTS+File.separator;
    public final static String cameraDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;

    /**
     * These paths have no trailing separator, unlike the ones above, so callers add one before a
     * file name.
     */
    public final static String appDir = baseDir + "app";
    public final static String cameraCacheDir = baseDir + "camera";
    public final static String videoCacheDir = baseDir + "video-cache";
    public final static String pushDir = baseDir + "apppush";
    public final static String pushTestDir = baseDir + "apppushtest";
    public final static String pushCacheDir = baseDir + "apppushcarche";
    public final static String pushCacheTestDir = baseDir + "apppushcarchetest";

    /**
     * baseDir without its trailing separator.
     */
    public static String getRootDir() {
        return baseDir.substring(0, baseDir.length() - 1);
    }

    /**
     * The one setting that points every server host below (api, im, ws, download) at another
     * machine: the Java system property "wit.server", as host:port (for example
     * "127.0.0.1:8080"). When set, a host URL keeps its path and gets "http://" + wit.server
     * ("ws://" for the WebSocket host) in place of its scheme, host and port; unset, the hosts
     * written here stay. Every host-building member goes through this method, and so do WeChat's
     * API URLs (wechat/) and BinderService's push channel.
     */
    public static String server(String hostUrl) {
        String server = System.getProperty("wit.server");
        if (TextUtils.isEmpty(server)) {
            return hostUrl;
        }
        int pathStart = hostUrl.indexOf('/', hostUrl.indexOf("://") + 3);
        return (hostUrl.startsWith("wss") ? "ws://" : "http://") + server
                + (pathStart < 0 ? "" : hostUrl.substring(pathStart));
    }

    public static String getApiHost() {
        if (testMode) {
            return server("https://test.eduplatform.example");
        } else {
            return server("https://apps.eduplatform.example");
        }
    }
    public static String toApiUrl(String url) {
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)&&!url.contains("http")) {
            if (testMode) {
                fullUrl =  server("https://test.eduplatform.example") + url;
            } else {
                fullUrl =  server("https://apps.eduplatform.example") + url;
            }
        }
        return fullUrl;
    }

    /**
     * Same rules as toApiUrl, but uses the IM host on port 1370.
     */
    public static String toImUrl(String url) {
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)&&!url.contains("http")) {
            if (testMode) {
                fullUrl = server("https://iapp.eduplatform.example:1370") + url;
            } else {
                fullUrl = server("https://iapps.eduplatform.example:1370") + url;
            }
        }
        return fullUrl;
    }

    public static String toWsUrl(String url) {
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)&&!url.contains("http")) {
            if (testMode) {
                fullUrl = server("wss://ipush.eduplatform.example:23333/") + url;
            } else {
                fullUrl = server("wss://ipushs.eduplatform.example:23333/") + url;
            }
        }
        return fullUrl;
    }

    /**
     * Applies the same check that toApiUrl repeats, so the result always equals toApiUrl(url).
     */
    public static String toFullUrl(String url){
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)&&!url.contains("http")) {
            fullUrl = toApiUrl(url);
        }
        return fullUrl;
    }

    /**
     * The prefix already ends in /packet/wit/, so url should be a bare file name.
     */
    public static String toDownloadUrl(String url){
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)&&!url.contains("http")) {
            if (testMode){
                fullUrl = server("https://dlc.eduplatform.example/packet/wit/") + url;
            } else {
                fullUrl = server("https://dlcs.eduplatform.example/packet/wit/") + url;
            }
        }
        return fullUrl;
    }

    /**
     * Under testMode this returns the test folder, keeping test data apart from production data.
     */
    public static String getPushCacheDir(){
        if (UrlConfig.testMode) {
            return UrlConfig.pushCacheTestDir;
        } else {
            return UrlConfig.pushCacheDir;
        }
    }
    public static String getPushDir(){
        if (UrlConfig.testMode) {
            return UrlConfig.pushTestDir;
        } else {
            return UrlConfig.pushDir;
        }
    }
}
