// Stand-in for the QQ open SDK's UserInfo (not served). No QQ server is reached: the user info is
// the reply the run gives with setAnswer; without a token or a reply it answers "not signed in".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private static JSONObject answer;
    private final QQToken token;

    public static void setAnswer(JSONObject userInfoReply) {
        answer = userInfoReply;
    }

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (answer == null || token.getAccessToken() == null) {
            listener.onError(new UiError(-1, "not signed in", null));
        } else {
            listener.onComplete(answer);
        }
    }
}
