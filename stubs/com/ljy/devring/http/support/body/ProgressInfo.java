// Stand-in for DevRing's ProgressInfo (DevRing is not served): bytes done of a transfer.
package com.ljy.devring.http.support.body;

public class ProgressInfo {

    private final long currentBytes;
    private final long contentLength;

    public ProgressInfo(long currentBytes, long contentLength) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
    }

    /** Percent done, 0-100 (0 while the length is unknown). */
    public int d() {
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }
}
