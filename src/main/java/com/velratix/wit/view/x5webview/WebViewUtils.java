package com.velratix.wit.view.x5webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.activity.BaseLoginWebViewActivity;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {
    /**
     * 页面的html源码信息
     *
     * @param webView 加载某个网页的WebView
     */
    public static void fetchPageSource(WebView webView) {
        // Passes the html element's innerHTML, wrapped in head tags, to window.app.showSource,
        // which the page must expose.
        String url = "javascript:window.app.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
        webView.loadUrl(url);
    }

    /**
     * 图片预览
     *
     * @param webView 加载某个网页的WebView
     */
    public static void enableImagePreview(WebView webView) {
        // Relies on the page's jQuery; one delegated body click handler sends an image's
        // data-preview-src, else its src, to window.app.startShowImageActivity, skipping data-type
        // emoji images.
        String url = "javascript:(function(){" +
                        "$('body').on('click', '#img-showc img, .img-showc-preview img, #img-showc-reply img', function () { " +
                        "        var imgUrl = $(this).data('preview-src') || $(this).attr('src'); " +
                        "        if($(this).attr('data-type') == 'emoji'){return;}" +
                        "       window.app.startShowImageActivity(imgUrl);" +
                        "     });" +
                "})()";
        webView.loadUrl(url);
    }

    public static boolean handleUrl(Context context, WebView view, String url) {
        final boolean isTel = url.contains("tel:");
        // context must be an Activity; the cast runs for every URL.
        final Activity activity = (Activity) context;
        boolean handled = false;
        if (!TextUtils.isEmpty(url)) {
            // The login URL is never consumed here. With a stored cookie a login screen logs the
            // user out.
            if (UrlConfig.toApiUrl("/login.do").equals(url)) {
                //拦截登录页面
                if (!TextUtils.isEmpty(CookieUtils.loadCookie()) && context instanceof BaseLoginWebViewActivity) {//被踢出
                    ((BaseLoginWebViewActivity)context).offLineLogout(context, "拦截登录界面挤出", false);
                }
            } else if (isTel) {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                handled = true;
            } else if (url.contains("wx.tenpay.com")) {
                String referer = url.contains("&referer=") ? url.substring(url.indexOf("&referer=") + 9, url.length()) : view.getUrl();
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", referer);
                view.loadUrl(url,extraHeaders);
                handled = true;
            } else if (url.contains("/epay/goback.jsp")) {
                // Goes back only when the page came from a tenpay URL; handled stays false.
                String originUrl = view.getOriginalUrl();
                if (!TextUtils.isEmpty(originUrl) && originUrl.contains("wx.tenpay.com")) {
                    view.goBack();
                }
            } else if (url.contains("weixin://wap/pay")) {
                try {
                    // Set before startActivity, so it is web_pay even when no app takes the
                    // intent.
                    lastPayType = "web_pay";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // Any launch failure offers the WeChat site on confirm or goes back on cancel.
                    MessageDialogs.showCustomChoice(context, context.getString(R.string.common_title), context.getString(R.string.check_weixin),
                            context.getString(R.string.install), context.getString(R.string.cancel), new DialogCallback() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    super.onConfirm(isConfirm);
                                    if (isConfirm) {
                                        Uri uri = Uri.parse("https://weixin.qq.com/");
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    } else {
                                        view.goBack();
                                    }
                                }
                            });
                }
                // True whether the app opened or the dialog was shown.
                handled = true;
            } else if (url.contains("alipays:") || url.contains("alipay:") || url.contains("http://tfs.alipayobjects.com")) {
                // Same flow as WeChat, but cancelling the install dialog leaves the page as it is.
                e.b("进入支付宝支付跳转");
                try {
                    lastPayType = "web_pay";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    MessageDialogs.showCustomChoice(context, context.getString(R.string.common_title), context.getString(R.string.check_alipay),
                            context.getString(R.string.install), context.getString(R.string.cancel), new DialogCallback() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    super.onConfirm(isConfirm);
                                    if (isConfirm) {
                                        Uri uri = Uri.parse("https://d.alipay.com");
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                }
                            });
                }
                handled = true;
            }
        }

        //自定义文件缓存的情况下，获取对应的本地缓存文件
        String pathUrl;
        // Runs after the first block, even when that block already handled the URL, and can
        // override its result.
        if ("on".equals(TheApp.PF.getResources())) {
            if (url.contains("/appmessages/") ) {
                int index = url.contains("?") ? url.indexOf("?") : url.length();
                String resourcesPath = url.substring(url.indexOf("/appmessages/"), index);
                pathUrl = UrlConfig.getPushDir() + resourcesPath;

                pathUrl = pathUrl.replace(".jsp", ".html");

                File cacheFile = new File(pathUrl);
                // A path with .. that resolves outside the push directory is not loaded.
                if (!isInsideDir(cacheFile, UrlConfig.getPushDir())) {
                    e.b("文件不在缓存目录内："+pathUrl);
                    return handled;
                }
                if (!cacheFile.exists()) {
                    e.b("文件不存在："+pathUrl);
                    return handled;
                }
                e.b("文件需要缓存："+pathUrl);
                // The existence check dropped the query, but the loaded URL keeps it:
                // file:<pushDir>/appmessages/a/b.html?id=1.
                resourcesPath = url.substring(url.indexOf("/appmessages/"), url.length());
                pathUrl = UrlConfig.getPushDir() + resourcesPath;

                pathUrl = pathUrl.replace(".jsp", ".html");

                e.b("文件缓存请求url:"+pathUrl);

                view.loadUrl("file:"+pathUrl);
                return true;
            } else if (!url.contains("http") && url.contains("file://")) {  //相对路径网页请求文件

                String apiUrl = url.replace("file://", "");//相对路径文件向远程文件转换
                apiUrl = UrlConfig.toApiUrl(apiUrl);
                e.b("文件需要缓存："+apiUrl);
                view.loadUrl(apiUrl);
                return true;
            }
        }

        // Reached when resources are not on or neither pattern matched.
        return handled;
    }

    /**
     * Static; set to web_pay before each WeChat or Alipay launch and never reset here.
     */
    public static String lastPayType;

    /**
     * Canonical paths resolve .. and links; the separator suffix stops /push2 from counting as
     * inside /push, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }
}
