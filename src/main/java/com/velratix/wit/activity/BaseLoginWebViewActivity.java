/*
 * Handles login, account switching and logout for the web page in the WebView, through methods the
 * page calls over the JavaScript bridge and through presenter and SDK callbacks. Password and SMS
 * logins go to LoginPresenter, and the results come back through onLoginSucceed or onLoginError.
 * QQ, WeChat and Alipay authorizations are handled by one observer, which turns any
 * ThirdpartyInfoEntity published on the ThirdPartyLoginViewModel LiveData into a callback URL that
 * the WebView loads. Successful logins end in syncAccountData, which needs dataSyncer to be set.
 * Account switches keep the previous ids in fields, so push can be unbound from the old account
 * after the new ids are stored.
 */
package com.velratix.wit.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.ChangeUserEntity;
import com.velratix.wit.entity.EventMsgEntity;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.entity.ThirdpartyInfoEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.account.LoginHelper;
import com.velratix.wit.mvp.account.api.AccountApi;
import com.velratix.wit.mvp.account.api.LogoutApi;
import com.velratix.wit.mvp.account.presenter.LoginPresenter;
import com.velratix.wit.mvp.account.presenter.LogoutPresenter;
import com.velratix.wit.mvp.account.presenter.UnbindPresenter;
import com.velratix.wit.mvp.account.view.LoginView;
import com.velratix.wit.mvp.badge.aes.DesUtils;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.util.BadgeUtils;
import com.velratix.wit.util.LoginAppChecker;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.velratix.wit.login.ThirdPartyLoginViewModel;
import com.velratix.wit.websocketlib.WebSocketSubscriber;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/*
 * 功能：该类为登录基类
 */
public class BaseLoginWebViewActivity extends BaseFileWebViewActivity implements LoginView {
    /**
     * Must be assigned by a subclass before any login path reaches syncAccountData, because
     * syncData is called on it with no null check and would throw a NullPointerException.
     */
    protected TargetInfoPresenter dataSyncer;
    /**
     * useraccountId of the account being left, captured before a switch so changeAcount can unbind
     * push from it after the new ids are stored.
     */
    private String oldUserAccountId;
    private LoginPresenter loginPresenter;
    /**
     * Account id of the account being left, read from CookieUtils before the switch and paired
     * with oldUserAccountId in the unbind call.
     */
    private String oldAccountId;
    /**
     * Passed to LoginHelper.closeWebSocket on offline logout; it is not assigned in this class.
     */
    public WebSocketSubscriber webSocketSubscriber;
    private ThirdPartyLoginViewModel loginViewModel;
    /**
     * ruid from the last postChangeUser call; onChangeUserSucceed clears the unread count for it,
     * and it is never reset afterwards.
     */
    private String changeUserRuid;
    /**
     * Replaced on each QQ login click; it keeps the access token and openid set in the login
     * listener, so getQQUserInfo can build its request from getQQToken.
     */
    private Tencent tencent;
    /**
     * Listener of the latest QQ login; onActivityResult hands it to the Tencent SDK, so the login
     * result reaches this same listener.
     */
    private IUiListener qqListener;
    private LogoutPresenter logoutPresenter;

    @Override
    protected void initView() {
        super.initView();
        // The presenters exist only after initView, so bridge methods that use loginPresenter or
        // logoutPresenter depend on initView having run first.
        loginPresenter = new LoginPresenter(this, this, new AccountApi());
        logoutPresenter = new LogoutPresenter(this, new LogoutApi());
        observeThirdpartyResult();
    }

    /**
     * 功能介绍:监听第三方授权结果
     **/
    private void observeThirdpartyResult() {
        // The view model is scoped to this activity, so the login calls and the QQ callback that
        // posts into its LiveData share one instance, and that instance survives configuration
        // changes.
        loginViewModel = new ViewModelProvider(this).get(ThirdPartyLoginViewModel.class);
        // The observer is tied to this activity's lifecycle: a value posted while the activity is
        // stopped is delivered when it starts again, and only the latest value is delivered.
        loginViewModel.getThirdpartyInfo().observe(this, entity -> handleThirdpartyResult(entity));
    }

