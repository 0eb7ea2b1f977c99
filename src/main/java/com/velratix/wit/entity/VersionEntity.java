/*
 * Holds version information as plain strings: for each device kind a URL, a name and a code, plus
 * two extra consume sets suffixed _802 and _3288 and a lone consume_ad_version. The class has no
 * logic; every field has one getter and one setter, listed in an order unrelated to the field
 * order, and each field stays null until set.
 */
package com.velratix.wit.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists and fields are filled
 * one setter at a time.
 */
public class VersionEntity {

    /**
     * Every version field is a String, codes included, so numeric comparison needs parsing first;
     * String.compareTo places "10" before "9", because '1' sorts before '9'.
     */
    private String educate81_versionUrl;
    private String educate81_versionName;
    private String educate81_versionCode;

    /**
     * The URL, name and code are set and read independently, so nothing keeps the three consistent
     * with each other.
     */
    private String phone_versionUrl;
    private String phone_versionName;
    private String phone_versionCode;

    /**
     * Consume has three parallel triples; this unsuffixed one is separate from the _802 and _3288
     * sets, and updating one leaves the others unchanged.
     */
    private String consume_versionUrl;
    private String consume_versionName;
    private String consume_versionCode;

    /**
     * Suffixed fields put the suffix after the whole base name, so the bean property is
     * consume_versionCode_802, not consume_802_versionCode.
     */
    private String consume_versionCode_802;
    private String consume_versionUrl_802;
    private String consume_versionName_802;

    /**
     * The _3288 triple declares URL, name and code in that order, while the _802 triple above
     * declares the code first; the accessors follow neither order.
     */
    private String consume_versionUrl_3288;
    private String consume_versionName_3288;
    private String consume_versionCode_3288;
    /**
     * The only field with no URL or name companion; it is not part of the _3288 triple above
     * despite sitting next to it.
     */
    private String consume_ad_version;

    private String led_versionUrl;
    private String led_versionName;
    private String led_versionCode;

    private String travel_versionUrl;
    private String travel_versionName;
    private String travel_versionCode;

    /**
     * The underscore inside the device name is kept, so the properties read
     * class_brand_versionUrl, class_brand_versionName and class_brand_versionCode.
     */
    private String class_brand_versionUrl;
    private String class_brand_versionName;
    private String class_brand_versionCode;


    /**
     * pad and pad2 are separate triples with distinct accessors, so a value set on one never shows
     * up on the other.
     */
    private String pad_versionUrl;
    private String pad_versionName;
    private String pad_versionCode;

    private String pad2_versionUrl;
    private String pad2_versionName;
    private String pad2_versionCode;

    public String getConsume_versionName() {
        return consume_versionName;
    }

    public void setConsume_versionName(String consume_versionName) {
        this.consume_versionName = consume_versionName;
    }

    /**
     * Getter and setter keep the underscored name, so JavaBeans introspection exposes the property
     * as consume_versionUrl_3288.
     */
    public String getConsume_versionUrl_3288() {
        return consume_versionUrl_3288;
    }

    public void setConsume_versionUrl_3288(String consume_versionUrl_3288) {
        this.consume_versionUrl_3288 = consume_versionUrl_3288;
    }

    public String getTravel_versionCode() {
        return travel_versionCode;
    }

    public void setTravel_versionCode(String travel_versionCode) {
        this.travel_versionCode = travel_versionCode;
    }

    /**
     * Returns null when never set, like every getter here, so callers needing a default must
     * supply it.
     */
    public String getConsume_ad_version() {
        return consume_ad_version;
    }

    public void setConsume_ad_version(String consume_ad_version) {
        this.consume_ad_version = consume_ad_version;
    }

    public String getPad2_versionCode() {
        return pad2_versionCode;
    }

    public void setPad2_versionCode(String pad2_versionCode) {
        this.pad2_versionCode = pad2_versionCode;
    }


    public String getPad_versionUrl() {
        return pad_versionUrl;
    }

    public void setPad_versionUrl(String pad_versionUrl) {
        this.pad_versionUrl = pad_versionUrl;
    }

    public String getClass_brand_versionUrl() {
        return class_brand_versionUrl;
    }

    public void setClass_brand_versionUrl(String class_brand_versionUrl) {
        this.class_brand_versionUrl = class_brand_versionUrl;
    }


    public String getPad_versionName() {
        return pad_versionName;
    }

    public void setPad_versionName(String pad_versionName) {
        this.pad_versionName = pad_versionName;
    }


    public String getPhone_versionUrl() {
        return phone_versionUrl;
    }

    public void setPhone_versionUrl(String phone_versionUrl) {
        this.phone_versionUrl = phone_versionUrl;
    }


    public String getPhone_versionName() {
        return phone_versionName;
    }

