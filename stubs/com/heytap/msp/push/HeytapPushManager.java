// Stand-in for OPPO (Heytap) push's HeytapPushManager (not served). No push service is reached:
// registering hands out a register id through the callback given to register(), and getRegister()
// hands it out there again; a notification tap the run gives opens the app's launcher activity with
// the message's extras, as the system's push notification does.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static final String REGISTER_ID = "heytap-stand-in-register-id";
    private static ICallBackResultService callback;

    public static void init(Context context, boolean needLog) {
    }

    /**
     * Key and secret go unchecked and the callback gets REGISTER_ID at once; the real SDK reports
     * it later, from OPPO's push server.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBack) {
        callback = callBack;
        getRegister();
    }

    /** Gives the register id to the callback of register() (code 0 = success); nothing before it. */
    public static void getRegister() {
        if (callback != null) {
            callback.onRegister(0, REGISTER_ID);
        }
    }

    public static void clickNotification(Context context, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras));
        }
    }
}
