/*
 * Lets page script and the web view's own download events fetch files into the documents
 * directory. The user is asked first, and the fetch is skipped when a matching file already
 * exists. Each entry point resets customFileName and autoOpen; isDownloaded, startDownload and,
 * for audio and video, a conversion check then gate the call to the permission-aware downloader.
 * pendingUrls and completedUrls track one batch so the success callback can tell when every
 * started download has finished, and the error callback clears them. On success the file may be
 * renamed to the name the page supplied, and it is opened when autoOpen is set.
 */
package com.velratix.wit.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.image.ImagePathUtils;
import com.velratix.wit.mvp.image.MimeTypeUtils;
import com.velratix.wit.mvp.image.WebResourceUtils;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.velratix.wit.mvp.image.request.FileCodeRequest;
import com.velratix.wit.mvp.image.download.PermissionDownloader;
import com.velratix.wit.mvp.image.download.ResponseCodeChecker;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.hjq.permissions.f;
import com.ljy.devring.a_2;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理网页中的文件下载
 */
public class BaseFileDownloadWebViewActivity extends BaseLocationWebViewActivity implements FileDownloadListener {
    // 下载器
    private PermissionDownloader downloader;
    /**
     * Asks whether an audio or video file has finished converting before it may be downloaded;
     * used only by checkConverted.
     */
    private ResponseCodeChecker conversionChecker;

    /**
     * Name the page asked for in downloadFile; the other entry points clear it, and
     * onDownloadFileSucceed renames the finished file to it.
     */
    private String customFileName;

    /**
     * URLs whose download was actually started in the current batch; compared by size with
     * completedUrls to detect the end of a batch.
     */
    private List<String> pendingUrls = new ArrayList<>();
    /**
     * URLs reported finished; when its size reaches that of pendingUrls, both lists are cleared.
     */
    private List<String> completedUrls = new ArrayList<>();

    /**
     * Whether openFile may launch a viewer; downloadMoreFile sets it false so a batch of files is
     * saved without opening each one.
     */
    private Boolean autoOpen = true;

