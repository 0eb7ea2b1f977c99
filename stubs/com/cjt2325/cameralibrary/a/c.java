// Stand-in for the camera library's error listener (com.cjt2325.cameralibrary, not served).
package com.cjt2325.cameralibrary.a;

public interface c {
    /** The camera failed. */
    void a();

    /** Recording sound is not permitted. */
    void b();
}
