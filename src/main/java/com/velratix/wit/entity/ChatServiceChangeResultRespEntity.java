/*
 * Holds a string result, the id it relates to, and the related account as a nested
 * AccountInfoEntity, each null until set.
 */
package com.velratix.wit.entity;

public class ChatServiceChangeResultRespEntity {

    private String relate_id;
    private String result;
    /**
     * A nested object rather than a flat string, and null unless set, so callers must check it
     * before reading its fields.
     */
    private AccountInfoEntity relate_detail;

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AccountInfoEntity getRelate_detail() {
        return relate_detail;
    }

    public void setRelate_detail(AccountInfoEntity relate_detail) {
        this.relate_detail = relate_detail;
    }
}
