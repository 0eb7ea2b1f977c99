// Stand-in for DevRing's RingToast (DevRing is not served): a Toast posted to the main looper,
// so it can be called from any thread.
package com.ljy.devring.e.b;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ljy.devring.DevRing;

public class b {

    public static void a(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(DevRing.application(), text, Toast.LENGTH_SHORT).show());
    }
}
