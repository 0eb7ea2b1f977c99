/*
 * The WeChat SDK's returning intents start this activity. onCreate and onNewIntent both pass the
 * intent to IWXAPI.handleIntent, which calls onReq or onResp back on this activity. Every path
 * ends in finish, so the screen never stays open.
 */
package com.velratix.wit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ljy.devring.DevRing;
import com.velratix.wit.entity.EventMsgEntity;
import com.ljy.devring.e.e;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers here (the SDK requires this name): a granted login hands its code to the login
 * page as the event "wechat_open".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "appid_weixin", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent the reused activity was just given.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When handleIntent returns false nothing will call back, so the activity finishes itself
        // here.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        e.b("微信回调：type=" + resp.getType() + " errCode=" + resp.errCode);
        // Only a successful login response is forwarded; cancelled or denied logins and every
        // other response type just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JSONObject data = new JSONObject();
            data.put("code", ((SendAuth.Resp) resp).code);
            // The auth code goes into a JSON object under the key code and is handed to
            // DevRing.d().c inside the event.
            DevRing.d().c(new EventMsgEntity("wechat_open", data));
        }
        finish();
    }
}
