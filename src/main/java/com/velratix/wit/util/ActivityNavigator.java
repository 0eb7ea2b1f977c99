/*
 * Opens the target screen from the caller, copying the bundle in only when it is non-null; when
 * finishCaller is true, the caller is finished only after startActivity has been called.
 */
package com.velratix.wit.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen with the bundle's values as intent extras.
 */
public class ActivityNavigator {

    public static void startActivity(Activity from, Class<?> to, boolean finishCaller, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        if (finishCaller) {
            from.finish();
        }
    }
}
