/*
 * Copies the order JSON into a PayReq field by field, registers the WeChat API under the order's
 * own appid and sends the request. A key missing from the JSON leaves its field null. Any
 * exception, such as unparseable JSON, goes to e.d and is swallowed, so the caller gets no result
 * and no error.
 */
package com.velratix.wit.wxapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ljy.devring.e.e;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat in-app pay: the page's order (WeChat's pay fields) goes to WeChat's pay screen; the result
 * comes back to WXPayEntryActivity.
 */
public class WxPayHelper {

    public static void pay(Context context, String orderInfoJson) {
        try {
            JSONObject order = JSON.parseObject(orderInfoJson);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            // sendReq only hands the request over; the payment outcome arrives later in
            // WXPayEntryActivity.onResp.
            api.sendReq(req);
        } catch (Exception ex) {
            e.d("调起支付异常： " + ex.getMessage());
        }
    }
}
