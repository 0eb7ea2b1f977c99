// Stand-in for the QQ open SDK's Tencent (not served). No QQ app or server is reached: login answers
// through the listener as a user who cancels, unless the run gives a login reply with setAnswer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject answer;
    private final QQToken token = new QQToken();

    /** The login reply ({"access_token", "expires_in", "openid"}); null: the user cancels. */
    public static void setAnswer(JSONObject loginReply) {
        answer = loginReply;
    }

    /**
     * appId, context and authority are ignored here: every call gives a new instance whose token
     * starts empty.
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (answer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(answer);
        }
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** login answers at once, so no activity result is ever the SDK's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
