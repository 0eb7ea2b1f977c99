/*
 * Opens an HMS client for the activity, gives it to HuaweiAgent and reports the connect result
 * code to the listener.
 */
package com.velratix.wit.mvp.push.huawei;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.velratix.wit.mvp.push.huawei.common.callback.PushStatusListener;

/**
 * Connects the app to HMS for push; HuaweiAgent uses the connection to ask for the token.
 */
public class HuaweiPush {

    public static void connect(Activity activity, PushStatusListener listener) {
        HuaweiApiClient client = new HuaweiApiClient(activity);
        int rtnCode = client.connect();
        // The client is stored whatever rtnCode is, so getToken later sees a non-null client even
        // after a failed connect.
        HuaweiAgent.client = client;
        listener.onStatus(rtnCode);
    }
}
