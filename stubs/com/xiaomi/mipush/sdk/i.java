// Stand-in for Xiaomi MiPush's MiPushClient (named `i` where the code calls it); the MiPush SDK is
// not served. No push service is reached: registering hands out a reg id, and a message the run
// gives is delivered, both as broadcasts to the app's PushMessageReceiver, as the SDK delivers them.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Collections;

public class i {
    public static final String REG_ID = "mipush-stand-in-reg-id";
    private static final String PREFS = "mipush_stand_in";

    /** registerPush: stores the reg id and reports the "register" command to the receiver. */
    public static void registerPush(Context context, String appId, String appKey) {
        // This stub ignores appId and appKey, and the reg id is always the fixed REG_ID, unlike
        // MiPush, which registers with its server.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", REG_ID).apply();
        send(context, PushMessageReceiver.ACTION_RECEIVE, PushMessageReceiver.COMMAND,
                new MiPushCommandMessage("register", 0, Collections.singletonList(REG_ID)));
    }

    /** getRegId: null until registered. */
    public static String o(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }

    /** clearNotification: this stand-in posts no notifications, so there is nothing to clear. */
    public static void n(Context context) {
    }

    /** A message from the run: a pass-through one, or a notification that arrives. */
    public static void deliverMessage(Context context, MiPushMessage message) {
        if (message.getPassThrough() == 1) {
            send(context, PushMessageReceiver.ACTION_RECEIVE, PushMessageReceiver.PASS_THROUGH, message);
        } else {
            send(context, PushMessageReceiver.ACTION_ARRIVED, PushMessageReceiver.ARRIVED, message);
        }
    }

    /** The user taps the notification of a message. */
    public static void clickNotification(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.ACTION_RECEIVE, PushMessageReceiver.CLICKED, message);
    }

    private static void send(Context context, String action, int kind, Serializable payload) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KIND, kind);
        intent.putExtra(PushMessageReceiver.PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
