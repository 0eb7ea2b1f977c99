/*
 * Uploads an avatar image to a caller-given URL with the session cookie. The request is tied to
 * the activity's lifecycle so that it stops at DESTROY. Success reaches the view with the tag
 * "personalImg"; failure reaches it with the local path.
 */
package com.velratix.wit.mvp.upload.presenter;

import android.app.Activity;

import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.upload.view.UploadView;
import com.ljy.devring.DevRing;
import com.ljy.devring.http.support.observer.UploadObserver;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.HashMap;

import io.reactivex.subjects.BehaviorSubject;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 头像上传：上传到给定地址，随页面销毁而结束
 */
public class UploadPresenter {
    private UploadView view;
    /**
     * Supplied by the owning activity; its DESTROY event ends the upload stream.
     */
    private BehaviorSubject<ActivityEvent> lifecycleSubject;

    public UploadPresenter(Activity activity, UploadView view, BehaviorSubject<ActivityEvent> lifecycleSubject) {
        this.view = view;
        this.lifecycleSubject = lifecycleSubject;
    }

    /**
     * The part is always labelled image/jpeg and sent with no other fields.
     */
    public void upload(File file, String url) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        // bindUntilEvent completes the stream once lifecycleSubject emits DESTROY, so a reply that
        // arrives later goes nowhere.
        DevRing.h().uploadRequest(DevRing.h().a(ApiService.class).upload(url, CookieUtils.getRequestCookie(), new HashMap<>(), part)
                        .compose(RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY)),
                new UploadObserver<UploadFileEntity>(url) {
                    @Override
                    public void onResult(UploadFileEntity result) {
                        result.setLocalPath(file.getPath());
                        // The same "personalImg" tag is passed to the view here and as the last
                        // argument of the request call.
                        view.onUploadViewSucceed(result, "personalImg");
                    }

                    @Override
                    public void onError(HttpThrowable throwable) {
                        // The failure entity carries only the local path.
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setLocalPath(file.getPath());
                        view.onUploadViewError(throwable, entity);
                    }
                }, "personalImg");
    }
}
