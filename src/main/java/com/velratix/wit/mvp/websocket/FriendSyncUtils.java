package com.velratix.wit.mvp.websocket;

import android.view.View;
import android.widget.TextView;

import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.tencent.smtt.sdk.WebView;

/**
 * 新朋友角标与好友资料刷新
 */
public class FriendSyncUtils {

    /**
     * 显示别人发来的未读好友申请数，没有时隐藏（文字为空）
     */
    public static void updateGainableMsg(TextView gainableMsgText, WebView webView) {
        if (gainableMsgText == null) {
            return;
        }
        long count = FriendStore.countNewFriends(0);
        gainableMsgText.setText(count > 0 ? String.valueOf(count) : "");
        gainableMsgText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 重新获取好友资料（type "2"）
     */
    public static void syncFriends(TargetInfoPresenter syncSender, WebView webView) {
        if (syncSender != null) {
            syncSender.listTargetInfo(false, "2");
        }
    }
}
