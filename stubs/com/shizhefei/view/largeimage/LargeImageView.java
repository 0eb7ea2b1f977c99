// Stand-in for com.shizhefei.view.largeimage.LargeImageView (not served): shows a large image fitted to the view.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.a.b;

public class LargeImageView extends ImageView {
    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the image of the factory's file, decoded small enough to draw. */
    public void setImage(b factory) {
        // This stub decodes one downsampled bitmap with no side over 4096, unlike the library's
        // view, which decodes tiles as needed and zooms.
        setImageBitmap(factory.a(4096));
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
