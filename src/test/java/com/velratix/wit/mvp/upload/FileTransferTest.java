/*
 * Uploads chat attachments through ChatFileUploader and checks the results against the server.
 * signInAFriend gives each test two befriended users with f1 signed in. upload writes bytes to the
 * cache directory, sends them to f2 and returns the entity the uploader reports. The tests then
 * download that file with FileDownloader or probe it with ResponseCodeChecker. The server's
 * conversionMillis keeps the voice file unconverted for a first check, then makes it ready.
 */
package com.velratix.wit.mvp.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.mvp.ServerTestBase;
import com.velratix.wit.mvp.image.download.FileDownloader;
import com.velratix.wit.mvp.image.download.ResponseCodeChecker;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.mvp.image.request.FileCodeRequest;
import com.velratix.wit.mvp.upload.presenter.ChatFileUploader;
import com.velratix.wit.mvp.upload.view.UploadViewCallback;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat attachments: uploaded, served back, and held back while a voice or video file converts.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends ServerTestBase {

    private final List<UploadFileEntity> uploaded = new ArrayList<>();

    @Before
    public void signInAFriend() {
        server.addUser("f1", "fa1", "sch1", "周老师");
        server.addUser("f2", "fa2", "sch1", "吴家长");
        server.befriend("f1", "f2");
        signIn("f1");
    }

    /**
     * Waits for the success callback and takes that entity off the shared list, so the list is
     * empty again for the next upload.
     */
    private UploadFileEntity upload(String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), data);
        new ChatFileUploader(host, new UploadViewCallback() {
            @Override
            public void onUploadViewSucceed(UploadFileEntity entity) {
                uploaded.add(entity);
            }

            @Override
            public void onUploadViewError(HttpThrowable throwable, UploadFileEntity entity) {
            }
        }).sendFile("2", "msg-" + name, "f2", "chat_file", 3, file, null);
        waitFor(() -> !uploaded.isEmpty());
        UploadFileEntity entity = uploaded.remove(0);
        assertEquals("msg-" + name, entity.getMsg_id());
        assertEquals(file.getPath(), entity.getLocalPath());
        return entity;
    }

    @Test
    public void anUploadedFileDownloadsWithTheSameBytes() throws Exception {
        // 100000 bytes in an i*31 pattern, so any dropped or reordered byte fails the array
        // comparison.
        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        UploadFileEntity entity = upload("report.pdf", data);

        File saved = new File(app.getCacheDir(), "saved.pdf");
        List<String> done = new ArrayList<>();
        new FileDownloader(new FileDownloadListener() {
            @Override
            public void onDownLoadProgress(ProgressInfo progressInfo) {
            }

            @Override
            public void onDownloadFileSucceed(String fileUrl, String filePath) {
                done.add(filePath);
            }

            @Override
            public void onDownloadFileError(HttpThrowable throwable) {
            }
        }).downloadFile(saved, UrlConfig.toApiUrl(entity.getUrl()));
        waitFor(() -> !done.isEmpty());
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aVoiceFileIsRefusedUntilItIsConverted() throws Exception {
        // A 60 s conversion keeps the voice file unconverted for the whole first check.
        server.conversionMillis = 60000;
        String url = UrlConfig.toApiUrl(upload("voice.amr", new byte[]{1, 2, 3}).getUrl());
        Confirm answers = new Confirm();
        ResponseCodeChecker checker = new ResponseCodeChecker(host, new FileCodeRequest());

        checker.checkResponseCode(url, answers);
        waitFor(() -> answers.results.size() == 1);
        // While the file is converting, the checker answers false.
        assertFalse(answers.results.get(0));

        // Setting the delay to 0 makes the file ready, so the same URL now passes.
        server.conversionMillis = 0;
        checker.checkResponseCode(url, answers);
        waitFor(() -> answers.results.size() == 2);
        assertTrue(answers.results.get(1));
    }
}
