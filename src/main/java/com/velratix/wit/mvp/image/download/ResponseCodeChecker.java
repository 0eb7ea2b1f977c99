/*
 * Asks the server, through FileCodeRequest.checkFileCode, whether a file's conversion succeeded,
 * under the tag "fileCode". A 2xx response calls onConfirm(true) on the DialogCallback, and any
 * other status calls onConfirm(false). On an HttpThrowable the callback is not called at all, so
 * callers must not wait on it for that case.
 */
package com.velratix.wit.mvp.image.download;

import android.app.Activity;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.mvp.image.request.FileCodeRequest;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 判断文件是否转码成功
 */
public class ResponseCodeChecker {

    /**
     * 上下文
     */
    private Activity activity;

    private FileCodeRequest fileCodeRequest;

    public ResponseCodeChecker(Activity activity,FileCodeRequest fileCodeRequest) {
        this.activity = activity;
        this.fileCodeRequest = fileCodeRequest;
    }

    public void checkResponseCode(final String finalUrl,final DialogCallback callback) {

        com.ljy.devring.http.support.a.a_2 observer = new com.ljy.devring.http.support.a.a_2<Response<ResponseBody>>() {
            @Override
            public void a(Response response) {
                // isSuccessful is true only for status codes 200 to 299, for example 200 gives
                // onConfirm(true) and 404 gives onConfirm(false).
                Boolean b=response.isSuccessful();
                e.b("result:"+b);
                if (b){
                    callback.onConfirm(true);
                }else{
                    callback.onConfirm(false);
                }
            }
            @Override
            public void a(HttpThrowable throwable) {
                com.ljy.devring.e.b.b.a("判断转码异常:"+throwable.getMessage());
            }
        };
        com.ljy.devring.a_2.h().a(fileCodeRequest.checkFileCode(finalUrl), observer, "fileCode");
    }

}
