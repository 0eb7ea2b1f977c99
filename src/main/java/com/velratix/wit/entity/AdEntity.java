/*
 * Holds a single mutable string, defaultAd, which reads null until setDefaultAd is called.
 */
package com.velratix.wit.entity;

public class AdEntity {

    private String defaultAd;

    public String getDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(String defaultAd) {
        this.defaultAd = defaultAd;
    }
}
