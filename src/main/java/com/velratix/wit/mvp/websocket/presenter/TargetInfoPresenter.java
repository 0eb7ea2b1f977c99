/*
 * Every request goes through request, which adds the common parameters and tags the
 * TargetInfoModel call with TargetInfoModel.PATH. Replies arrive as CipherMsgEntity and are
 * decrypted with ApiSecurity.decryptMessage, and a null plaintext is treated the same as a network
 * failure. The short syncData and listTargetInfo forms send empty action, group and target, so
 * only types reaches the map. getUserInfo parses the plaintext itself and answers through a
 * DialogCallback instead of TargetInfoCallback.
 */
package com.velratix.wit.mvp.websocket.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.entity.CipherMsgEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.websocket.callback.TargetInfoCallback;
import com.velratix.wit.mvp.websocket.model.TargetInfoModel;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料同步：向服务端获取通知、好友、群组、班级等资料（types 为 "1,2,3,4,5" 的子集），
 * 或单个目标（好友、群成员、客服商家）的资料。结果在主线程交给 TargetInfoCallback。
 */
public class TargetInfoPresenter {
    private TargetInfoModel model;
    private TargetInfoCallback callback;

    /** The activity is not needed: requests are stopped by their tag. */
    public TargetInfoPresenter(Activity activity, TargetInfoModel model, TargetInfoCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    /**
     * Same call as the two-argument listTargetInfo; both end in the five-argument form with empty
     * action, groupId and targetId.
     */
    public void syncData(Boolean isNeedToInit, String types) {
        listTargetInfo(isNeedToInit, types);
    }

    public void listTargetInfo(Boolean isNeedToInit, String types) {
        listTargetInfo(isNeedToInit, "", types, "", "");
    }

    /**
     * 单个目标：groupId 为空时 targetId 是好友，否则是该群的成员。结果以
     * onListTargetInfoSucceed(isNeedToInit, cipher, action, types, groupId, targetId) 返回。
     */
    public void listTargetInfo(final Boolean isNeedToInit, final String action, final String types, final String groupId, final String targetId) {
        // Empty or null ids are left out of the map. For example, types "2" with groupId "" and
        // targetId "u1" sends types and target_id only, which asks for a friend.
        Map<String, String> params = new HashMap<>();
        params.put("types", types);
        if (!TextUtils.isEmpty(targetId)) {
            params.put("target_id", targetId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("group_id", groupId);
        }
        request(params, new a_2<CipherMsgEntity>() {
            @Override
            public void a(CipherMsgEntity result) {
                String json = ApiSecurity.decryptMessage(result);
                // When decryption returns null the entity is not passed on, and the receiver gets
                // onListTargetInfoError instead.
                if (json == null) {
                    callback.onListTargetInfoError();
                    return;
                }
                // The plaintext is stored on the entity itself, so receivers read the decrypted
                // JSON from it. The request arguments are echoed back so the receiver can tell
                // which request this answers.
                result.setJsontxt(json);
                callback.onListTargetInfoSucceed(isNeedToInit, result, action, types, groupId, targetId);
            }

            @Override
            public void a(HttpThrowable throwable) {
                e.d("获取资料信息失败：" + throwable.getMessage());
                callback.onListTargetInfoError();
            }
        });
    }

    /**
     * 客服、商家资料（type "6"）：cb.onResult 收到 UserInfoEntity.Infos6Bean，失败时为 null。
     */
    public void getUserInfo(String targetType, String targetId, String goodsId, final DialogCallback cb) {
        // targetType is sent both as types and as target_type, and a null goodsId is sent as an
        // empty string rather than left out.
        Map<String, String> params = new HashMap<>();
        params.put("types", targetType);
        params.put("target_type", targetType);
        params.put("target_id", targetId);
        params.put("goods_id", goodsId == null ? "" : goodsId);
        request(params, new a_2<CipherMsgEntity>() {
            @Override
            public void a(CipherMsgEntity result) {
                String json = ApiSecurity.decryptMessage(result);
                UserInfoEntity info = json == null ? null : JSON.parseObject(json, UserInfoEntity.class);
                // A failed decryption or a null parse result both end as cb.onResult(null), the
                // same answer a request failure gives.
                cb.onResult(info == null ? null : info.getInfos6());
            }

            @Override
            public void a(HttpThrowable throwable) {
                cb.onResult(null);
            }
        });
    }

    /**
     * Another name for getUserInfo with the same arguments.
     */
    public void requestInfo(String targetType, String targetId, String goodsId, DialogCallback cb) {
        getUserInfo(targetType, targetId, goodsId, cb);
    }

    private void request(Map<String, String> params, a_2<CipherMsgEntity> observer) {
        // tagged with the path: MainWebViewActivity stops these requests by it
        DevRing.h().a(model.listTargetInfo(ApiSecurity.addCommonParams(true, params)), observer, TargetInfoModel.PATH);
    }
}
