/*
 * MediaController subclass whose constructor passes a null context to its parent.
 */
package com.velratix.wit.view.video;

import android.widget.MediaController;

public class VideoMediaController extends MediaController {

    protected VideoMediaController() {
        super(null);
    }
}