    @Override
    protected void initView() {
        super.initView();
        conversionChecker = new ResponseCodeChecker(this, new FileCodeRequest());
        downloader = new PermissionDownloader(this, this, new DownloadRequest());
        // Downloads started by the web view itself follow the same confirm, existence check and
        // startDownload path as downloadFile, but with no custom name.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                e.b("下载：" + url);
                customFileName = null;
                autoOpen = true;
                String fileName = ImagePathUtils.buildFileName(url, ".jpeg");
                // 如果文件已存在
                if (!isDownloaded(url, fileName)) {
                    MessageDialogs.showConfirm(BaseFileDownloadWebViewActivity.this, "是否下载文件？", new DialogCallback() {
                        @Override
                        public void onConfirm(boolean ret) {
                            super.onConfirm(ret);
                            if (ret) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.show();
                                        loadingView.setLoadingTv("正在下载中...");
                                    }
                                });
                                startDownload(url, fileName);
                            }
                        }
                    });
                } else {
                    autoOpen = true;
                    // isDownloaded has already opened any copy found in the documents directory.
                    // For a remote url this call finds no local file, so it only hides the loading
                    // view or requests storage permission.
                    openFile(url);
                }
            }
        });
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        // Runs on every page start and makes the same "download" call as onDestroy, so navigating
        // away is handled like leaving the screen.
        super.onWebViewPageStarted(view, url);
        // 停掉下载请求
        a_2.h().a("download");
    }

    /**
     * Entry point for page script: it remembers the requested name, then either asks to download
     * or opens the file already on disk. Script interface calls may not arrive on the main thread,
     * so the loading view is changed through runOnUiThread.
     */
    @JavascriptInterface
    public void downloadFile(String url, String fileName, int chatId) {
        customFileName = fileName;
        autoOpen = true;
        e.b("下载文件url：" + url);
        e.b("下载文件name:" + fileName);

        // 如果文件已存在
        if (!isDownloaded(url, fileName)) {
            MessageDialogs.showConfirm(BaseFileDownloadWebViewActivity.this, "是否下载文件？", new DialogCallback() {
                @Override
                public void onConfirm(boolean ret) {
                    super.onConfirm(ret);
                    if (ret) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.show();
                                loadingView.setLoadingTv("正在下载中...");
                            }
                        });
                        startDownload(url, fileName);
                    }
                }
            });
        } else {
            autoOpen = true;
            openFile(url);
        }

    }

    /**
     * Takes a comma-separated list; after one confirmation, each non-empty entry is either started
     * or, if already present, passed to openFile, which only hides the loading view because
     * autoOpen is false. Example: "a.png,,b.png" yields two entries, and the empty middle one is
     * skipped.
     */
    @JavascriptInterface
    public void downloadMoreFile(String moreUrls) {
        autoOpen = false;
        customFileName = null;
        e.b("下载多张资源：" + moreUrls);

        MessageDialogs.showConfirm(BaseFileDownloadWebViewActivity.this, "是否下载文件？", new DialogCallback() {
            @Override
            public void onConfirm(boolean ret) {
                super.onConfirm(ret);
                if (ret) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.show();
                            loadingView.setLoadingTv("正在下载中...");
                        }
                    });
                    String[] sourceStrArray = moreUrls.split(",");
                    for (String url : sourceStrArray) {
                        if (!TextUtils.isEmpty(url)) {
                            String fileName = ImagePathUtils.buildFileName(url, ".jpeg");
                            //判断文件是否存在并处理
                            if (!isDownloaded(url, fileName)) {
                                startDownload(url, fileName);
                            } else {
                                openFile(url);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when the url is itself an existing local path (any url without "http"). It also
     * returns true when documentsDir plus fileName exists inside the documents directory, and in
     * that case it opens the file too. Example: fileName "report.pdf", with that file present in
     * documentsDir, returns true and opens it.
     */
    private Boolean isDownloaded(String url, String fileName) {
        Boolean ret = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            b.a("下载文件地址或者文件名称为空！");
        }

        if (!url.contains("http")) {
            if (new File(url).exists()) {
                ret = true;
            }
        }

        //防止本地已存文件多次下载
        if (!TextUtils.isEmpty(fileName)) {
            String filePath = UrlConfig.documentsDir + fileName;

            if (isInsideDocumentsDir(filePath) && new File(filePath).exists()) {
                ret = true;
                openFile(filePath);
            }
        }

        return ret;
    }

    /**
     * Resolves both paths canonically, so ".." segments and links are followed, then requires the
     * target to start with the base plus a separator. Example: base "/d/docs" and target
     * "/d/docs/../x" give "/d/x", which fails; "/d/docs2/a" also fails because the prefix is
     * "/d/docs/". An IOException from either resolution counts as outside.
     */
    private static boolean isInsideDocumentsDir(String path) {
        try {
            String base = new File(UrlConfig.documentsDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * True only for audio/amr, audio/x-m4a and video/mp4 as reported by MimeTypeUtils; an unknown
     * or empty type never needs the check.
     */
    private boolean needsConversionCheck(String fileName) {
        boolean ret = false;

        String mimeType = MimeTypeUtils.getMimeType(fileName);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/x-javascript";
        } else {
            // 音视频格式需先确认转换完成
            if ("audio/amr".equals(mimeType)) {
                ret = true;
            } else if ("audio/x-m4a".equals(mimeType)) {
                ret = true;
            } else if ("video/mp4".equals(mimeType)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Forwards only a positive answer. When conversion is not finished, the callback is never
     * invoked, so no download starts and the url is not added to pendingUrls.
     */
    private void checkConverted(String url, DialogCallback callback) {
        conversionChecker.checkResponseCode(url, new DialogCallback() {
            @Override
            public void onConfirm(boolean ret) {
                super.onConfirm(ret);
                if (ret) {
                    callback.onConfirm(ret);
                } else {
                    b.a("文件正在转换中...请稍候重试");
                }
            }
        });
    }

    /**
     * The url joins pendingUrls only when it is handed to the downloader, keeping the batch count
     * equal to the downloads actually started.
     */
    private void startDownload(String url, String fileName) {
        if (needsConversionCheck(fileName)) {
            //转换前
            checkConverted(url, new DialogCallback() {
                @Override
                public void onConfirm(boolean ret) {
                    super.onConfirm(ret);
                    if (ret) {
                        pendingUrls.add(url);
                        downloader.downloadWithPermission(url);
                    }
                }
            });
        } else {
            pendingUrls.add(url);
            downloader.downloadWithPermission(url);
        }
    }

    private void openFile(String filePath) {
        // With storage permission held, it always hides the loading view but launches the file
        // only if it exists and autoOpen is set. Without permission it requests it with code 40,
        // which onPermissionsDenied checks for.
        if (PermissionChecker.hasPermissions(this, STORAGE_PERMISSIONS)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.hide();
                }
            });
            File file = new File(filePath);
            if (file.exists() && autoOpen) {
                WebResourceUtils.openFile(BaseFileDownloadWebViewActivity.this, file.getPath(), file);
            }
        } else {
            this.requestPermissionsWithCheck(STORAGE_PERMISSIONS, 40);
        }
    }

    /**
     * Example: three started downloads put 3 entries in pendingUrls. The third success makes both
     * sizes 3, so the saved-folder message uses the parent of this file's path and both lists are
     * emptied.
     */
    @Override
    public void onDownloadFileSucceed(String downloadUrl, String filePath) {
        //关闭进度条dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hide();
            }
        });

        completedUrls.add(downloadUrl);
        // 全部下载完成时提示并清空记录
        if (pendingUrls != null && completedUrls != null) {
            if (completedUrls.size() == pendingUrls.size()) {
                File dir = new File(filePath);
                b.a("已保存至" + dir.getParent() + "文件夹下");

                //清空数组
                pendingUrls.clear();
                completedUrls.clear();
            }
        }

        String targetPath = filePath;
        // The page-supplied name has its suffix adjusted from the downloaded path. The file is
        // renamed only if the new path stays inside the documents directory; otherwise the
        // original path is opened.
        if (!TextUtils.isEmpty(customFileName)) {
            customFileName = ImagePathUtils.fixFileNameSuffix(filePath, customFileName);
            String renamedPath = UrlConfig.documentsDir + customFileName;
            if (isInsideDocumentsDir(renamedPath)) {
                targetPath = renamedPath;
                FileUtils.renameFile(filePath, targetPath);
            }
        }

        openFile(targetPath);
    }

    public void onDownLoadProgress(ProgressInfo progressInfo) {
    }

    @Override
    public void onDownloadFileError(HttpThrowable httpThrowable) {
        //关闭进度条dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hide();
            }
        });

        // Example: with 3 started and 1 completed, the message shows 1 success and 3 - 1 = 2
        // failures; both lists are then cleared, ending the batch.
        b.a("下载成功：" + completedUrls.size() + ";下载失败：" + (pendingUrls.size() - completedUrls.size()));
        pendingUrls.clear();
        completedUrls.clear();
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
        super.onPermissionsGranted(permissions, requestCode);
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int requestCode) {
        super.onPermissionsDenied(permissions, requestCode);

        // Code 40 is the storage request from openFile; the settings dialog appears only when f.a
        // returns true for the storage permissions.
        if (requestCode == 40) {
            if (f.a(this, STORAGE_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(BaseFileDownloadWebViewActivity.this, "读写权限被拒绝，请在权限管理中开启");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Makes the same "download" call as onWebViewPageStarted once the screen is destroyed.
        a_2.h().a("download");
    }
}
