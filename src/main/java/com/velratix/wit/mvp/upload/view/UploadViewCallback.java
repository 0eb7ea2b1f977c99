package com.velratix.wit.mvp.upload.view;

import com.velratix.wit.entity.UploadFileEntity;
import com.ljy.devring.http.support.throwable.HttpThrowable;

public interface UploadViewCallback {
    void onUploadViewSucceed(UploadFileEntity uploadFileEntity);

    void onUploadViewError(HttpThrowable throwable, UploadFileEntity uploadFileEntity);
}
