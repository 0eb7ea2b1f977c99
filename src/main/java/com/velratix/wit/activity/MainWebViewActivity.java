/*
 * Drives the main web view screen. It loads the page named by the launching intent's type when
 * that URL is on the API host, and the index page otherwise. As each page starts, it shows or
 * hides the native message toolbar. While isBackAPP is false, a back press only sets the flag and
 * notifies the page through ChatResumeHelper. Once the flag is true, presses run navigateBack,
 * which scans the history for repeated paths and may jump back several entries. navigateBack fills
 * visitedPaths and visitedFullUrls, which reloadTimer reads about 600 ms later to reload album
 * list pages or restore a group chat URL with its query. Lifecycle hooks update the badge, unread
 * state and stored values.
 */
package com.velratix.wit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.offline.ListStaticHelper;
import com.velratix.wit.mvp.websocket.chat.ChatRefreshHelper;
import com.velratix.wit.mvp.websocket.chat.ChatResumeHelper;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.util.BadgeUtils;
import com.velratix.wit.view.popup.HomeSelectPopup;
import com.velratix.wit.config.UrlConfig;
import com.ljy.devring.e.e;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class MainWebViewActivity extends BasePushActivity implements View.OnClickListener {

    /**
     * Full URLs of the history entries at the same indexes as visitedPaths. They are rebuilt on
     * every navigateBack call.
     */
    List<String> visitedFullUrls;
    /**
     * Runs about 600 ms after start() in navigateBack, giving goBackOrForward time to settle
     * before getUrl is read.
     */
    private CountDownTimer reloadTimer = new CountDownTimer(600, 300) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // After the history jump, the page now showing is checked. The three album list paths
            // are reloaded in place.
            String url = webView.getUrl();
            // 返回后需要重新加载的列表页面
            if (!TextUtils.isEmpty(url) &&
                    (url.contains("/one/yappchatphotoalbum/list.do") || url.contains("/one/yphotoalbum/list.do") || url.contains("/one/yphotoalbum/listmy.do"))) {
                webView.reload();
            }
            e.b("当前加载reurl:" + url);

            // visitedPaths stays null until navigateBack has run. visitedFullUrls is filled in
            // step with it, so the same index gives the full URL with its query.
            if (!TextUtils.isEmpty(url) && visitedPaths != null && url.contains("/appmessages/customgroupchat.jsp")) {
                String urlPath;
                if (url.contains("?")) {
                    // Cuts the API host prefix and drops the query to get the same path form
                    // navigateBack stored. For example, the host followed by
                    // "/appmessages/customgroupchat.jsp?groupId=7" gives
                    // "/appmessages/customgroupchat.jsp".
                    urlPath = url.substring(UrlConfig.getApiHost().length(), url.indexOf("?"));
                } else {
                    urlPath = url.substring(UrlConfig.getApiHost().length(), url.length());
                }
                // lastIndexOf picks the most recent history entry with this path. Its full URL,
                // query included, is then loaded in place of the current one.
                int index = visitedPaths.lastIndexOf(urlPath);
                if (index != -1) {
                    String lastUrl = visitedFullUrls.get(index);
                    e.b("lastUrl:" + lastUrl);
                    webView.loadUrl(lastUrl);
                }
            }
        }
    };

    private HomeSelectPopup chatMenuPopup;

    /**
     * Paths of the history entries with the API host prefix and query removed. URLs not on the API
     * host are kept whole.
     */
    List<String> visitedPaths;
    private View headerView;

    @Override
    protected void initLayout() {
        super.initLayout();

        setContentView(R.layout.activity_x5webview);
        // 设置窗口为半透明格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initView() {
        super.initView();

        headerView = findViewById(R.id.header);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.backRL).setOnClickListener(this);
        findViewById(R.id.img_address_book).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);
        findViewById(R.id.img_group_photo).setOnClickListener(this);
        findViewById(R.id.img_group_account).setOnClickListener(this);

        chatMenuPopup = new HomeSelectPopup(this, webView);

        // Static resources are synced only when write permission is already granted. Nothing here
        // asks for it.
        if (ContextCompat.checkSelfPermission(MainWebViewActivity.this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ListStaticHelper.INSTANCE.syncStaticResources(this);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The target page arrives in the intent's type field, not as a data URI or extra. Relative
        // values are expanded with toFullUrl and loaded only when isApiHostUrl accepts them.
        // Anything else falls back to the index page.
        String intentURL = getIntent().getType();
        e.b("intentURL跳转界面： " + intentURL);
        String targetUrl = TextUtils.isEmpty(intentURL) ? null : UrlConfig.toFullUrl(intentURL);
        if (isApiHostUrl(targetUrl)) {
            webView.loadUrl(targetUrl);
        } else {
            webView.loadUrl(UrlConfig.toApiUrl("/one/index.do"));
        }

        CrashReport.setUserId(TheApp.PF.getUseraccountId());
    }

    /**
     * A prefix test with a boundary. The URL must start with the host, and then either equal it,
     * or the host ends with "/", or the next character is '/', '?' or '#'. With host H, H +
     * "/page" and H + "?q=1" pass, while H + "x.net/page" fails because the next character is 'x'.
     */
    private static boolean isApiHostUrl(String url) {
        String host = UrlConfig.getApiHost();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || !url.startsWith(host)) {
            return false;
        }
        if (url.length() == host.length() || host.endsWith("/")) {
            return true;
        }
        char next = url.charAt(host.length());
        return next == '/' || next == '?' || next == '#';
    }

    @Override
    public void onWebViewPageStarted(WebView webView, String url) {
        super.onWebViewPageStarted(webView, url);
        // The toolbar appears only on the message index, home index, application index and address
        // list pages. On the address list the address-book icon and the message text are hidden.
        // Elsewhere the text is shown only when it is not empty.
        if (!TextUtils.isEmpty(url) && (url.contains("/appmessages/index")
                || url.contains("one/index.do")
                || url.contains("one/indexapplication.do")
                || url.contains("/appmessages/friend/addresslist.jsp"))) {
            messageToolbar.setVisibility(View.VISIBLE);
            if (url.contains("/appmessages/friend/addresslist.jsp")) {  //当前是通信录界面
                findViewById(R.id.img_address_book).setVisibility(View.GONE);
                findViewById(R.id.text_gainable_msg).setVisibility(View.GONE);
            } else {
                findViewById(R.id.img_address_book).setVisibility(View.VISIBLE);
                if (!"".equals(gainableMsgText.getText())) {
                    findViewById(R.id.text_gainable_msg).setVisibility(View.VISIBLE);
                }
            }
        } else {
            messageToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 打印本地cookie
     */
    @JavascriptInterface
    public void printCookie() {
        // Page script can call this method, so the UI-side call is posted through runOnUiThread
        // instead of being made directly. Both cookie values are also written to the log.
        String captcha = CookieUtils.getCookieValue("captcha");
        String smscaptcha = CookieUtils.getCookieValue("smscaptcha");
        e.b("captcha:" + captcha + "  smscaptcha:" + smscaptcha);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.ljy.devring.e.b.b.a("captcha:" + captcha + "  smscaptcha:" + smscaptcha);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.backBtn:
            case R.id.backRL:
                // While isBackAPP is false, the first press only sets it and lets the page react
                // through notifyAppBack; the reply is logged. Later presses go to navigateBack.
                if (isBackAPP) {
                    navigateBack();
                } else {
                    isBackAPP = true;
                    ChatResumeHelper.notifyAppBack(webView, new DialogCallback() {
                        @Override
                        public void onMessage(String data) {
                            super.onMessage(data);
                            e.b("调用js返回： " + data);
                        }
                    });
                }


                break;
            case R.id.img_add:
                chatMenuPopup.show(headerView);
                break;
            case R.id.img_address_book:
                // Opening the address list marks each friend returned for arguments (0, 0) with
                // read "2", saves it, and clears the message text and its visibility.
                webView.loadUrl(UrlConfig.toApiUrl("/appmessages/friend/addresslist.jsp"));

                // 标记已读
                List<YChatFriend> friendList = FriendStore.listFriendsByReadAndStatus(0, 0);
                if (friendList != null && friendList.size() > 0) {
                    for (YChatFriend localFriend : friendList) {
                        localFriend.setRead("2");
                        FriendStore.saveFriend(localFriend);
                    }
                }

                gainableMsgText.setText("");
                gainableMsgText.setVisibility(View.GONE);
                break;
            case R.id.img_group_account:
                String groupUrl = "";
                // Types "5" and "3" open the group detail page with groupId. Type "2" opens the
                // personal detail page with targetId. Other types leave groupUrl empty.
                if ("5".equals(targetType) || "3".equals(targetType)) {
                    groupUrl = UrlConfig.toApiUrl("/appmessages/groupchatdetail.jsp") + "?groupId=" + targetId + "&targetType=" + targetType;
                } else if ("2".equals(targetType)) {
                    groupUrl = UrlConfig.toApiUrl("/appmessages/personalchatdetail.jsp") + "?targetId=" + targetId + "&targetType=" + targetType;
                }
                webView.loadUrl(groupUrl);
                break;
            case R.id.img_group_photo:
                // The default title stays unless groupChatFlag is set and a group matches the
                // current account, user account and targetId. The result comes back through
                // onActivityResult under REQUEST_CLASSRING_CODE.
                String title = "班级圈发表";
                if (!TextUtils.isEmpty(groupChatFlag)) {
                    YChatGroup group = GroupHelper.findGroup(CookieUtils.getAccount(), CookieUtils.getUserAccount(), targetId);
                    if (group != null) {
                        title = group.getName();
                    }
                }
                Intent intent = new Intent(this, CreatClassRingActivity.class);
                intent.putExtra("target_id", targetId);
                intent.putExtra("name", title);
                startActivityForResult(intent, REQUEST_CLASSRING_CODE);
                break;
        }
    }

    @JavascriptInterface
    public void back() {
        // Page script can call this; the work is handed to goBackOnUi.
        goBackOnUi();
    }

    private void navigateBack() {
        // A visible overlay takes the back action: it is dismissed and the history is left
        // unchanged.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.dismiss();
            // 不处理其他逻辑
            return;
        }

        String currentURL = webView.getUrl();
        if (TextUtils.isEmpty(currentURL)) {
            // 当前地址为空，不做处理
            return;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        int size = history.getSize();

        // flagList only needs to end up non-empty. An entry is added when a history path repeats
        // an earlier one and the current URL contains that path as a substring.
        List<Boolean> flagList = new ArrayList<>();
        // Both lists are replaced on every call, so reloadTimer always reads the history from the
        // latest back action.
        visitedPaths = new ArrayList<>();
        visitedFullUrls = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            WebHistoryItem item = history.getItemAtIndex(i);
            String itemUrl = item.getUrl();
            String itemPath;
            // Entries on the API host are reduced to their path without query. Other URLs are
            // stored whole, so they can only match identical URLs.
            if (isApiHostUrl(itemUrl)) {
                if (itemUrl.contains("?")) {
                    itemPath = itemUrl.substring(UrlConfig.getApiHost().length(), itemUrl.indexOf("?"));
                } else {
                    itemPath = itemUrl.substring(UrlConfig.getApiHost().length(), itemUrl.length());
                }
            } else {
                itemPath = itemUrl;
            }
            if (!TextUtils.isEmpty(itemPath) && visitedPaths.contains(itemPath)) {
                visitedPaths.add(itemPath);
                visitedFullUrls.add(itemUrl);
                if (currentURL.contains(itemPath)) {
                    flagList.add(true);
                }
            } else {
                visitedPaths.add(itemPath);
                visitedFullUrls.add(itemUrl);
            }
        }
        // With no repeated path, this is a plain one-step goBack.
        if (flagList.size() > 0) {
            // 地址含有appear-时直接后退一层
            if (!TextUtils.isEmpty(currentURL) && currentURL.contains("appear-")) {
                webView.goBack();
            } else {  //已访问,返回第一次访问的页面
                // For an API host URL, the current path is looked up, which yields its first visit
                // in the history. A non-host URL is looked up whole.
                int firstindex = visitedPaths.indexOf(currentURL);
                if (isApiHostUrl(currentURL)) {
                    int endIndex = currentURL.contains("?") ? currentURL.indexOf("?") : currentURL.length();
                    String currentPath = currentURL.substring(UrlConfig.getApiHost().length(), endIndex);
                    firstindex = visitedPaths.indexOf(currentPath);
                }

                int currentIndex = history.getCurrentIndex();
                e.b("退出：currentSize=" + (currentIndex + 1) + "  firstindex=" + firstindex);
                // The step count lands on firstindex − 1, the entry just before the first visit.
                // With history [A, B, A, C, B], current index 4 on B and firstindex 1, the step is
                // −(4 + 1 − 1) = −4, which lands on index 0.
                webView.goBackOrForward(-(currentIndex + 1 - firstindex));
                // The timer is started only on this multi-step jump, so its onFinish runs once the
                // history move has settled.
                reloadTimer.start();
            }
        } else {
            webView.goBack();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        TheApp.PF.setOldInterface(TheApp.PF.getInterface());

        // The launcher badge is updated only when a user account exists. The popup is dismissed
        // when the screen pauses.
        if (!TextUtils.isEmpty(CookieUtils.getUserAccount())) {
            BadgeUtils.setBadgeCount(this, ChatRefreshHelper.countUnread("onPause"));
        }
        if (chatMenuPopup != null && chatMenuPopup.getPopup() != null) {
            chatMenuPopup.getPopup().dismiss();
        }

        e.b("--------onPause=");
        // 只记录cookie是否存在，不输出内容
        e.b("onPause方法TheApp保存cookie:" + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(UrlConfig.getApiHost())));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, Back follows the same notify-then-navigate sequence as the header
        // button. With no history, moveTaskToBack(false) moves the task to the background only
        // when this activity is the task root. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            e.b(webView.getUrl());
            if (webView.canGoBack()) {
                if (isBackAPP) {
                    navigateBack();
                } else {
                    isBackAPP = true;
                    ChatResumeHelper.notifyAppBack(webView, new DialogCallback() {
                        @Override
                        public void onMessage(String data) {
                            super.onMessage(data);
                            e.b("调用js返回： " + data);
                        }
                    });
                }
                return true;
            } else {
                moveTaskToBack(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        e.b("onResume");
        ChatResumeHelper.updateUnreadOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The stored interface value is reset, and isBackAPP is set back to true.
        TheApp.PF.setInterface("{\"type\":\"other\"}");
        com.ljy.devring.a_2.h().a("/intfapp/appmessages/liststatic.do");
        com.ljy.devring.a_2.h().a("/intfapp/appmessages/listtargetinfo.do");
        com.ljy.devring.a_2.h().a("download");
        com.ljy.devring.a_2.h().a("fileCode");

        isBackAPP = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the class-ring screen acts. The page reloads, with any exception
        // only logged, and the returned articleStr is passed to sendClassesArticleMsg.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CLASSRING_CODE) {
                String articleStr = data.getStringExtra("articleStr");
                data.getStringExtra("articleMsg");
                try {
                    webView.reload();
                } catch (Exception ex) {
                    e.d("异常：" + ex.getMessage());
                }
                sendClassesArticleMsg(articleStr);
            }
        }
    }

    /**
     * Pairs the startActivityForResult call in the img_group_photo case with the check in
     * onActivityResult.
     */
    public int REQUEST_CLASSRING_CODE = 102;
}
