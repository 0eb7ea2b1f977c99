// Stand-in for DevRing's RingLog (DevRing is not served): writes to android.util.Log.
package com.ljy.devring.e;

import android.util.Log;

public class e {

    private static final String TAG = "DevRing";

    /** Info. */
    public static void a(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void a(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Debug. */
    public static void b(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void b(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Error with a tag. */
    public static void c(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Error. */
    public static void d(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
