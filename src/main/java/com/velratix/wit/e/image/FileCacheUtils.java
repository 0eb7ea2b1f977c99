/*
 * Static checks that decide how a server file is shown: whether a local copy exists, whether a
 * path is an unpacked folder, and whether an image is a GIF. A null or empty argument is always
 * false.
 */
package com.velratix.wit.e.image;

import android.net.Uri;
import android.text.TextUtils;

import com.velratix.wit.config.UrlConfig;

import java.io.File;

/**
 * Local copies of server files: a server path "/uimages/a.jpg" is kept as
 * UrlConfig.getPushDir() + "/uimages/a.jpg" (as LocalResourceInterceptor reads it).
 */
public class FileCacheUtils {

    /**
     * True when the local file exists: the path itself, or the local copy of the URL's path.
     */
    public static boolean isCached(String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            return false;
        }
        String path = urlOrPath;
        if (path.startsWith("http")) {
            path = Uri.parse(path).getPath();
        } else if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A bare local path counts only if it is a file, while the pushDir copy may be a file or a
        // folder.
        return new File(path).isFile() || new File(UrlConfig.getPushDir() + path).exists();
    }

    /**
     * An unpacked archive: the path is a folder, not a file.
     */
    public static boolean isZipDir(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /**
     * Images for the zoomable PhotoView: GIFs, which LargeImageView cannot animate; other images
     * go to LargeImageView, which shows any size.
     */
    public static boolean isSimpleImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        return path.toLowerCase().endsWith(".gif");
    }
}
