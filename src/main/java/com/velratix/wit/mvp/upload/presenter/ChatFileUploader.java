/*
 * Uploads a chat attachment to the IM host as a multipart request. The message metadata goes in
 * text parts and the file goes in part "file". Whatever the outcome, the view gets an entity
 * tagged with the caller's msgId and the file's local path, so it can match the reply to the
 * message being sent.
 */
package com.velratix.wit.mvp.upload.presenter;

import android.app.Activity;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.upload.view.UploadViewCallback;
import com.ljy.devring.DevRing;
import com.ljy.devring.http.support.observer.UploadObserver;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 聊天附件上传（图片、视频、语音、文件）：结果带回消息 id msg_id 和本地路径 localPath
 */
public class ChatFileUploader {
    private static final String PATH = "/intfapp/appmessages/upload.do";

    /**
     * The only callback target; every result goes to it.
     */
    private UploadViewCallback view;

    public ChatFileUploader(Activity activity, UploadViewCallback view) {
        this.view = view;
    }

    /**
     * fileCategory is sent as a decimal string. size is optional: when null, width and height are
     * left out; otherwise size[0] is the width and size[1] the height (for example, {640, 480}
     * sends width "640" and height "480").
     */
    public void sendFile(String targetType, String msgId, String targetId, String msgType, int fileCategory, File file, int[] size) {
        Map<String, RequestBody> fields = new HashMap<>();
        // Each null value is sent as an empty text part rather than throwing.
        fields.put("target_type", text(targetType));
        fields.put("msg_id", text(msgId));
        fields.put("target_id", text(targetId));
        fields.put("msg_type", text(msgType));
        fields.put("category", text(String.valueOf(fileCategory)));
        if (size != null) {
            fields.put("width", text(String.valueOf(size[0])));
            fields.put("height", text(String.valueOf(size[1])));
        }
        // The file is sent as octet-stream whatever its real type, under its own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Chat uploads go to the IM host through toImUrl, unlike class-circle uploads, which use
        // toApiUrl.
        String url = UrlConfig.toImUrl(PATH);
        DevRing.h().uploadRequest(DevRing.h().a(ApiService.class).upload(url, CookieUtils.getRequestCookie(), fields, part),
                new UploadObserver<UploadFileEntity>(url) {
                    @Override
                    public void onResult(UploadFileEntity result) {
                        // The server's reply is overwritten with the caller's msgId and the local
                        // path, so the view does not depend on the server echoing them.
                        result.setMsg_id(msgId);
                        result.setLocalPath(file.getPath());
                        view.onUploadViewSucceed(result);
                    }

                    @Override
                    public void onError(HttpThrowable throwable) {
                        // On failure a fresh entity carries the same msgId and path, so the view
                        // can mark the right message as failed.
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setMsg_id(msgId);
                        entity.setLocalPath(file.getPath());
                        view.onUploadViewError(throwable, entity);
                    }
                }, PATH);
    }

    /**
     * Wraps a value as a text/plain part, turning null into "".
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
