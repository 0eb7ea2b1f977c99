/*
 * Path and file-name helpers for picked and downloaded images. getUploadPath resolves the usable
 * path of a picked LocalMedia. buildFileName derives a hashed download name from a URL.
 * getFileSuffix extracts the extension, falling back to a default. fixFileNameSuffix replaces a
 * name's extension with the one from the actual saved path when the two differ.
 */
package com.velratix.wit.mvp.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velratix.wit.util.Md5Utils;
import com.velratix.wit.e.file.FileUtils;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

public class ImagePathUtils {


    /**
     * 选择照片后  获取正取文件路径
     */
    public static String getUploadPath(Context context, LocalMedia localMedia) {
        String path = localMedia.getPath();
        // On Android 10 and later, the picker's copied path is preferred, then a path resolved
        // from the content URI. If both are empty, the original path is kept. An empty final
        // result is reported and returned as "".
        if (SdkVersionUtils.isQ()) {
            String androidQToPath = localMedia.getAndroidQToPath();
            if (!TextUtils.isEmpty(androidQToPath)) {
                path = androidQToPath;
            } else {
                Uri uri = Uri.parse(path);
                if (!TextUtils.isEmpty(FileUtils.getPath(context, uri))) {
                    path = FileUtils.getPath(context, uri);
                }
            }
        }

        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            b.a("获取上传文件路径null异常");
            return "";
        }
    }


    public static String buildFileName(String url,String defaultType){
        final String savePathType = url.lastIndexOf(".") > -1 ? url.substring(url.lastIndexOf("."), url.length()) : defaultType;
        // Without a "_dlcname=" marker, the name is the current time in milliseconds plus the URL
        // text from its last dot onward, e.g. "<millis>.png".
        String fileName = System.currentTimeMillis() + savePathType;

        if(url.split("_dlcname=")!=null){
            // When the URL carries "_dlcname=", the text after its first occurrence, up to any
            // second one, becomes the name with every "&" removed. For example,
            // "x?_dlcname=cat.jpg" gives "cat.jpg".
            if (url.split("_dlcname=").length > 1) {
                fileName = url.split("_dlcname=")[1];
                fileName = fileName.replace("&", "");
            }
        }

        // The result is Md5Utils.md5 of the name followed by the name's own suffix, so "cat.jpg"
        // becomes md5("cat.jpg") + ".jpg". A name without a dot gets defaultType as its suffix.
        fileName = Md5Utils.md5(fileName) + getFileSuffix(fileName, defaultType);

        e.b("下载文件名:" + fileName);

        return fileName;
    }


    public static String getFileSuffix(String fileName,String defaultSuffix){
        // The suffix includes the dot and starts at the last dot, so "a.b.png" gives ".png".
        final String suffix = fileName.lastIndexOf(".") > -1 ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : defaultSuffix;
        return suffix;
    }


    /**
     * 比较modle传递的后缀与真实响应文件的类型不同，则替换为真实类型
     */
    public static String fixFileNameSuffix(String savePath,String fileName){
        final String savePathType = savePath.lastIndexOf(".") > -1 ? savePath.substring(savePath.lastIndexOf("."), savePath.length()) : "";
        final String fileNameSuffix = fileName.lastIndexOf(".") > -1 ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
        // Both names need a dot and must differ in suffix for a change to happen. For example,
        // savePath "/x/y.png" with fileName "photo.jpg" returns "photo.png"; any other case
        // returns fileName unchanged.
        if (savePath.lastIndexOf(".")>-1&&fileName.lastIndexOf(".")>-1&&!savePathType.equals(fileNameSuffix)) {
            fileName = fileName.substring(0, fileName.lastIndexOf(".")) + savePathType;
            e.d("服务器返回文件类型不一致：savePathType："+savePathType+"  fileNameType:"+fileNameSuffix+"  fileName:"+fileName);
            return fileName;
        }
        return fileName;
    }

}
