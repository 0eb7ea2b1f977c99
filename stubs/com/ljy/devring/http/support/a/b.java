// Stand-in for DevRing's DownloadObserver (DevRing is not served): progress and result of saving
// the body downloaded from url, delivered on the main thread.
package com.ljy.devring.http.support.a;

import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

public abstract class b {

    private final String url;

    public b(String url) {
        this.url = url;
    }

    /** Result: whether the file was saved, and its path. */
    public abstract void a(boolean saved, String filePath);

    /** The request failed. */
    public abstract void a(long id, HttpThrowable throwable);

    /** Progress. */
    public abstract void a(ProgressInfo progressInfo);

    /** Reading the body broke off (the request then fails too). */
    public void a(long id, Exception exception) {
        com.ljy.devring.e.e.d("download of " + url + " broke off: " + exception);
    }
}
