/*
 * Exposes JavaScript-callable methods that let a page open its images, videos and attachments in
 * native viewers. The page first reports its image URLs, either as HTML to showSource or as a
 * comma list to showImgSource, and these fill imageList and replyImageList. startShowImageActivity
 * and showImgSource then open the tapped URL together with those lists. showAttachment instead
 * builds chat-message entries from parallel comma lists and opens VideoActivity. The lists are
 * fields, so each call sees whatever the last report left there.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.e.video.Mp4Checker;
import com.velratix.wit.util.ActivityNavigator;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * JS-Java 相互调用
 */
public class BaseImageWebViewActivity extends BaseFileDownloadWebViewActivity {

    /**
     * Full URLs of the page's main images in page order; showImgSource replaces it, showSource
     * replaces it when it finds images, and openImageViewer appends to it.
     */
    protected ArrayList<String> imageList;
    /**
     * Full URLs of reply images found by showSource; it is only passed to BrowseImagesActivity and
     * stays null until a page reports some.
     */
    private ArrayList<String> replyImageList;

    //js调用此方法跳转至图片展示页
    @JavascriptInterface
    public void startShowImageActivity(String imgUrl) {
        // A literal "undefined" from the page is ignored.
        if ("undefined".equals(imgUrl)) return;
        b.a("选择照片");
        openImageViewer(imgUrl);
    }

    private void openImageViewer(String imgUrl) {
        // Relative URLs become full ones and "_null" is stripped, so the tapped URL is compared
        // with imageList in the same form the lists were stored in.
        imgUrl = UrlConfig.toFullUrl(imgUrl);
        //如果图片链接含有_null，去除
        if (imgUrl.contains("_null")) {
            imgUrl = imgUrl.replace("_null", "");
        }
        //跳转到新页面，显示大图
        Intent intent = new Intent();
        //此处跳转只返回当前显示的图片地址
        intent.putExtra("imgUrl", imgUrl);
        if (imageList == null || imageList.isEmpty()) {
            imageList = new ArrayList<>();
        }
        // Only class-circle URLs missing from the list are appended, so a tapped image the page
        // never reported still shows; a classcircle URL ending "a_null.jpg" is stored as "a.jpg".
        if (!imageList.contains(imgUrl) && imgUrl.contains("classcircle")) {
            imageList.add(imgUrl);
        }
        // In the class-circle article context each list entry becomes a chat message: a video
        // (category 2) when Mp4Checker accepts it, otherwise an image (category 4), with the URL
        // doubling as its own thumbnail.
        if ("classes_article".equals(FaceEntityUtils.getCurrentFaceEntity().getMsg_type())) {//显示班级圈相册
            e.b("班级圈imgList：" + JSON.toJSONString(imageList));
            e.b("班级圈imgList1：" + JSON.toJSONString(replyImageList));
            List<YChatMsg> msgs = new ArrayList<>();
            for (String item : imageList) {
                YChatMsg chatMsg = new YChatMsg();
                ContentBean contentBean = new ContentBean();
                contentBean.setUrl(item);
                contentBean.setThumbUrl(item);
                if (Mp4Checker.isMp4(item)) {
                    chatMsg.setMsg_type("chat_video");
                    chatMsg.setFileCategory(2);
                    contentBean.setFileCategory(2);
                } else {
                    chatMsg.setMsg_type("chat_img");
                    chatMsg.setFileCategory(4);
                    contentBean.setFileCategory(4);
                }
                chatMsg.setContent(JSON.toJSONString(contentBean));
                msgs.add(chatMsg);
            }
            // The size check comes after the loop; with an empty list no viewer opens.
            if (imageList.size() == 0) {
                b.a("当前路径不可查看");
                return;
            }
            // the tapped item (the first one when it is not listed)
            int tapped = Math.max(imageList.indexOf(imgUrl), 0);
            if (msgs.size() > 0 && "chat_video".equals(msgs.get(tapped).getMsg_type())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", JSON.parseObject(msgs.get(tapped).getContent(), ContentBean.class).getUrl());
                ActivityNavigator.startActivity(this, NoicVideoPlayActivity.class, false, bundle);
            } else {
                // For an image, the whole message list goes to DevRing.d().d before VideoActivity
                // starts, with the tapped URL in the imgUrl extra.
                DevRing.d().d(msgs);
                intent.setClass(BaseImageWebViewActivity.this, VideoActivity.class);
                startActivity(intent);
            }
        } else {
            e.b("BrowseImagesActivity:" + imgUrl);
            // Other contexts hand both URL lists to BrowseImagesActivity together with the tapped
            // URL in imgUrl.
            intent.putStringArrayListExtra("imgList", imageList);
            intent.putStringArrayListExtra("imgList1", replyImageList);
            intent.setClass(BaseImageWebViewActivity.this, BrowseImagesActivity.class);
            startActivity(intent);
        }
    }

    //显示图片集
    @JavascriptInterface
    public void showImgSource(String allUrl, String imgUrl) {
        e.b("班级圈列表图片地址-->" + allUrl);
        e.b("查看的图片地址-->" + imgUrl);
        // Empty entries are dropped, so "x.jpg,,y.jpg" gives two URLs; the list is rebuilt on
        // every call.
        String[] imgArr = allUrl.split(",");
        imageList = new ArrayList<>();
        for (String item : imgArr) {
            if (!TextUtils.isEmpty(item)) {
                imageList.add(UrlConfig.toFullUrl(item));
            }
        }
        openImageViewer(imgUrl);
    }

