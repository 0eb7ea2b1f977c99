/*
 * Callbacks for a download: progress updates, then either the url and saved path on success or an
 * HttpThrowable on failure.
 */
package com.velratix.wit.mvp.image.listener;

import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

/**
 * Callbacks from the downloaders. On success, both the source url and the saved local path are
 * passed.
 */
public interface FileDownloadListener {

    void onDownLoadProgress(ProgressInfo progressInfo);

    void onDownloadFileSucceed(String fileUrl, String filePath);

    void onDownloadFileError(HttpThrowable responseThrowable);
}
