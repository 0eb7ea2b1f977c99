/*
 * Receives callbacks from the Xiaomi push SDK through six overrides of PushMessageReceiver. Five
 * of them only pass a labelled string built from their argument to e.a. The overload b(Context,
 * MiPushMessage) also calls i.n and then opens MainWebViewActivity. The label inside each string
 * is the only text that names the event an override handles.
 */
package com.velratix.wit.mvp.push;

import android.content.Context;
import android.content.Intent;

import com.velratix.wit.activity.MainWebViewActivity;
import com.ljy.devring.e.e;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.i;

public class MIMessageReceiver extends PushMessageReceiver {

    @Override
    public void a(Context context, MiPushMessage pushMsg) {
        e.a("=====onReceivePassThroughMessage=====" + pushMsg.toString());
    }

    @Override
    public void b(Context context, MiPushMessage pushMsg) {
        e.a("=====onNotificationMessageClicked=====" + pushMsg.toString());
        try {
            i.n(context);
            Intent mIntent = new Intent(context, MainWebViewActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing MainWebViewActivity and clears
            // activities above it, rather than stacking a second copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // NEW_TASK is added, not set, so the two earlier flags stay. A receiver's context is
            // not an Activity, and startActivity from such a context throws without this flag.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Adds a boolean "miPush" extra that the started activity can read to tell this launch
            // apart from others.
            mIntent.putExtra("miPush", true);
            context.startActivity(mIntent);

        } catch (Exception exception) {
            // Any failure, including one from startActivity, is caught here so the callback
            // returns normally instead of throwing into the SDK.
            exception.printStackTrace();
            e.a("=====onNotificationMessageClicked had error=====");
        }
    }

    @Override
    public void c(Context context, MiPushMessage pushMsg) {
        e.a("=====onNotificationMessageArrived=====" + pushMsg.toString());
    }

    @Override
    public void a(Context context, MiPushCommandMessage pushMsg) {
        e.a("=====onReceiveRegisterResult=====" + pushMsg.toString());
    }

    @Override
    public void b(Context context, MiPushCommandMessage pushMsg) {
        e.a("=====onCommandResult=====" + pushMsg.toString());
    }


    @Override
    public void a(Context context, String[] permissions) {
        e.a("=====onRequirePermissions=====" + permissions.toString());
    }
}
