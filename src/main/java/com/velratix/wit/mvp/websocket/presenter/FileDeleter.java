/*
 * Asks the server to delete a file by target id and url. deleteFile puts the two values in a map
 * and adds the common parameters through ApiSecurity.addCommonParams. It then passes the
 * FileDeleteHelper request to DevRing together with an a_2 observer and a value built from the
 * activity and ActivityEvent.DESTROY.
 */
package com.velratix.wit.mvp.websocket.presenter;

import android.app.Activity;

import com.velratix.wit.entity.DeleteFileEntity;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.websocket.callback.FileDeleteCallback;
import com.velratix.wit.mvp.websocket.model.FileDeleteHelper;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 撤回文件消息时删除服务端文件
 */
public class FileDeleter {
    private Activity activity;
    private FileDeleteCallback callback;
    private FileDeleteHelper helper;

    public FileDeleter(Activity activity, FileDeleteCallback callback, FileDeleteHelper helper) {
        this.activity = activity;
        this.callback = callback;
        this.helper = helper;
    }

    public void deleteFile(String targetId, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", targetId);
        params.put("url", url);
        DevRing.h().a(helper.deleteFile(ApiSecurity.addCommonParams(true, params)), new a_2<DeleteFileEntity>() {
            @Override
            public void a(DeleteFileEntity result) {
                callback.onDeleteFileSucceed(result);
            }

            // Only the overload that receives the DeleteFileEntity reaches FileDeleteCallback;
            // this HttpThrowable overload only logs, so the callback hears nothing when deletion
            // fails.
            @Override
            public void a(HttpThrowable throwable) {
                e.d("删除文件失败：" + throwable.getMessage());
            }
        }, f.<DeleteFileEntity>a(activity, ActivityEvent.DESTROY));
    }
}