    /**
     * 功能介绍:处理第三方授权结果
     **/
    private void handleThirdpartyResult(ThirdpartyInfoEntity entity) {
        com.ljy.devring.e.e.b("结果：" + JSON.toJSONString(entity));
        if (entity == null) {
            return;
        }
        String url;
        JSONObject jsonObject = new JSONObject();
        try {
            // WeChat and QQ results are wrapped as a data object, serialized, URL-encoded as UTF-8
            // and passed through DesUtils.encrypt into one authedData parameter. Any other source,
            // of which alipay is the only one started here, sends its fields as plain query
            // parameters.
            if ("wechat_open".equals(entity.getSource()) || "qq".equals(entity.getSource())) {
                jsonObject.put("data", entity);
                url = "?authedData=" + DesUtils.encrypt(URLEncoder.encode(JSON.toJSONString(jsonObject), "UTF-8"));
            } else {
                // Values are appended as they are, without URL encoding, and a null field appears
                // as the text null; for example app_id A, result_code R, scope S, state T and
                // auth_code C give ?app_id=A&result_code=R&scope=S&state=T&auth_code=C.
                String appIdResult = "?app_id=" + entity.getApp_id();
                String resultCodeResult = "&result_code=" + entity.getResult_code();
                String scopeResult = "&scope=" + entity.getScope();
                String stateResult = "&state=" + entity.getState();
                String authCodeResult = "&auth_code=" + entity.getAuth_code();
                url = appIdResult + resultCodeResult + scopeResult + stateResult + authCodeResult;
            }
            // The source picks the callback path; for example, source qq loads
            // /auth/thirdparty/callback/qq.do?authedData=..., resolved through UrlConfig.toApiUrl.
            loadUrl(UrlConfig.toApiUrl("/auth/thirdparty/callback/" + entity.getSource() + ".do" + url));
        } catch (Exception e) {
            com.ljy.devring.e.e.d("异常： " + e.getMessage());
        }
    }

    @Override
    public void onGetEvent(EventMsgEntity eventMsg) {
        super.onGetEvent(eventMsg);
        if (eventMsg == null) {
            return;
        }
        // A wechat_open event must carry a fastjson JSONObject with a code, or the cast throws;
        // the code is handed to the view model to finish the WeChat login.
        if ("wechat_open".equals(eventMsg.getType())) {
            String code = ((JSONObject) eventMsg.getData()).getString("code");
            loginViewModel.loginWechat(code);
        } else if ("wechat_pay".equals(eventMsg.getType())) {
            // wechat_pay events send the user to the main web view.
            LoginHelper.openMainWebView(this, null);
        }
    }

    /**
     * 第三方授权登录
     *
     * @param source 第三方来源 wechat_open:微信授权登录  qq :QQ授权登录  alipay：支付宝授权登录
     */
    @JavascriptInterface
    public void thirdpartyLogin(String source) {
        com.ljy.devring.e.e.b("第三方登录：" + source);
        // Each source first checks that its app is installed; if it is not, a confirm dialog
        // offers to open that app's page instead. An unknown source does nothing.
        if ("qq".equals(source)) {
            if (LoginAppChecker.isQQInstalled(this)) {
                onQQLoginClick(this);
            } else {
                openUrlWithConfirm(this, getString(R.string.check_qq), "https://im.qq.com/");
            }
        } else if ("wechat_open".equals(source)) {
            if (LoginAppChecker.isWeixinInstalled(this)) {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(this, "appid_weixin", true);
                // 将该app注册到微信
                api.registerApp("appid_weixin");
                // 发送授权登录信息
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo requests an authorization code that can be used to fetch the
                // user profile, and WeChat returns the state value unchanged; onGetEvent handles
                // an event of type wechat_open that carries a code.
                req.scope = "snsapi_userinfo";
                req.state = "educate81_wit_login";
                api.sendReq(req);
            } else {
                openUrlWithConfirm(this, getString(R.string.check_weixin), "https://weixin.qq.com/");
            }
        } else if ("alipay".equals(source)) {
            if (LoginAppChecker.isAlipayInstalled(this)) {
                // The view model runs the Alipay authorization, with this activity passed as its
                // host.
                loginViewModel.loginAlipay(this);
            } else {
                openUrlWithConfirm(this, getString(R.string.check_alipay), "https://ds.alipay.com/");
            }
        }
    }

