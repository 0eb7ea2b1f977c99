// Stand-in for Huawei HMS 2.x push's PushReceiver (not served): turns the broadcasts of the stand-in
// HuaweiPush into the calls the app overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    static final String TOKEN = "device_token";
    static final String MESSAGE = "msg_data";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, extras.getString(TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, extras.getByteArray(MESSAGE), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    /**
     * Never called in this stub; in HMS 2.x it reports the push connection state.
     */
    public void onPushState(Context context, boolean pushState) {
    }
}
