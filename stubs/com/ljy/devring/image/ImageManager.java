// Stand-in for DevRing's image manager (DevRing is not served): hands on to Glide.
package com.ljy.devring.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ljy.devring.image.support.g;
import com.ljy.devring.image.support.h;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Hands each load to Glide: the view loads follow the view's lifecycle, the file download copies
 * Glide's cached download into save on a new thread, and the bitmap load delivers through a
 * CustomTarget.
 */
public class ImageManager {

    public void a(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public void a(File file, ImageView view) {
        Glide.with(view).load(file).into(view);
    }

    public void a(String url, ImageView view, h option) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(option.loadingResId).error(option.errorResId))
                .into(view);
    }

    /** Downloads the image into save; the listener is called on a background thread. */
    public void a(Context context, String url, File save, g<File> listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                File cached = Glide.with(app).downloadOnly().load(url).submit().get();
                try (Source source = Okio.source(cached); BufferedSink sink = Okio.buffer(Okio.sink(save))) {
                    sink.writeAll(source);
                }
                listener.a(save);
            } catch (Exception ex) {
                listener.a(ex);
            }
        }).start();
    }

    /** Loads the image as a Bitmap; the listener is called on the main thread. */
    public void a(Context context, String url, g<Bitmap> listener) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.a(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.a(new Exception("image load failed: " + url));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
