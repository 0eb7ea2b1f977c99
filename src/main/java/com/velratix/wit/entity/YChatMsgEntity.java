/*
 * Holds a message's content string and a file category that starts at 10 unless set otherwise;
 * being Serializable, it can pass through Java object serialization.
 */
package com.velratix.wit.entity;

public class YChatMsgEntity implements java.io.Serializable {

    private String content;
    private int fileCategory = 10;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }
}
