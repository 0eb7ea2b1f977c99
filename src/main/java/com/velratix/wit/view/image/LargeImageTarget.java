/*
 * Implements g for Bitmap with two overloads of a: one hands the bitmap straight to the held
 * LargeImageView, and the other passes the throwable's message to e.d and leaves the view
 * unchanged.
 */
package com.velratix.wit.view.image;

import android.graphics.Bitmap;

import com.ljy.devring.e.e;
import com.ljy.devring.image.support.g;
import com.shizhefei.view.largeimage.LargeImageView;

/**
 * 网络大图加载完成后交给 LargeImageView
 */
public class LargeImageTarget implements g<Bitmap> {

    private final LargeImageView largeImageView;

    public LargeImageTarget(LargeImageView largeImageView) {
        this.largeImageView = largeImageView;
    }

    @Override
    public void a(Bitmap bitmap) {
        largeImageView.setImage(bitmap);
    }

    @Override
    public void a(Throwable throwable) {
        e.d("大图加载失败：" + throwable.getMessage());
    }
}
