package com.velratix.wit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Models a reply with a status code, a message and a list of results. Each result maps two dotted
 * server keys onto classId and className through fastjson JSONField names.
 */
public class GetClassEntity {

    private int statusCode;
    private String message;
    /**
     * Null rather than empty when the list is missing, so loops must check it first.
     */
    private List<ResultArrayBean> resultArray;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultArrayBean> getResultArray() {
        return resultArray;
    }

    public void setResultArray(List<ResultArrayBean> resultArray) {
        this.resultArray = resultArray;
    }

    /**
     * The server keys are "YClasses.id" and "YClasses.name".
     */
    public static class ResultArrayBean {

        /**
         * The name attribute lets fastjson match a key containing a dot, which no Java field name
         * can hold. It applies to both reading and writing, so renaming the field does not change
         * the JSON key.
         */
        @JSONField(name = "YClasses.id")
        private int classId;
        /**
         * Same mapping as classId. A primitive int classId reads 0 if its key is absent, while
         * className reads null.
         */
        @JSONField(name = "YClasses.name")
        private String className;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
