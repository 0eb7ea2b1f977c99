/*
 * Syncs offline static resources: it asks the server for the resource list, saves the ad from it,
 * and downloads every resource whose version differs from the one recorded locally. Each download
 * is unzipped into the push directory. Only after a successful unzip is the new version written to
 * version.log and the resources flag set to "on". The log is the only state that the listing and
 * the downloads share, and it is re-read at each step rather than kept in memory.
 */
package com.velratix.wit.mvp.offline;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.TheApp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.ListStaticResourcesEntity;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.c;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.a.b;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 静态资源列表：保存启动页广告，下载并解压有新版本的离线页面到 UrlConfig.getPushDir()，
 * 各资源的版本记在 version.log 中
 */
public class ListStaticHelper {
    /**
     * The one shared instance; the class keeps no fields of its own.
     */
    public static final ListStaticHelper INSTANCE = new ListStaticHelper();
    /**
     * Used both as the endpoint path and as the last argument of both request calls.
     */
    private static final String PATH = "/intfapp/appmessages/liststatic.do";

    public void syncStaticResources(Activity activity) {
        a_2<ListStaticResourcesEntity> callback = new a_2<ListStaticResourcesEntity>() {
            @Override
            public void a(ListStaticResourcesEntity result) {
                // The ad is saved, or cleared to "", before the null check below, so it is updated
                // even when the response has no resources.
                TheApp.PF.setAdvertise(result.getAd() == null ? "" : JSON.toJSONString(result.getAd()));
                if (result.getResources() == null) {
                    return;
                }
                // Read once for the whole response; when reading fails the log is empty, so every
                // resource counts as out of date.
                JSONObject log = readLog();
                for (ListStaticResourcesEntity.ResourceBean resource : result.getResources()) {
                    // A name missing from the log gives null, which never equals a version, so
                    // that resource is downloaded. For example, with a log of {"home":"3"},
                    // version "3" is left alone and version "4" is fetched.
                    if (resource.getVersion().equals(log.getString(resource.getName()))) {
                        // The flag is set as soon as any one resource is already current.
                        TheApp.PF.setResources("on");
                    } else {
                        // Each download runs on its own and records its own version when it
                        // finishes.
                        download(resource);
                    }
                }
            }

            @Override
            public void a(HttpThrowable throwable) {
                e.d("静态资源列表获取失败:" + throwable.message);
            }
        };
        // The list is fetched from the IM host through toImUrl, with the parameter map that
        // ApiSecurity.addCommonParams(true, ...) builds from an empty map.
        DevRing.h().a(DevRing.h().a(ApiService.class).listStatic(UrlConfig.toImUrl(PATH),
                ApiSecurity.addCommonParams(true, new HashMap<String, String>())), callback, PATH);
    }

    private void download(ListStaticResourcesEntity.ResourceBean resource) {
        // Resource files are resolved against the API host through toApiUrl, unlike the list
        // request.
        String url = UrlConfig.toApiUrl(resource.getUrl());
        // Each resource gets its own <name>.zip in the push cache directory, so resources with
        // different names do not share a file.
        File zip = c.b(UrlConfig.getPushCacheDir(), resource.getName() + ".zip");
        DevRing.h().a(zip, new DownloadRequest().download(url), new b(url) {
            @Override
            public void a(boolean saved, String filePath) {
                try {
                    unzip(zip, new File(UrlConfig.getPushDir()));
                    // The log is re-read here instead of reusing the one from the listing, so
                    // downloads that finish one after another keep each other's entries.
                    JSONObject log = readLog();
                    log.put(resource.getName(), resource.getVersion());
                    // The version is written only after the unzip succeeds, so a failed unzip
                    // leaves the old version and the next sync fetches the resource again.
                    writeLog(log);
                    TheApp.PF.setResources("on");
                } catch (IOException ex) {
                    e.d("静态资源解压失败:" + ex.getMessage());
                } finally {
                    // The zip is deleted whether the unzip worked or threw.
                    zip.delete();
                }
            }

            @Override
            public void a(long id, HttpThrowable throwable) {
                e.d("静态资源下载失败:" + throwable.message);
            }

            @Override
            public void a(ProgressInfo progressInfo) {
            }
        }, PATH);
    }

    /**
     * Reads the whole log as UTF-8 text and parses it as one JSON object; a missing or unreadable
     * file gives an empty object.
     */
    private static JSONObject readLog() {
        try (BufferedSource in = Okio.buffer(Okio.source(new File(UrlConfig.getPushDir(), "version.log")))) {
            return JSON.parseObject(in.readUtf8());
        } catch (IOException ex) {
            return new JSONObject();
        }
    }

    /**
     * Writes every entry under dir by its stored name, overwriting existing files. Parent
     * directories are made as needed, and one 8 KB buffer is reused for all entries.
     */
    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole log with the object's JSON text rather than appending to it.
     */
    private static void writeLog(JSONObject log) throws IOException {
        try (BufferedSink out = Okio.buffer(Okio.sink(new File(UrlConfig.getPushDir(), "version.log")))) {
            out.writeUtf8(log.toJSONString());
        }
    }
}
