// Stand-in for vivo push's PushClient (the vivo push SDK is not served). No push service is reached:
// turning push on hands out a reg id, and a notification tap the run gives is delivered, both as
// broadcasts to the app's OpenClientPushMessageReceiver, as the SDK delivers them.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushClient {
    /**
     * This stub gives the same fixed reg id on every device, unlike the SDK, which gets its id
     * from vivo's push server.
     */
    public static final String REG_ID = "vivo-stand-in-reg-id";
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
    }

    /** Stores the reg id, reports it to the receiver, then state 0 (success) to the listener. */
    public void turnOnPush(IPushActionListener listener) {
        prefs(context).edit().putString("regId", REG_ID).apply();
        Intent intent = receiverIntent(context).putExtra(OpenClientPushMessageReceiver.REG_ID, REG_ID);
        context.sendBroadcast(intent);
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    /** null until push was turned on. */
    public String getRegId() {
        return prefs(context).getString("regId", null);
    }

    /** The user taps the notification of a message the run gives. */
    public static void clickNotification(Context context, UPSNotificationMessage message) {
        context.sendBroadcast(receiverIntent(context).putExtra(OpenClientPushMessageReceiver.CLICKED, message));
    }

    private static Intent receiverIntent(Context context) {
        return new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }
}
