/*
 * Returns true after posting a text to b.a on the UI thread when d.a(context) returns false, and
 * returns false with no other effect otherwise.
 */
package com.velratix.wit.mvp.websocket;

import android.app.Activity;
import android.content.Context;

import com.ljy.devring.e.b.b;
import com.ljy.devring.f.d;

/**
 * 网络状态检测类
 */
public class NetworkChecker {
    /**
     * 检测网络连接状态，弹出提示
     * @return Boolean true：网络不可用
     */
    public static Boolean checkNetworkAndNotify(Context context) {
        if (!d.a(context)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b.a("网络不可用，请检查网络！");
                }
            });
            return true;
        }
        return false;
    }
}
