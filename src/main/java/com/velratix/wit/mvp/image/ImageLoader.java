/*
 * Decides whether to show an image from a local file or pass a URL on, for three kinds of view.
 * showPhoto treats a URL containing the external storage root as a local path. showImage prefers
 * localPath when it exists and is an image. showLargeImage prefers localPath whenever it exists.
 * Otherwise the URL string itself is handed to DevRing, or, for the large view, passed along with
 * a LargeImageTarget.
 */
package com.velratix.wit.mvp.image;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.file.FileTypeUtils;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.view.image.LargeImageTarget;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.a.b;

import java.io.File;

public class ImageLoader {
    public static void showPhoto(PhotoView photoView, String url){
        photoView.a();

        String sd= Environment.getExternalStorageDirectory().getPath();
        // Empty URLs also take the first branch. A local path prefixed with the API host, e.g.
        // host + "/storage/emulated/0/a.jpg", has the host removed so File receives the plain
        // path.
        if(TextUtils.isEmpty(url)||!url.contains(sd)) {
            DevRing.f().a(url, photoView);
        }else{
            // 本地文件路径去掉接口地址前缀
            if(url.indexOf(UrlConfig.getApiHost())>-1) {
                DevRing.f().a(new File(url.replace(UrlConfig.getApiHost(), "")), photoView);
            }else{
                DevRing.f().a(new File(url), photoView);
            }

        }

    }


    public static void showImage(ImageView imageView,String url,String localPath){
        if(FileUtils.fileExists(localPath)&& FileTypeUtils.isImage(localPath)) {
            DevRing.f().a(new File(localPath), imageView);
            e.b("显示："+localPath);
        }else{
            DevRing.f().a(url, imageView);
            e.b("显示："+url);
        }
    }

    public static void showLargeImage(LargeImageView largeImageView, String url, String localPath){
        // Unlike showImage, this method does no image-type check, so any existing local file is
        // handed to the large-image view.
        if(FileUtils.fileExists(localPath)) {
            largeImageView.setImage(new b(new File(localPath)));
            e.b("显示："+localPath);
        }else{
            DevRing.f().a(largeImageView.getContext(), url, new LargeImageTarget(largeImageView));
            e.b("显示："+url);
        }
    }
}
