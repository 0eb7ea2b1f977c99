/*
 * Runs MediaScannerConnection.scanFile on one path with no MIME type and no callback, passing the
 * application context rather than the caller's.
 */
package com.velratix.wit.e.video;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileScanUtils {

    /**
     * Asks the media scanner to index the file so that galleries show it; any thread may call it.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
