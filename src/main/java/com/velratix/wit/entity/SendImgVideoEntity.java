/*
 * Describes a media item: file name and size; remote, thumbnail, local and multi URLs; a category;
 * a status code; a target type; seconds; a video duration; a read marker; and a conversion state.
 * Sizes, durations and seconds are kept as strings, so callers parse them themselves. Fields are
 * spread among the accessors. The file category starts at 10, while the int status code and
 * conversion state start at 0.
 */
package com.velratix.wit.entity;

public class SendImgVideoEntity {
    private String fileName;
    private String fileSize;
    private String url;
    private String thumbUrl;
    /**
     * Preset to 10, the same starting category EventContentBean uses.
     */
    private int fileCategory = 10 ;
    private String localUrl;
    private int statusCode;
    private String targetType;
    private String seconds;
    private String multiUrl;
    private String read;

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getMultiUrl() {
        return multiUrl;
    }

    public void setMultiUrl(String multiUrl) {
        this.multiUrl = multiUrl;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public int getConvertState() {
        return convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    /**
     * Declared after its accessors, which Java allows; it reads 0 until set.
     */
    private int convertState;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    private String video_duration;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
