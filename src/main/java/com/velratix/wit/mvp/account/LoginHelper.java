/*
 * Groups the steps of a login session: opening the main WebView screen, storing a login result in
 * TheApp.PF and binding it through AccountBinder, clearing cookies and user data on logout, and
 * closing a websocket subscriber.
 */
package com.velratix.wit.mvp.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.activity.MainWebViewActivity;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.mvp.account.presenter.AccountBinder;
import com.velratix.wit.websocketlib.WebSocketSubscriber;
import com.ljy.devring.e.e;

public class LoginHelper {

    /**
     * Any bundle extras are added first, so a "type" key in the bundle is overwritten with
     * "MainWebViewActivity". CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of
     * stacking a new one.
     */
    public static void openMainWebView(Context context,Bundle bundle){
        Intent theIntent = new Intent(context, MainWebViewActivity.class);
        if (bundle != null) {
            theIntent.putExtras(bundle);
        }
        theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        theIntent.putExtra("type", "MainWebViewActivity");
        if(!(context instanceof  Activity)){
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(theIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
        }
    }

    /**
     * The three PF values are written before binding, which uses the same accid and net token.
     */
    public static void saveLoginInfo(LoginResultEntity loginResultEntity){
        TheApp.PF.setAccid(loginResultEntity.getAccid());
        TheApp.PF.setNetToken(loginResultEntity.getNet_token());
        TheApp.PF.setUseraccountId(loginResultEntity.getUseraccount_id());
        AccountBinder accountBinder =new AccountBinder();
        accountBinder.bindAccount(loginResultEntity.getAccid(),loginResultEntity.getNet_token());
    }

    /**
     * Cookies go first through CookieUtils.logout, then the PF useraccount id and user info are
     * emptied.
     */
    public static void logout(Context context) {
        CookieUtils.logout(context);
        TheApp.PF.setUseraccountId("");
        TheApp.PF.setUserInfo("");
    }

    /**
     * 关闭下websocket
     */
    public static void closeWebSocket( WebSocketSubscriber webSocketSubscriber,String type){
        // A null subscriber is allowed. type only prefixes the message text.
        if (webSocketSubscriber != null) {
            webSocketSubscriber.close();
            e.b(type+"关闭上webSocketSubscriber");
        } else {
            e.b(type+"登录退出Websocket的webSocketSubscriber为空");
        }
    }

}
