/*
 * Keeps the parent's intent handling and replaces only onResp: any pay-type response is forwarded
 * with its errCode whether it succeeded, failed or was cancelled; other response types are
 * ignored, and the screen closes.
 */
package com.velratix.wit.wxapi;

import com.ljy.devring.DevRing;
import com.velratix.wit.entity.EventMsgEntity;
import com.ljy.devring.e.e;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's pay result comes here (the SDK requires this name) and goes on as the event
 * "wechat_pay" (data: WeChat's errCode), on which the screen reopens the main page. The intent is
 * handled as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        e.b("微信支付结果：errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            DevRing.d().c(new EventMsgEntity("wechat_pay", resp.errCode));
        }
        finish();
    }
}
