package com.velratix.wit.entity;

/**
 * Reply of /intfapp/appmessages/liststatic.do; the start-page ad is kept as AdBean JSON.
 */
public class ListStaticResourcesEntity {

    public static class AdBean {

        private String startTime;
        private String endTime;
        private String imgUrl;
        private String clickUrl;
        private int showSecond;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public int getShowSecond() {
            return showSecond;
        }

        public void setShowSecond(int showSecond) {
            this.showSecond = showSecond;
        }
    }
}
