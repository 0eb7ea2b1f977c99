/*
 * Handles vivo push callbacks. A notification click builds a text from the message id and skip
 * content and passes it to e.b. A new registration id is also stored in PushTokens, where
 * PushTokenBinder reads it on vivo ROMs.
 */
package com.velratix.wit.mvp.push;

import android.content.Context;

import com.ljy.devring.e.e;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {


        String customContentString = message.getSkipContent();

        String notifyString = "通知点击 msgId " + message.getMsgId() + " ;customContent=" + customContentString;

        e.b("vivo-通知被点击:"+notifyString);

    }



    @Override
    public void onReceiveRegId(Context context, String regId) {

        String responseString = "onReceiveRegId regId = " + regId;
        e.b("vivo-打开推送开关:"+responseString);


        // Until this runs, getVivoRegId returns the empty default, so a PushTokenBinder.bindToken
        // call on a vivo ROM sends nothing.
        PushTokens.setVivoRegId(regId);
    }


}
