/*
 * Adds payment entry points for the web page: WeChat app payment through WxPayHelper, and WeChat
 * mini-program payment launched from order JSON that the page supplies. After a web payment,
 * marked by WebViewUtils.lastPayType being web_pay, coming back to the activity loads the payment
 * result page once and clears that marker.
 */
package com.velratix.wit.activity;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.WXMiniEntity;
import com.velratix.wit.view.x5webview.WebViewUtils;
import com.velratix.wit.wxapi.WxPayHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 功能：该类为处理购买功能H5接口基类
 */
public class BasePayWebViewActivity extends BasePermissionWebViewActivity {
    private String orderNo;

    /**
     * 微信支付
     *
     * @param orderInfo 支付参数
     */
    @JavascriptInterface
    public void wxpay(String orderInfo) {
        com.ljy.devring.e.e.b("----------------------微信支付");
        WxPayHelper.pay(this, orderInfo);
    }

    /**
     * 微信小程序支付
     *
     * @param orderInfo 小程序支付参数
     */
    @JavascriptInterface
    public void launchWXMiniProgram(String orderInfo) {
        com.ljy.devring.e.e.b("微信支付： " + orderInfo);
        payWXLaunchMiniProgram(this, orderInfo);
    }

    /**
     * Empty order JSON, or JSON that parses to null, does nothing, and parse or SDK failures are
     * caught. The JSON supplies appId for the API instance and userName and path for the request.
     */
    public void payWXLaunchMiniProgram(Context context, String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        try {
            WXMiniEntity wxMiniEntity = JSON.parseObject(orderInfo, WXMiniEntity.class);
            if (wxMiniEntity == null) {
                return;
            }
            orderNo = wxMiniEntity.getOrderNo();
            //调起微信小程序
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxMiniEntity.getAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxMiniEntity.getUserName(); // 小程序原始id
            req.path = wxMiniEntity.getPath();
            req.miniprogramType = 0;
            wxapi.sendReq(req);
        } catch (Exception e) {
            com.ljy.devring.e.e.d("调起支付异常： " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact value web_pay gets past this check; the marker is cleared before loading,
        // so a later resume does not load the result page again.
        if (TextUtils.isEmpty(WebViewUtils.lastPayType) || !"web_pay".equals(WebViewUtils.lastPayType)) {
            return;
        }
        WebViewUtils.lastPayType = "";
        com.ljy.devring.e.e.b("--------------网页支付方式支付");
        webView.loadUrl(UrlConfig.toApiUrl("/intfapp/pay/showresultapp.do"));
    }
}
