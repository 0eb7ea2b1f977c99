// Stand-in for vivo push's OpenClientPushMessageReceiver (not served): turns the broadcasts of the
// stand-in PushClient into the calls the app overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Routes a broadcast by its extra: a reg id goes to onReceiveRegId, otherwise a clicked message
 * goes to onNotificationMessageClicked.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String REG_ID = "vivo_reg_id";
    public static final String CLICKED = "vivo_clicked_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(REG_ID));
        } else if (intent.hasExtra(CLICKED)) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra(CLICKED));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
