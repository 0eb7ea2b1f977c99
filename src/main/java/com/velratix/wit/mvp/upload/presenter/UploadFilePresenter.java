/*
 * Uploads one class-circle attachment to the API host as a multipart request. The metadata,
 * including the sequence number and the image size, goes in text parts and the file goes in part
 * "file". The result or failure reaches the view tagged with seq and the local path.
 */
package com.velratix.wit.mvp.upload.presenter;

import android.app.Activity;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.upload.view.UploadFileView;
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
 * 班级圈附件上传：一次一个文件，回来的结果带上序号 seq 和本地路径 localPath
 */
public class UploadFilePresenter {
    private static final String PATH = "/one/yclassesarticle/upload.do";

    /**
     * Receives every success and failure of the uploads made here.
     */
    private UploadFileView view;

    public UploadFilePresenter(Activity activity, UploadFileView view) {
        this.view = view;
    }

    /**
     * widthHeight is required: it is read before the request starts, so a null array throws
     * NullPointerException. seq identifies the file within the post, for example seq 2 for the
     * third file counted from 0.
     */
    public void uploadFile(String targetType, String msgId, String targetId, String msgType, int seq, File file, int[] widthHeight) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("target_type", text(targetType));
        fields.put("msg_id", text(msgId));
        fields.put("target_id", text(targetId));
        fields.put("msg_type", text(msgType));
        fields.put("seq", text(String.valueOf(seq)));
        // widthHeight[0] is sent as the width and widthHeight[1] as the height.
        fields.put("width", text(String.valueOf(widthHeight[0])));
        fields.put("height", text(String.valueOf(widthHeight[1])));
        // The file is sent as octet-stream under its own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Resolved against the API host, unlike chat uploads.
        String url = UrlConfig.toApiUrl(PATH);
        DevRing.h().uploadRequest(DevRing.h().a(ApiService.class).upload(url, CookieUtils.getRequestCookie(), fields, part),
                new UploadObserver<UploadFileEntity>(url) {
                    @Override
                    public void onResult(UploadFileEntity result) {
                        // seq and the local path replace whatever the server sent, so the view can
                        // put the result in the right slot.
                        result.setSeq(seq);
                        result.setLocalPath(file.getPath());
                        view.onUploadViewSucceed(result);
                    }

                    @Override
                    public void onError(HttpThrowable throwable) {
                        // On failure the view still gets seq and the path for the file that
                        // failed.
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setSeq(seq);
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
