/*
 * Fetches one frame from a video path or URL as a Bitmap, and returns null when the source is
 * rejected.
 */
package com.velratix.wit.e.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ljy.devring.e.e;

import lombok.SneakyThrows;

public class VideoThumbnail {
    public VideoThumbnail() {
    }
    /**
     * 获取网络视频第一帧
     *
     * @param videoUrl
     */
    @SneakyThrows
    public static Bitmap getFirstFrame(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoUrl);
            // The no-argument getFrameAtTime lets the retriever choose the frame. Only
            // IllegalArgumentException is caught; other errors propagate after finally releases
            // the retriever.
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            e.d("获取网络视频第一帧异常：" + ex.getMessage());
        } finally {
            media.release();
        }
        return bitmap;
    }



}
