/*
 * Callbacks for uploads: success with or without a tag, and failure with the error and the entity
 * that failed.
 */
package com.velratix.wit.mvp.upload.view;

import com.velratix.wit.entity.UploadFileEntity;
import com.ljy.devring.http.support.throwable.HttpThrowable;

public interface UploadView {
    /**
     * UploadPresenter calls this overload, with the tag "personalImg".
     */
    void onUploadViewSucceed(UploadFileEntity uploadFileEntity, String tag);

    void onUploadViewSucceed(UploadFileEntity uploadFileEntity);

    void onUploadViewError(HttpThrowable throwable, UploadFileEntity uploadFileEntity);
}
