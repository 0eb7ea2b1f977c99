/*
 * Wraps the shared SharedPrefsHelper singleton with fixed keys for app state: a first-launch flag,
 * cookie, user and account ids, interface JSON, user info, a privacy flag and per-user update
 * times. The constructor must run before anything else, since it opens the preferences file
 * through init. Each setter writes one key and persists it at once, and each getter returns a
 * fixed default when the key is absent. The generic saveValue, saveEntry and saveSuffixedValue
 * methods share the same key space as the fixed keys, so a caller key such as cookie reads or
 * overwrites that entry.
 */
package com.velratix.wit.cache;

import android.content.Context;

/**
 * 应用数据
 */

public class AppPrefs {


    /**
     * Opens the file named TianTian on the singleton helper; because init only acts on its first
     * call, later constructions reuse the already opened file.
     */
    public AppPrefs(Context context) {
        SharedPrefsHelper.getInstance().init(context, "TianTian");
    }

    /**
     * 启动第一次
     */
    public void setFirstApp(Boolean first) {
        SharedPrefsHelper.getInstance().putBoolean("is_first_app", first);
    }

    public Boolean isFirstApp() {
        // Defaults to true, so a fresh install reads as first launch until setFirstApp(false) is
        // stored.
        return SharedPrefsHelper.getInstance().getBoolean("is_first_app", true);
    }

    /**
     * 广告
     */
    public void setAdvertise(String advertise) {
        SharedPrefsHelper.getInstance().putString("advertise", advertise);
    }

    public String getAdvertise() {
        return SharedPrefsHelper.getInstance().getString("advertise","");
    }


    public void setAccid(String accid) {
        SharedPrefsHelper.getInstance().putString("accid", accid);
    }


    public void setNetToken(String token) {
        SharedPrefsHelper.getInstance().putString("net_token", token);
    }


    /**
     * cookie
     */

    public void setCookie(String cookie) {
        SharedPrefsHelper.getInstance().putString("cookie", cookie);
    }

    public String getCookie() {
        return SharedPrefsHelper.getInstance().getString("cookie","");
    }


    /**
     * 用户id
     */
    public void setUseraccountId(String id) {
        SharedPrefsHelper.getInstance().putString("useraccount_id", id);
    }

    public String getUseraccountId() {
        return SharedPrefsHelper.getInstance().getString("useraccount_id", "");
    }


    /**
     * 资源接口
     */
    public void setInterface(String str) {
        SharedPrefsHelper.getInstance().putString("interface", str);
    }

    public String getInterface() {
        // With nothing stored, returns a JSON object whose type is other rather than an empty
        // string.
        return SharedPrefsHelper.getInstance().getString("interface", "{\"type\":\"other\"}");
    }


    /**
     *上一次 资源接口
     */
    public void setOldInterface(String str) {
        SharedPrefsHelper.getInstance().putString("old_interface", str);
    }

    public String getOldInterface() {
        // Uses the same JSON default as getInterface but its own key, so the previous interface
        // value is kept apart from the current one.
        return SharedPrefsHelper.getInstance().getString("old_interface", "{\"type\":\"other\"}");
    }


    /**
     * 用户信息
     */
    public void setUserInfo(String userInfo) {
        SharedPrefsHelper.getInstance().putString("userInfo", userInfo);
    }

    public String getUserInfo() {
        return SharedPrefsHelper.getInstance().getString("userInfo", "");
    }


    /**
     * 按键保存数据
     */
    public void saveValue(String key ,String value) {
        SharedPrefsHelper.getInstance().putString(key, value);
    }

    /**
     * 按键获取数据
     */
    public String getValue(String key) {
        return SharedPrefsHelper.getInstance().getString(key, "");
    }


    /**
     *
     * 资源是否开启
     */
    public void setResources(String resources) {
        SharedPrefsHelper.getInstance().putString("resources", resources);
    }

    public String getResources() {
        // Defaults to the string off when never set.
        return SharedPrefsHelper.getInstance().getString("resources", "off");
    }


    /**
     * 资源回显地址
     */
    public static String getLoadUrl() {
        // Static, so no instance is needed to call it, but an AppPrefs must already have been
        // constructed so that the helper has opened its file.
        return SharedPrefsHelper.getInstance().getString("load_url", "");
    }

    public static void setLoadUrl(String loadUrl) {
        SharedPrefsHelper.getInstance().putString("load_url", loadUrl);
    }


    public void setAccountId(String value) {
        SharedPrefsHelper.getInstance().putString("account_id", value);
    }

    public String getAccountId() {
        return SharedPrefsHelper.getInstance().getString("account_id", "");
    }


    /**
     * 联系人资料最后更新时间（毫秒数字符串），按用户保存
     */
    public void setInfoUpdateTime(String useraccountId, String millis) {
        // The key is the prefix plus the user id; for example user 42 stores under
        // info_update_time_42, keeping one timestamp per user.
        SharedPrefsHelper.getInstance().putString("info_update_time_" + useraccountId, millis);
    }

    public String getInfoUpdateTime(String useraccountId) {
        return SharedPrefsHelper.getInstance().getString("info_update_time_" + useraccountId, "");
    }


    /**
     * 用户身份列表 infos1（JSON 数组）
     */
    public void setInfos1(String infos1) {
        SharedPrefsHelper.getInstance().putString("infos1", infos1);
    }

    public String getInfos1() {
        return SharedPrefsHelper.getInstance().getString("infos1", "");
    }


    /**
     * 隐私协议待同意（同意前为 true）
     */
    public void setPrivacyPending(boolean pending) {
        SharedPrefsHelper.getInstance().putBoolean("privacy_pending", pending);
    }

    public boolean isPrivacyPending() {
        // Defaults to true, so privacy counts as pending until false is written.
        return SharedPrefsHelper.getInstance().getBoolean("privacy_pending", true);
    }


    public void saveEntry(String useraccountId,String value) {
        // Uses the user id itself as the key with no prefix, so it shares the key space with every
        // other entry in the file.
        SharedPrefsHelper.getInstance().putString(useraccountId, value);
    }


    public String getEntry(String useraccountId) {
        return SharedPrefsHelper.getInstance().getString(useraccountId, "");
    }


    /**
     * 键名加后缀 "88" 保存
     */
    public void saveSuffixedValue(String key ,String value) {
        // Key abc is stored as abc88, so it stays separate from a saveValue call with abc.
        SharedPrefsHelper.getInstance().putString(key+"88", value);
    }


    public String getSuffixedValue(String key) {
        return SharedPrefsHelper.getInstance().getString(key+"88", "");
    }

}
