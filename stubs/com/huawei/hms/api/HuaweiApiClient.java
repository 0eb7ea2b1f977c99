// Stand-in for Huawei HMS 2.x's HuaweiApiClient (not served): the connection to HMS, which here
// always succeeds without reaching anything.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiClient {
    private final Context context;
    private boolean connected;

    public HuaweiApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Returns the result code, 0 = success. */
    public int connect() {
        connected = true;
        return 0;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
