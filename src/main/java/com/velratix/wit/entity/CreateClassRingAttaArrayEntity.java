/*
 * Describes one attachment item: its url and thumbUrl, category, fileType and name, whether it is
 * uploaded, and its seq number.
 */
package com.velratix.wit.entity;

public class CreateClassRingAttaArrayEntity {

    private String url;
    private String thumbUrl;
    private String category;
    private String fileType;
    private String name;
    /**
     * A primitive boolean, so it reads false until set. The getter is named getUpload rather than
     * isUpload.
     */
    private boolean upload;
    /**
     * A primitive int, so an item never given a seq reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int seq;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
