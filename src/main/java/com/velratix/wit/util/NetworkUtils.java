/*
 * Answers the connectivity question by passing DevRing's application object to
 * com.ljy.devring.f.d.a, so callers need no Context.
 */
package com.velratix.wit.util;

import com.ljy.devring.DevRing;

public class NetworkUtils {

    /**
     * Whether a network is connected, asked through the application's context.
     */
    public static boolean isNetworkAvailable() {
        return com.ljy.devring.f.d.a(DevRing.application());
    }
}
