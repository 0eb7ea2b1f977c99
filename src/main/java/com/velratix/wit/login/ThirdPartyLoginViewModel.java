/*
 * Runs WeChat and Alipay logins and publishes the resulting ThirdpartyInfoEntity through one
 * LiveData. For WeChat, an authorization code is exchanged for an access token, and a non-empty
 * token triggers a user-info request whose result is tagged "wechat_open" and posted. For Alipay,
 * OpenAuthTask starts from an Activity and authCallback builds the entity from the returned
 * bundle. getThirdpartyInfo must run before either result arrives, since both callbacks post to
 * the field it creates.
 */
package com.velratix.wit.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.OpenAuthTask;
import com.velratix.wit.wechat.WeChatTokenApi;
import com.velratix.wit.wechat.WeChatUserApi;
import com.velratix.wit.entity.ThirdpartyInfoEntity;
import com.velratix.wit.entity.WXAccessTokenEntity;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThirdPartyLoginViewModel extends ViewModel {
  private MutableLiveData<ThirdpartyInfoEntity> thirdpartyInfo;
  /**
   * Created lazily on first call; later calls return the same instance, so every observer sees
   * both providers' results.
   */
  public MutableLiveData<ThirdpartyInfoEntity> getThirdpartyInfo() {
    if (thirdpartyInfo == null) {
      thirdpartyInfo = new MutableLiveData<>();
    }
    return thirdpartyInfo;
  }

  public void loginWechat(String code) {
    a_2<WXAccessTokenEntity> accessTokenCallback = new a_2<WXAccessTokenEntity>() {

      @Override
      public void a(WXAccessTokenEntity response) {
        e.b("微信第三方登录获取access_token：" + response.getOpenid());
        // An empty token ends the flow with nothing posted; the HttpThrowable overload below does
        // nothing either.
        if (!TextUtils.isEmpty(response.getAccess_token())) {
          fetchWechatUserInfo(response.getAccess_token(), response.getOpenid());
        }
      }

      @Override
      public void a(HttpThrowable httpThrowable) {

      }

    };
    WeChatTokenApi weChatTokenApi = new WeChatTokenApi();
    DevRing.h().a(weChatTokenApi.requestAccessToken(code), accessTokenCallback, "wx_access_token");
  }

  private void fetchWechatUserInfo(String access_token, String open_id) {
    a_2<ThirdpartyInfoEntity> userInfoCallback = new a_2<ThirdpartyInfoEntity>() {
      @Override
      public void a(ThirdpartyInfoEntity response) {
        e.b("微信第三方登录用户信息：" + JSON.toJSONString(response));
        // The WeChat openid doubles as the uuid.
        response.setUuid(response.getOpenid());
        response.setSource("wechat_open");
        // postValue is used because this callback may run off the main thread.
        thirdpartyInfo.postValue(response);
      }

      @Override
      public void a(HttpThrowable throwable) {
        e.b("微信第三方登录用户信息异常：" + throwable.getMessage());
      }
    };
    DevRing.h().a(new WeChatUserApi().requestUserInfo(access_token, open_id), userInfoCallback, "wx_user_info");
  }

  public void loginAlipay(Context context) {
    //待获取参数集合
    Map<String, String> params = new HashMap<String, String>();
    //传入需要获取的权限
    params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=app_id_alipay&scope=auth_user&state=init");
    // The context must be an Activity, or this cast throws.
    OpenAuthTask task = new OpenAuthTask((Activity) context);
    task.execute("__exampleapp__",
        OpenAuthTask.BizType.AccountAuth,
        params,
        authCallback,
        false);
  }

  /**
   * Built once with the view model and passed to every execute call.
   */
  final OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
    @Override
    public void onResult(int resultCode, String resultMsg, Bundle bundle) {
      if (bundle == null) {
        return;
      }
      StringBuilder authResultInfo = new StringBuilder();
      for (String key : bundle.keySet()) {
        // Logs every bundle entry but masks the auth_code value as "***".
        authResultInfo.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
      }
      e.b("支付宝登录：" + authResultInfo.toString());
      // Other result codes are only logged; on success state is a fresh random UUID, not a value
      // taken from the bundle.
      if (resultCode == 9000) {//授权成功
        ThirdpartyInfoEntity thirdpartyInfoEntity = new ThirdpartyInfoEntity();
        thirdpartyInfoEntity.setApp_id(bundle.getString("app_id"));
        thirdpartyInfoEntity.setResult_code(bundle.getString("result_code"));
        thirdpartyInfoEntity.setScope(bundle.getString("scope"));
        thirdpartyInfoEntity.setState(UUID.randomUUID().toString());
        thirdpartyInfoEntity.setAuth_code(bundle.getString("auth_code"));
        thirdpartyInfoEntity.setSource("alipay");
        thirdpartyInfo.postValue(thirdpartyInfoEntity);
      }
    }
  };
}
