package com.velratix.wit.e.video;

import android.media.MediaMetadataRetriever;

import com.velratix.wit.util.IntParser;

import lombok.SneakyThrows;

/**
 * <pre>
 *     desc   : 视频工具类
 * </pre>
 */

public class VideoSizeUtils {



    /**
     * 获取视频宽、高
     *
     * @return int[] 宽、高
     */
    @SneakyThrows
    public static int[] getVideoSize(String path) {
        // Stays {0, 0} if the source cannot be opened or read.
        int[] videoSize = new int[2];
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            int orientation = IntParser.toInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int width = IntParser.toInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));  // 宽度
            int height = IntParser.toInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));  // 高度
            // With rotation 90 or 270, width and height are swapped to give the display size: a
            // stored 1920x1080 becomes {1080, 1920}.
            if(orientation == 90 || orientation == 270){ //纵向
                videoSize[0] = height;
                videoSize[1] = width;
            }else{
                videoSize[0] = width;
                videoSize[1] = height;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retr.release();
        }
        return videoSize;

    }





}
