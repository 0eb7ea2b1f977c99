// Stand-in for the camera library's click listener (com.cjt2325.cameralibrary, not served).
package com.cjt2325.cameralibrary.a;

public interface b {
    void onClick();
}
