package com.velratix.wit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetClassEntity {

    private int statusCode;
    private String message;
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
     * The member names stand for the server keys "YClasses.id" and "YClasses.name".
     */
    public static class ResultArrayBean {

        @JSONField(name = "YClasses.id")
        private int _$YClassesId326;
        @JSONField(name = "YClasses.name")
        private String _$YClassesName34;

        public int get_$YClassesId326() {
            return _$YClassesId326;
        }

        public void set_$YClassesId326(int _$YClassesId326) {
            this._$YClassesId326 = _$YClassesId326;
        }

        public String get_$YClassesName34() {
            return _$YClassesName34;
        }

        public void set_$YClassesName34(String _$YClassesName34) {
            this._$YClassesName34 = _$YClassesName34;
        }
    }
}
