// Stand-in for Xiaomi MiPush's PushMessageReceiver (its members under the short names the code
// overrides); the MiPush SDK is not served. It turns the broadcasts of the stand-in `i` into calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String KIND = "mipush_kind";
    static final String PAYLOAD = "mipush_payload";
    static final int PASS_THROUGH = 1, CLICKED = 2, ARRIVED = 3, COMMAND = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(PAYLOAD);
        switch (intent.getIntExtra(KIND, 0)) {
            case PASS_THROUGH: a(context, (MiPushMessage) payload); break;
            case CLICKED: b(context, (MiPushMessage) payload); break;
            case ARRIVED: c(context, (MiPushMessage) payload); break;
            case COMMAND:
                MiPushCommandMessage command = (MiPushCommandMessage) payload;
                if ("register".equals(command.getCommand())) {
                    a(context, command);
                }
                b(context, command);
                break;
            default:
        }
    }

    /** onReceivePassThroughMessage */
    public void a(Context context, MiPushMessage message) {
    }

    /** onNotificationMessageClicked */
    public void b(Context context, MiPushMessage message) {
    }

    /** onNotificationMessageArrived */
    public void c(Context context, MiPushMessage message) {
    }

    /** onReceiveRegisterResult */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** onCommandResult */
    public void b(Context context, MiPushCommandMessage message) {
    }

    /** onRequirePermissions (this stand-in never asks) */
    public void a(Context context, String[] permissions) {
    }
}
