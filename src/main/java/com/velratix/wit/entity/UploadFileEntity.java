/*
 * Describes one file attached to a message: its local path, the message id, a url with thumbnail
 * and multi urls, a conversion state, category, type and name, and a sequence number. It is a
 * plain mutable bean with no logic, so the strings start null and the two ints start at 0.
 */
package com.velratix.wit.entity;

public class UploadFileEntity {

    private String localPath;
    private String msg_id;
    private String url;
    private String thumbUrl;
    private String multiUrl;
    /**
     * Primitive int, so 0 is both the unset value and any state a caller stores as 0.
     */
    private int convertState;
    private String category;
    private String fileType;
    private String fileName;
    /**
     * Primitive int starting at 0; nothing here keeps it unique or ordered across instances.
     */
    private int seq;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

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

    public String getMultiUrl() {
        return multiUrl;
    }

    public void setMultiUrl(String multiUrl) {
        this.multiUrl = multiUrl;
    }

    public int getConvertState() {
        return convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
