/*
 * Reads an image file's pixel width and height without decoding its pixels, and returns them as
 * {width, height}.
 */
package com.velratix.wit.e.image;

import android.graphics.BitmapFactory;

import com.ljy.devring.e.e;

/**
* <pre>
*     desc   : 图像工具类
* </pre>
*/

public class ImageUtils {

    /**
     * 获取图片的width、Height
     * @param filePath
     * @return 返回
     */
    public static int[] getImageSize(String filePath){
         int[] imgs = new int[2];
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight from the file header, so the null
        // result of decodeFile is ignored.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        int height = opts.outHeight;
        int width = opts.outWidth;
        e.b("图片大小:","width:" + width + "  height" + height + "  outMimeType:" + opts.outMimeType);
        imgs[0] = width;
        imgs[1] = height;
        return imgs;
    }


}