    /**
     * 功能介绍:弹框提示
     **/
    private void openUrlWithConfirm(Context context, String tip, String url) {
        // context must be an Activity, because the confirm handler casts it to start the view
        // intent; every caller here passes this activity. Declining the dialog does nothing.
        MessageDialogs.showConfirm(context, tip, new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((Activity) context).startActivity(intent);
                }
            }
        });
    }

    @JavascriptInterface
    public void loginSucceed() {
        // Called by the page after it has logged in by itself; the WebView cookie is saved to app
        // storage before the data sync starts.
        String webCookie = CookieUtils.getWebCookie();
        com.ljy.devring.e.e.b("登录成功loginSucceed");
        CookieUtils.saveCookie(webCookie);
        syncAccountData();
    }

    @JavascriptInterface
    public void postChangeUser(String json) {
        com.ljy.devring.e.e.b("切换账号：" + json);
        // Both switch paths set this static flag on CustomWebViewClient before doing anything
        // else.
        CustomWebViewClient.clearHistoryOnNextUpdate = true;
        // Empty json only sets the flag. Otherwise the old ids are captured before the presenter
        // switches accounts, and onChangeUserSucceed finishes the switch.
        if (!TextUtils.isEmpty(json)) {
            ChangeUserEntity data = JSON.parseObject(json, ChangeUserEntity.class);
            oldUserAccountId = TheApp.PF.getUseraccountId();
            oldAccountId = CookieUtils.getAccount();
            changeUserRuid = data.getRuid();
            loginPresenter.changeUser(data.getRuid());
        }
    }

    @JavascriptInterface
    public void changeUser() {
        com.ljy.devring.e.e.b("----changeUser切换账号成功调用");
        CustomWebViewClient.clearHistoryOnNextUpdate = true;
        // The page has already switched here, so the old ids must be read before the new cookie is
        // saved; changeAcount then stores the new ids and unbinds the old ones.
        oldUserAccountId = TheApp.PF.getUseraccountId();
        oldAccountId = CookieUtils.getAccount();
        CookieUtils.saveCookie(CookieUtils.getWebCookie());
        changeAcount();
        String lastUpdate = TheApp.PF.getInfoUpdateTime(CookieUtils.getUserAccount());
        com.ljy.devring.e.e.b("资料接口最后更新时间--》" + lastUpdate);
        // Account data is synced only when no info update time is stored for the new user account.
        if (TextUtils.isEmpty(lastUpdate)) {
            syncAccountData();
        }
    }

    /**
     * Reads the new ids from CookieUtils, so the cookie of the new account must be saved first;
     * push is unbound from the old ids held in the fields, with no result callback.
     */
    public void changeAcount() {
        TheApp.PF.setUseraccountId(CookieUtils.getUserAccount());
        TheApp.PF.setAccountId(CookieUtils.getAccount());
        UnbindPresenter.unbindPush(oldAccountId, oldUserAccountId, null);
        com.ljy.devring.e.e.b("切换账号成功-新useraccountId:" + CookieUtils.getUserAccount()
                + "--旧useraccountId:" + oldUserAccountId);
    }

    @JavascriptInterface
    public void userLogin(final String username, final String password, final String captcha) {
        // The WebView calls bridge methods on its own background thread, so the validation and the
        // presenter call are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                jsonObject.put("captcha", captcha);
                jsonObject.put("return", "ajax");
                // The checks run in order: captcha first, then an empty username or password, then
                // the username pattern. The first one that fails shows a message and stops.
                if (TextUtils.isEmpty(captcha)) {
                    com.ljy.devring.e.b.b.a("请输入验证码");
                    return;
                }
                // matches() requires the whole name to be letters and digits; for example, user1
                // passes, while user_1 or a name with a space is rejected.
                Pattern p = Pattern.compile("[a-zA-Z0-9]+");
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    com.ljy.devring.e.b.b.a("请输入账号/密码");
                } else if (!p.matcher(username).matches()) {
                    com.ljy.devring.e.b.b.a("用户名必须由[a-zA-Z0-9]字符组成");
                } else {
                    loginPresenter.login(jsonObject, "login");
                }
            }
        });
    }

    @JavascriptInterface
    public void userLogin(final String username, final String password, final String captcha, final String smsCaptcha) {
        // A non-empty password with no SMS code selects password login; in every other case an SMS
        // code is required. When both are given the SMS branch runs, so for example password abc
        // with smsCaptcha 123456 sends only username, captcha, return and smscaptcha.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", username);
                jsonObject.put("captcha", captcha);
                jsonObject.put("return", "ajax");
                if (TextUtils.isEmpty(captcha)) {
                    com.ljy.devring.e.b.b.a("请输入验证码");
                    return;
                }
                if (!TextUtils.isEmpty(password) && TextUtils.isEmpty(smsCaptcha)) {
                    Pattern p = Pattern.compile("[a-zA-Z0-9]+");
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        com.ljy.devring.e.b.b.a("请输入账号/密码");
                    } else if (!p.matcher(username).matches()) {
                        com.ljy.devring.e.b.b.a("用户名必须由[a-zA-Z0-9]字符组成");
                    } else {
                        // password is added only on this branch, so SMS logins never carry it.
                        jsonObject.put("password", password);
                        loginPresenter.login(jsonObject, "login");
                    }
                } else if (TextUtils.isEmpty(smsCaptcha)) {
                    com.ljy.devring.e.b.b.a("请输入短信验证码");
                } else {
                    // The SMS branch does not check the username for emptiness or against the
                    // letter-and-digit pattern.
                    jsonObject.put("smscaptcha", smsCaptcha);
                    loginPresenter.login(jsonObject, "login");
                }
            }
        });
    }

    @JavascriptInterface
    public void syncCookies() {
        // Copies the WebView cookie into app storage without starting a data sync, unlike
        // loginSucceed.
        String webCookie = CookieUtils.getWebCookie();
        com.ljy.devring.e.e.b("同步cookie成功syncCookies");
        CookieUtils.saveCookie(webCookie);
    }

    @JavascriptInterface
    public void logout() {
        com.ljy.devring.e.e.b("----------------logout退出登录");
        // Two confirmations are needed: the user's answer to this dialog, then the server logout
        // result. The local logout runs and the main web view opens only when both are true.
        MessageDialogs.showConfirm(this, "您确定退出登录吗?", new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    logoutPresenter.logout(new DialogCallback() {
                        @Override
                        public void onConfirm(boolean isConfirm) {
                            super.onConfirm(isConfirm);
                            if (isConfirm) {
                                // isKick is false here, so no kick-out notice is sent for a logout
                                // the user asked for.
                                offLineLogout(BaseLoginWebViewActivity.this, "退出登录", false);
                                LoginHelper.openMainWebView(BaseLoginWebViewActivity.this, null);
                            } else {
                                com.ljy.devring.e.b.b.a("退出异常，请稍后重试");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        // Runs on every page start. Opening any URL that contains /login.do while a cookie is
        // stored logs the user out locally first, without a kick-out notice.
        super.onWebViewPageStarted(view, url);
        //已登录状态下打开登录页面时，退出当前登录
        if (url.contains("/login.do") && !TextUtils.isEmpty(CookieUtils.loadCookie())) {
            //断开websocket
            offLineLogout(this, "拦截登录界面挤出", false);
        }
    }

    /**
     * 功能介绍:退出登录
     **/
    public void offLineLogout(Context context, String reason, Boolean isKick) {
        // The steps run in this order: badge cleared, web socket closed, push unbound, then
        // LoginHelper.logout. The unbind reads its account ids from CookieUtils before
        // LoginHelper.logout runs, and its outcome does not change what follows. isKick is
        // unboxed, so it must not be null.
        BadgeUtils.setBadgeCount(this, 0);
        LoginHelper.closeWebSocket(webSocketSubscriber, reason);
        com.ljy.devring.e.e.b("退出登录前：getSessionId");
        UnbindPresenter.unbindPush(CookieUtils.getAccount(), CookieUtils.getUserAccount(), new DialogCallback() {
            @Override
            public void onConfirm(boolean b) {
                super.onConfirm(b);
                if (b) {
                    com.ljy.devring.e.e.b("UnBindTokenPresenterCompl解绑成功");
                } else {
                    com.ljy.devring.e.e.b("UnBindTokenPresenterCompl解绑失败");
                }
            }
        });
        LoginHelper.logout(context);
        // Sets the static flag on BaseWebSocketWebViewActivity on every offline logout, whether or
        // not it was a kick.
        BaseWebSocketWebViewActivity.isErrorGoMain = true;
        if (isKick) {
            showKickOutNotice(context);
        }
    }

    /**
     * 功能介绍:顶号通知
     **/
    private static void showKickOutNotice(Context context) {
        // Opens MainWebViewActivity with KICK_OUT set to true by sending an immutable
        // PendingIntent with request code 0; if the PendingIntent has been cancelled, the
        // exception is caught and no notice appears.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KICK_OUT", true);
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSucceed(LoginResultEntity userLogin) {
        // A null result is ignored. Only statusCode 200 counts as success, which saves the login
        // info and syncs account data; any other code shows the server message.
        if (userLogin == null) {
            return;
        }
        com.ljy.devring.e.e.b("登录json:" + JSON.toJSONString(userLogin));
        if (userLogin.getStatusCode() == 200) { //登录成功
            LoginHelper.saveLoginInfo(userLogin);
            syncAccountData();
        } else {
            com.ljy.devring.e.b.b.a(userLogin.getMessage());
        }
    }

    private void syncAccountData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.show();
                loadingView.setLoadingTv("同步数据中");
            }
        });
        //登录成功后同步数据
        dataSyncer.syncData(true, "1,2,3,4,5");
    }

    @Override
    public void onLoginError() {
        // Calls resetCaptcha in the loaded page after a failed login.
        webView.loadUrl("javascript:resetCaptcha()");
    }

    @Override
    public void onChangeUserSucceed(LoginResultEntity loginResultDO) {
        // Finishes a switch started by postChangeUser. On status 200 the page is reloaded, the
        // unread count for the stored ruid is set to 0, and changeAcount stores the new ids and
        // unbinds the old ones captured in postChangeUser.
        if (loginResultDO.getStatusCode() == 200) {//登录成功
            if (webView != null) {
                webView.reload();
            }
            //清除未读数
            if (!TextUtils.isEmpty(changeUserRuid)) {
                YChatMsgSessionUtils.updateUnreadCountForTarget("4", changeUserRuid, 0);
            }
            changeAcount();
        } else {
            com.ljy.devring.e.b.b.a(loginResultDO.getMessage());
        }
    }

    public void onQQLoginClick(Context context) {
        // A new Tencent instance and a new listener replace the previous ones on every click.
        tencent = Tencent.createInstance("app_id_qq", context, "com.velratix.wit.android7.fileprovider");
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                org.json.JSONObject json = (org.json.JSONObject) response;
                if (json != null) {
                    com.ljy.devring.e.e.b("QQ登录获取access_token");
                    try {
                        // getString throws if a key is missing; the catch then ends the flow
                        // without fetching the profile.
                        String token = json.getString("access_token");
                        String expires = json.getString("expires_in");
                        String openId = json.getString("openid");
                        // The token and openid are set on this same instance, because
                        // getQQUserInfo builds its request from tencent.getQQToken().
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                        getQQUserInfo(context, openId);
                    } catch (Exception e) {
                        com.ljy.devring.e.e.d("QQ登录获取access_token：异常");
                    }
                } else {
                    com.ljy.devring.e.e.b("QQ登录获取access_token：为空");
                }
            }

            @Override
            public void onError(UiError uiError) {
                com.ljy.devring.e.b.b.a("登录失败");
                com.ljy.devring.e.e.b("QQ登录获取access_token：onError:" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                com.ljy.devring.e.b.b.a("登录失败");
                com.ljy.devring.e.e.b("QQ登录获取access_token：onCancel");
            }
        };
        tencent.login((Activity) context, "all", qqListener);
    }

    public void getQQUserInfo(Context context, String uuid) {
        // The profile JSON is parsed into ThirdpartyInfoEntity, with uuid set to the openid and
        // source set to qq. postValue can be called from any thread, and the observer then runs
        // handleThirdpartyResult, which encrypts the entity into authedData.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                org.json.JSONObject json = (org.json.JSONObject) response;
                if (json != null) {
                    com.ljy.devring.e.e.b("QQ登录获取用户信息：" + json.toString());
                    ThirdpartyInfoEntity thirdpartyInfoEntity = JSON.parseObject(json.toString(), ThirdpartyInfoEntity.class);
                    thirdpartyInfoEntity.setUuid(uuid);
                    thirdpartyInfoEntity.setSource("qq");
                    loginViewModel.getThirdpartyInfo().postValue(thirdpartyInfoEntity);
                } else {
                    com.ljy.devring.e.e.b("QQ登录获取用户信息：为空");
                }
            }

            @Override
            public void onError(UiError uiError) {
                com.ljy.devring.e.e.b("QQ登录获取用户信息：onError:" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                com.ljy.devring.e.e.b("QQ登录获取用户信息：onCancel");
            }
        };
        UserInfo mInfo = new UserInfo(context, tencent.getQQToken());
        mInfo.getUserInfo(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login results arrive through this method. Both SDK calls report to qqListener, which
        // is null until onQQLoginClick has run.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.ljy.devring.e.e.b("onNewIntent:" + JSON.toJSONString(intent));
        String path = intent.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {

        }
    }
}