    public void setPhone_versionName(String phone_versionName) {
        this.phone_versionName = phone_versionName;
    }


    public String getTravel_versionUrl() {
        return travel_versionUrl;
    }

    public void setTravel_versionUrl(String travel_versionUrl) {
        this.travel_versionUrl = travel_versionUrl;
    }

    public String getPhone_versionCode() {
        return phone_versionCode;
    }

    public void setPhone_versionCode(String phone_versionCode) {
        this.phone_versionCode = phone_versionCode;
    }


    /**
     * Returns the string as stored, with no trimming or parsing, so a code holding spaces or
     * letters comes back unchanged.
     */
    public String getLed_versionCode() {
        return led_versionCode;
    }

    public void setLed_versionCode(String led_versionCode) {
        this.led_versionCode = led_versionCode;
    }

    public String getClass_brand_versionCode() {
        return class_brand_versionCode;
    }

    public void setClass_brand_versionCode(String class_brand_versionCode) {
        this.class_brand_versionCode = class_brand_versionCode;
    }


    public String getPad2_versionName() {
        return pad2_versionName;
    }

    public void setPad2_versionName(String pad2_versionName) {
        this.pad2_versionName = pad2_versionName;
    }

    public String getConsume_versionUrl() {
        return consume_versionUrl;
    }

    public void setConsume_versionUrl(String consume_versionUrl) {
        this.consume_versionUrl = consume_versionUrl;
    }

    public String getConsume_versionCode() {
        return consume_versionCode;
    }

    public void setConsume_versionCode(String consume_versionCode) {
        this.consume_versionCode = consume_versionCode;
    }



    /**
     * Stores the argument without checks, so empty strings and null are kept as given.
     */
    public String getConsume_versionUrl_802() {
        return consume_versionUrl_802;
    }

    public void setConsume_versionUrl_802(String consume_versionUrl_802) {
        this.consume_versionUrl_802 = consume_versionUrl_802;
    }
    public String getTravel_versionName() {
        return travel_versionName;
    }

    public void setTravel_versionName(String travel_versionName) {
        this.travel_versionName = travel_versionName;
    }

    public String getConsume_versionName_802() {
        return consume_versionName_802;
    }

    public void setConsume_versionName_802(String consume_versionName_802) {
        this.consume_versionName_802 = consume_versionName_802;
    }

    public String getPad_versionCode() {
        return pad_versionCode;
    }

    public void setPad_versionCode(String pad_versionCode) {
        this.pad_versionCode = pad_versionCode;
    }

    public String getConsume_versionCode_802() {
        return consume_versionCode_802;
    }

    public void setConsume_versionCode_802(String consume_versionCode_802) {
        this.consume_versionCode_802 = consume_versionCode_802;
    }

    public String getConsume_versionCode_3288() {
        return consume_versionCode_3288;
    }

    public void setConsume_versionCode_3288(String consume_versionCode_3288) {
        this.consume_versionCode_3288 = consume_versionCode_3288;
    }

    public String getClass_brand_versionName() {
        return class_brand_versionName;
    }

    public void setClass_brand_versionName(String class_brand_versionName) {
        this.class_brand_versionName = class_brand_versionName;
    }


    public String getPad2_versionUrl() {
        return pad2_versionUrl;
    }

    public void setPad2_versionUrl(String pad2_versionUrl) {
        this.pad2_versionUrl = pad2_versionUrl;
    }

    public String getLed_versionUrl() {
        return led_versionUrl;
    }

    public void setLed_versionUrl(String led_versionUrl) {
        this.led_versionUrl = led_versionUrl;
    }

    public String getConsume_versionName_3288() {
        return consume_versionName_3288;
    }

    public void setConsume_versionName_3288(String consume_versionName_3288) {
        this.consume_versionName_3288 = consume_versionName_3288;
    }


    public String getLed_versionName() {
        return led_versionName;
    }

    public void setLed_versionName(String led_versionName) {
        this.led_versionName = led_versionName;
    }

    /**
     * The digits stay inside the name, giving the bean properties educate81_versionUrl,
     * educate81_versionName and educate81_versionCode.
     */
    public String getEducate81_versionUrl() {
        return educate81_versionUrl;
    }

    public void setEducate81_versionUrl(String educate81_versionUrl) {
        this.educate81_versionUrl = educate81_versionUrl;
    }

    public String getEducate81_versionName() {
        return educate81_versionName;
    }

    public void setEducate81_versionName(String educate81_versionName) {
        this.educate81_versionName = educate81_versionName;
    }

    public String getEducate81_versionCode() {
        return educate81_versionCode;
    }

    public void setEducate81_versionCode(String educate81_versionCode) {
        this.educate81_versionCode = educate81_versionCode;
    }
}
