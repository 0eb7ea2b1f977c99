/*
 * Maps a file extension to a MIME type through a static table filled once when the class loads.
 * Query strings are stripped before the extension is read, and unknown extensions give "".
 */
package com.velratix.wit.mvp.image;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types by file extension (without the dot).
 */
public class MimeTypeUtils {

    /**
     * Public and mutable, so an entry put at runtime is also seen by getMimeType; values are
     * Strings even though the map is typed Object.
     */
    public static Map<String, Object> MIME_MAP = new HashMap<>();

    static {
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"amr", "audio/amr"}, {"m4a", "audio/x-m4a"}, {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"}, {"mov", "video/quicktime"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"pdf", "application/pdf"}, {"apk", "application/vnd.android.package-archive"},
                {"txt", "text/plain"}, {"html", "text/html"}, {"htm", "text/html"}, {"css", "text/css"},
                {"js", "application/x-javascript"}, {"json", "application/json"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"}, {"7z", "application/x-7z-compressed"},
                {"gz", "application/gzip"}, {"tar", "application/x-tar"},
        };
        // Each pair is put as extension to type; jpg and jpeg share one value.
        for (String[] type : types) {
            MIME_MAP.put(type[0], type[1]);
        }
    }

    /**
     * The MIME type for the extension of a URL or file name (query ignored), "" when unknown.
     */
    public static String getMimeType(String urlOrFileName) {
        if (TextUtils.isEmpty(urlOrFileName)) {
            return "";
        }
        // Only the part before the first "?" is kept; a "#" fragment is not stripped.
        String path = urlOrFileName.contains("?") ? urlOrFileName.substring(0, urlOrFileName.indexOf("?")) : urlOrFileName;
        // With no dot, lastIndexOf gives -1, so the whole path becomes the "extension" (for
        // example "README" looks up "readme" and gives ""). A worked case: "a/photo.JPG?w=2" gives
        // "a/photo.JPG", then "JPG", then "jpg", then "image/jpeg". Locale.US keeps the
        // lowercasing the same in every device locale.
        String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        Object type = MIME_MAP.get(extension);
        return type == null ? "" : (String) type;
    }
}
