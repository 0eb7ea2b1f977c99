// Stand-in for DevRing's UploadObserver (DevRing is not served): result, failure and upload
// progress of a request that sends a body to uploadUrl (the full URL of the request), on the main thread.
package com.ljy.devring.http.support.observer;

import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

public abstract class UploadObserver<T> {

    public final String uploadUrl;

    public UploadObserver(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public abstract void onResult(T result);

    public abstract void onError(HttpThrowable throwable);

    public void onProgress(ProgressInfo progressInfo) {
    }
}
