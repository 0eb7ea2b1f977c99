/*
 * Adds group-chat state to the chat WebView activity. initView binds the message toolbar and the
 * overlay after the parent's views, and every page start resets groupChatFlag and sets it again
 * only for group-chat pages. The JavaScript bridge method deleteChatMsg hands the page's id list
 * to deleteChatMsgBase, which deletes from the session that sessionId names.
 */
package com.velratix.wit.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velratix.wit.R;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.view.OverlayLayout;
import com.tencent.smtt.sdk.WebView;

/**
 * What the voice player and the main shell need of the group chat: deleting local messages, the
 * playing message, the message toolbar, the open group chat and the overlay panel.
 */
public class BaseYChatGroupWebViewActivity extends BaseYChatFriendWebViewActivity {
    /**
     * Row id (as text) of the voice message playing.
     */
    protected String currentMsgId;
    /**
     * The top bar of the message home and address-list pages.
     */
    protected View messageToolbar;
    /**
     * The target type of the open group chat ("3" or "5"); null on other pages.
     */
    protected String groupChatFlag;
    protected OverlayLayout overlayLayout;

    @Override
    protected void initView() {
        super.initView();
        messageToolbar = findViewById(R.id.addLL);
        overlayLayout = findViewById(R.id.overlayLayout);
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        super.onWebViewPageStarted(view, url);
        // Reset on every page start, so leaving a group page leaves the flag null as the field
        // requires.
        groupChatFlag = null;
        // Only these two page paths are read; for example, customgroupchat.jsp?targetType=5 sets
        // the flag to "5", while targetType=2 or a missing parameter leaves it null.
        if (!TextUtils.isEmpty(url) && (url.contains("/appmessages/customgroupchat.jsp") || url.contains("/appmessages/classcircle.jsp"))) {
            String type = Uri.parse(url).getQueryParameter("targetType");
            if ("3".equals(type) || "5".equals(type)) {
                groupChatFlag = type;
            }
        }
    }

    /**
     * Deletes the messages whose row ids are listed comma-separated from the open session.
     */
    @JavascriptInterface
    public void deleteChatMsg(String ids) {
        // Only forwards, so native code can delete through deleteChatMsgBase without going through
        // the bridge.
        deleteChatMsgBase(ids);
    }

    public void deleteChatMsgBase(String ids) {
        // Uses sessionId as it stands at call time, so the deletion acts on whichever chat is open
        // then.
        YChatMsgUtils.deleteMsgs(sessionId, ids);
    }
}
