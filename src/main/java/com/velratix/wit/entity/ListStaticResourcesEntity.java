/*
 * Models a reply that holds one optional ad and a list of resources. Each ResourceBean names a zip
 * by name, version and url. Each AdBean gives a time window as strings, an image, a click target
 * and a display length in seconds.
 */
package com.velratix.wit.entity;

import java.util.List;

/**
 * Reply of /intfapp/appmessages/liststatic.do; the start-page ad is kept as AdBean JSON.
 */
public class ListStaticResourcesEntity {

    private AdBean ad;
    /**
     * Null rather than empty when the key is missing, so iteration must check it first.
     */
    private List<ResourceBean> resources;

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public List<ResourceBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourceBean> resources) {
        this.resources = resources;
    }

    /**
     * An offline copy of H5 pages: a zip at url, unpacked into UrlConfig.getPushDir().
     */
    public static class ResourceBean {

        private String name;
        /**
         * Kept as a string. Comparing two versions with String.compareTo would put "10" before
         * "9", so numeric ordering needs parsing.
         */
        private String version;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class AdBean {

        /**
         * startTime and endTime are strings with no format enforced here, so all code that parses
         * them must agree on one format.
         */
        private String startTime;
        private String endTime;
        private String imgUrl;
        private String clickUrl;
        /**
         * A primitive int, so an ad with no showSecond reads 0.
         */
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
