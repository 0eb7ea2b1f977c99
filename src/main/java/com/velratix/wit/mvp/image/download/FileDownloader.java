/*
 * Downloads a URL into a given file and reports the result to a FileDownloadListener. downloadFile
 * builds an observer and passes it, the target file and the Observable from
 * DownloadRequest.download to com.ljy.devring.a_2.h().a under the tag "downloadIcon". A saved file
 * goes to onDownloadFileSucceed with the URL and path; an unsaved file or a failed request goes to
 * onDownloadFileError. Progress is not forwarded to the listener.
 */
package com.velratix.wit.mvp.image.download;

import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.io.File;

public class FileDownloader {

    /**
     * Set once in the constructor and must not be null, since every outcome callback uses it.
     */
    private FileDownloadListener listener;
    private DownloadRequest downloadRequest;

    public FileDownloader(FileDownloadListener listener){
        this.listener=listener;
        // Each downloader builds its own DownloadRequest, so requests carry the cookie that is stored
        // when download is called.
        downloadRequest = new DownloadRequest();
    }

    /**
     * 文件下载
     * @param file 下载要保存的文件文件
     * @param url 下载连接地址
     */
    public void  downloadFile(File file,final String url) {
        com.ljy.devring.http.support.a.b downloadObserver = new com.ljy.devring.http.support.a.b(url) {
            @Override
            public void a(boolean saved, String filePath) {
                if (saved) {
                    e.b("下载成功，已保存至： "+ filePath);
                    listener.onDownloadFileSucceed(url,filePath);
                } else {
                    e.d("下载成功，保存失败");
                    listener.onDownloadFileError(new HttpThrowable(1000, "下载成功，保存失败", null));
                }
            }

            @Override
            public void a(long id, HttpThrowable throwable) {
                // The "downloadIcon" tag passed here matches the tag used when the download
                // starts.
                com.ljy.devring.a_2.h().a("downloadIcon"); // 取消订阅
                e.d("下载请求失败：" + url);
                listener.onDownloadFileError(throwable);
            }

            @Override
            public void a(ProgressInfo progressInfo) {
                e.b("文件下载：" + progressInfo.d());
            }
        };
        // 正式开始下载，以及添加订阅
        com.ljy.devring.a_2.h().a(file, downloadRequest.download(url), downloadObserver, "downloadIcon");
    }

}
