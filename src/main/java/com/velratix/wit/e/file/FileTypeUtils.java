/*
 * Sorts a file name into one of five groups by its ending: Flash or archive, document, video,
 * audio or image. Each check returns false for a null or empty name, then lower-cases the name and
 * tests fixed suffixes. No suffix in one group ends another group's suffix, so at most one check
 * is true for a given name.
 */
package com.velratix.wit.e.file;

import android.text.TextUtils;

public class FileTypeUtils {

    //判断是否Flash或压缩包文件
    public static Boolean isFlashOrArchive(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            // Only the trailing letters are compared after lower-casing, and no dot is required,
            // so "Movie.SWF" gives true.
            return fileName.toLowerCase().endsWith("swf") || fileName.toLowerCase().endsWith("rar") || fileName.toLowerCase().endsWith("zip");
        }
    }

    //判断是否文档
    public static Boolean isDocument(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            // The "x" forms are listed separately because "report.docx" does not end in "doc".
            return fileName.toLowerCase().endsWith("doc")
                    || fileName.toLowerCase().endsWith("docx")
                    || fileName.toLowerCase().endsWith("ppt")
                    || fileName.toLowerCase().endsWith("pptx")
                    || fileName.toLowerCase().endsWith("xls")
                    || fileName.toLowerCase().endsWith("xlsx")
                    || fileName.toLowerCase().endsWith("pdf")
                    || fileName.toLowerCase().endsWith("txt");
        }
    }
    //判断是否视频
    public static Boolean isVideo(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            // "clip.MP4" is true here, the same answer Mp4Checker.isMp4 gives for that name.
            return fileName.toLowerCase().endsWith("mpg")
                    || fileName.toLowerCase().endsWith("wmv")
                    || fileName.toLowerCase().endsWith("mp4")
                    || fileName.toLowerCase().endsWith("mov")
                    || fileName.toLowerCase().endsWith("avi");
        }
    }

    //判断是否MP3及AMR语音
    public static Boolean isAudio(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            // Only MP3 and AMR count as audio, so "song.wav" gives false.
            return fileName.toLowerCase().endsWith("mp3")
                    || fileName.toLowerCase().endsWith("amr");
        }
    }
    //判断是否是图片
    public static Boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            // Both "jpg" and "jpeg" are listed because neither ends with the other.
            return fileName.toLowerCase().endsWith("jpg")
                    || fileName.toLowerCase().endsWith("png")
                    || fileName.toLowerCase().endsWith("gif")
                    || fileName.toLowerCase().endsWith("jpeg");
        }
    }


}
