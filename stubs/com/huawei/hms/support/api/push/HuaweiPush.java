// Stand-in for Huawei HMS 2.x push (HuaweiPush.HuaweiPushApi; not served). No push service is
// reached: asking for a token hands one out, and a message or notification tap the run gives is
// delivered, all as broadcasts to the app's PushReceiver, as HMS delivers them.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;

public class HuaweiPush {
    public static final String TOKEN = "huawei-stand-in-token";

    public static class HuaweiPushApi {
        /** Returns 0 and sends the token to the receiver when the client is connected, else -1. */
        public static int getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return -1;
            }
            Context context = client.getContext();
            context.sendBroadcast(intent(context, PushReceiver.ACTION_REGISTRATION).putExtra(PushReceiver.TOKEN, TOKEN));
            return 0;
        }
    }

    /** A pass-through message. */
    public static void sendMessage(Context context, byte[] message) {
        context.sendBroadcast(intent(context, PushReceiver.ACTION_RECEIVE).putExtra(PushReceiver.MESSAGE, message));
    }

    /** The user opens the notification notifyId, which carries pushMsg. */
    public static void clickNotification(Context context, int notifyId, String pushMsg) {
        context.sendBroadcast(intent(context, PushReceiver.ACTION_CLICK)
                .putExtra("pushNotifyId", notifyId).putExtra("pushMsg", pushMsg));
    }

    private static Intent intent(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }
}