    //js调用此方法返回页面源码，从中取出图片链接，供java层读取原始图片使用。
    @JavascriptInterface
    public void showSource(String html) {
        Document doc = Jsoup.parse(html);
        // Only images inside the preview containers are read; data-preview-src wins over src, and
        // emoji images are kept out of the main list.
        Elements imgs = doc.select("#img-showc img, .img-showc-preview img");
        // When the page has no such images, the previous imageList is kept rather than cleared.
        if (imgs != null && imgs.size() > 0) {
            imageList = new ArrayList<>();
            for (Element item : imgs) {
                if ("emoji".equals(item.attr("data-type"))) continue;
                String src = item.attr("data-preview-src");
                if ("".equals(src)) src = item.attr("src");
                src = UrlConfig.toFullUrl(src);
                if (!TextUtils.isEmpty(src)) {
                    imageList.add(src);
                }
            }
        }
        Elements reply_imgs = doc.select("#img-showc-reply img");
        if (reply_imgs != null && reply_imgs.size() > 0) {
            replyImageList = new ArrayList<>();
            for (Element item : reply_imgs) {
                String src = item.attr("data-preview-src");
                if ("".equals(src)) src = item.attr("src");
                src = UrlConfig.toFullUrl(src);
                if (!TextUtils.isEmpty(src)) {
                    replyImageList.add(src);
                }
            }
        }
    }

    @JavascriptInterface
    public void playVideo(String videoUrl) {
        // The URL passes through UrlConfig.toApiUrl before it is handed to the player.
        String videoUrl2 = UrlConfig.toApiUrl(videoUrl);
        e.b("播放视频：" + videoUrl2);
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl2);
        ActivityNavigator.startActivity(this, NoicVideoPlayActivity.class, false, bundle);
    }


    //js调用此方法返回链接和缩略链接，此链接地址经页面处理，是为了供java层读取原始图片使用
    @JavascriptInterface
    public void showAttachment(String allUrl, String smallUrl
            , String mainUrl) {
        e.b("显示相册：" + "urls:" + allUrl + "  \nsmallUrls:" + smallUrl + "  \nclickUrl:" + mainUrl);
        // The three-argument form passes an empty name list, so no entry gets a name.
        openAttachmentList(allUrl, smallUrl, mainUrl, "");
    }

    @JavascriptInterface
    public void showAttachment(String allUrl, String smallUrl
            , String mainUrl, String name) {
        e.b("显示相册：" + "urls:" + allUrl + "  \nsmallUrls:" + smallUrl + "  \nclickUrl:" + mainUrl + "  \nname:" + name);
        openAttachmentList(allUrl, smallUrl, mainUrl, name);
    }

    private void openAttachmentList(String allUrl, String smallUrl,
                                    String mainUrl, String name) {
        // The three lists are matched by index, and a shorter thumbnail or name list leaves later
        // entries without one: with allUrl "a.mp4,b.jpg" and smallUrl "t1", a.mp4 gets thumbnail
        // t1 and category 2, and b.jpg gets no thumbnail and category 4.
        String[] imgArr = allUrl.split(",");
        String[] thumbUrls = smallUrl.split(",");
        String[] names = name.split(",");
        List<YChatMsg> msgs = null;
        // split drops trailing empty strings, so an allUrl of only commas gives length 0 and
        // reaches the else branch; an empty allUrl gives one empty entry, which is skipped and
        // leaves msgs empty.
        if (imgArr.length > 0) {
            msgs = new ArrayList<>();
            for (int i = 0; i < imgArr.length; i++) {//地址列表
                String item = imgArr[i];
                // Skipped entries still advance i, so thumbnails and names stay tied to their URL
                // positions.
                if (!TextUtils.isEmpty(item)) {
                    YChatMsg chatMsg = new YChatMsg();
                    chatMsg.setFileCategory(Mp4Checker.isMp4(item) ? 2 : 4);
                    ContentBean contentBean = new ContentBean();
                    contentBean.setUrl(item);
                    contentBean.setFileCategory(Mp4Checker.isMp4(item) ? 2 : 4);
                    if (i < thumbUrls.length) {
                        contentBean.setThumbUrl(thumbUrls[i]);
                    }
                    chatMsg.setContent(JSON.toJSONString(contentBean));
                    if (i < names.length) {
                        String itemName = names[i];
                        if (!TextUtils.isEmpty(itemName)) {
                            chatMsg.setRecall_summary(itemName);
                        }
                    }
                    msgs.add(chatMsg);
                }
            }
        }
        else {
            b.a("页面返回信息异常");
        }
        if (msgs != null && msgs.size() > 0) {
            Intent intent = new Intent();
            //此处跳转只返回当前显示的图片地址
            intent.putExtra("imgUrl", UrlConfig.toApiUrl(mainUrl));
            DevRing.d().d(msgs);
            intent.setClass(BaseImageWebViewActivity.this, VideoActivity.class);
            startActivity(intent);
        } else {
            b.a("信息处理异常");
        }
    }

}
