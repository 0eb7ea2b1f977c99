/*
 * Keeps the login cookie in two places: the CookieManager store, read for the API host from
 * UrlConfig, and a persisted copy held both in TheApp.PF and in a User database row whose
 * KeyCookie is "cookie". setCookies and refreshCookies write a semicolon-separated string into the
 * store. saveCookie cuts a response cookie down with filterCookies and writes it to PF and that
 * row, and loadCookie reads it back with PF taking priority. The value getters parse the store's
 * string for the API host, and two of them fall back to PF. logout clears the store, the PF copy
 * and the row together.
 */
package com.velratix.wit.mvp.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velratix.wit.TheApp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.User;
import com.velratix.wit.db.greendao.UserDao;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

/**
 * COOKIE相关操作工具类
 * <p/>
 */
public class CookieUtils {

    /**
     * 保存COOKIE
     *
     * @param url     请求URL
     * @param cookies COOKIE
     */
    public static void setCookies(Context context, String url, String cookies) {
        // createInstance runs first because the sync at the end of this method goes through
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // cookies must not be null. Items are split on ';' only, so each keeps its leading space:
        // "a=1; b=2" sets "a=1" and " b=2" for url. Empty pieces, as from ";;", are skipped.
        for (String item : cookies.split(";")) {
            if (!TextUtils.isEmpty(item)) {
                cookieManager.setCookie(url, item);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除COOKIE
     */
    public static void clearCookies(Context context) {
        // From API 21 the store is cleared asynchronously with no callback, and flush persists the
        // change. Older levels use the synchronous calls and then sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
    }


    /**
     * 刷新COOKIE
     *
     * @param url     请求URL
     * @param cookies COOKIE
     */
    public static void refreshCookies(Context context, String url, String cookies) {
        e.b("------------刷新Cookie");
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Unlike setCookies, this accepts null or empty input, writing nothing but still syncing,
        // and it does not skip empty pieces.
        if (!TextUtils.isEmpty(cookies)) {
            for (String item : cookies.split(";")) {
                System.out.println(item.split("=")[0]);
                cookieManager.setCookie(url, item);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 退出登陆时，清除缓存的获取Cookie
     */
    public static void logout(Context context) {
        e.b("----------------清除cookie");
        CookieSyncManager.createInstance(context);
        // The store is cleared here and again inside clearCookies, and the PF copy is emptied
        // before the database step. A database failure is caught, so the store and PF are cleared
        // either way.
        CookieManager.getInstance().removeAllCookie();

        TheApp.PF.setCookie("");

        CookieUtils.clearCookies(context);
        try {
            // Uses the same fixed key "cookie" that saveCookie writes with and loadCookie reads
            // with.
            User cookiesEntity = com.ljy.devring.a_2.a(User.class).queryBuilder().where(UserDao.Properties.KeyCookie.eq("cookie")).unique();
            if ( cookiesEntity != null ) {
                e.b("退出登录清除数据库cookies成功");
                com.ljy.devring.a_2.a(User.class).deleteOne(cookiesEntity);
            } else {
                e.b("退出登录清除数据库cookies成功");
            }
        } catch (Exception ex) {
            e.d("退出登录清除数据库cookies异常:" + ex.getMessage());
        }
        e.b("----------------清除cookie:"+TextUtils.isEmpty(CookieUtils.getWebCookie()));
    }

    /**
     * 获取某个域名的某个Cookie
     *
     * @param cookieName :cookie名称
     * @return
     */
    public static String getCookieValue(String cookieName) {
        // Returns "" when the store has nothing for the API host or no entry matches.
        String cookieValue = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(UrlConfig.getApiHost());
        if (!TextUtils.isEmpty(cookies)) {
            String[] arrCookie = cookies.split(";");
            if (arrCookie != null && arrCookie.length > 0) {
                for (String oneCook : arrCookie) {
                    // contains is only a quick filter. A piece counts only if it splits into
                    // exactly two parts on '=' and its trimmed left part equals the name, so a
                    // value holding '=' is never returned, and the last match wins. Example: "a=1;
                    // geli-session=abc" with geli-session gives "abc".
                    if (oneCook.contains(cookieName)) {
                        String[] arr2 = oneCook.split("=");
                        if (arr2 != null && arr2.length == 2 && arr2[0].trim().equals(cookieName)) {
                            cookieValue = arr2[1];
                        }
                    }
                }
            }
        }
        return cookieValue;
    }

    /**
     * ！ 过滤Cookie，只保留geli-session和yuseraccount和yaccount还有geli-yuser和geli-yschool和city
     *
     * @param cookie
     * @return
     */
    public static String filterCookies(String cookie) {
        // A piece is kept when its text contains one of the six names anywhere, value included.
        // Example: "city=5; x=1" gives "city=5;".
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        String[] cookies = cookie.split(";");
        StringBuilder sbCookie = new StringBuilder();

        for (String ck : cookies) {
            if (ck.contains("yuseraccount")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
            if (ck.contains("yaccount")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
            if (ck.contains("geli-yuser")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
            if (ck.contains("geli-yschool")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
            if (ck.contains("geli-session")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
            if (ck.contains("city")) {
                sbCookie = CookieUtils.appendCookie(ck, sbCookie);
            }
        }
        return sbCookie.toString();
    }

    /**
     * Appends "name=value;" to the same builder and returns it. A piece without '=' or with an
     * empty name or value adds nothing, and only the text before a second '=' is kept as the
     * value, so " a=b=c" adds " a=b;" with the name's leading space.
     */
    private static StringBuilder appendCookie(String oneCookie, StringBuilder oldCookie) {
        String ary[] = oneCookie.split("=");
        if (ary.length > 1) {
            String tempName = ary[0];
            String tempValue = ary[1];
            if (!TextUtils.isEmpty(tempName) && !TextUtils.isEmpty(tempValue)) {
                oldCookie.append(tempName + "=");
                oldCookie.append(tempValue + ";");
            }
        }
        return oldCookie;
    }

    /**
     * Returns the persisted copy from loadCookie, not the live store.
     */
    public static String getRequestCookie() {
        return loadCookie();
    }

    /**
     * 获取接口域名下的Cookie
     *
     * @return
     */
    public static String getWebCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(UrlConfig.getApiHost());
        return cookies;
    }

    /**
     * 获取当前的SESSIONID
     *
     * @return
     */
    public static String getSessionId() {
        return CookieUtils.getCookieValue("geli-session");
    }

    /**
     * No PF fallback here, unlike getUserAccount and getAccount; the result is "" when the store
     * lacks geli-yschool.
     */
    public static String getSchool() {
        String schoolId = CookieUtils.getCookieValue("geli-yschool");
        if (TextUtils.isEmpty(schoolId)) {
            e.d("异常：yschool为空");
        }
        return schoolId;
    }

    /**
     * 获取当前用户的yuseraccount，Cookie中没有时从SP中读取
     *
     * @return
     */
    public static String getUserAccount() {
        // Reads the store first, then the PF value that LoginHelper.saveLoginInfo writes and
        // LoginHelper.logout clears. The result can still be empty.
        String useraccount = CookieUtils.getCookieValue("yuseraccount");
        if (TextUtils.isEmpty(useraccount)) {
            useraccount = TheApp.PF.getUseraccountId();
        }
        if (TextUtils.isEmpty(useraccount)) {
            e.d("yuseraccountId为空异常");
        }
        return useraccount;
    }

    /**
     * 获取当前账号的yaccount，Cookie中没有时从SP中读取
     *
     * @return
     */
    public static String getAccount() {
        // Same order as getUserAccount: the store first, then PF.getAccountId.
        String account = CookieUtils.getCookieValue("yaccount");
        if (TextUtils.isEmpty(account)) {
            account = TheApp.PF.getAccountId();
        }
        if (TextUtils.isEmpty(account)) {
            e.d("yaccountId为空异常");
        }
        return account;
    }

    /** The chat pages' names: getUserId is the yaccount, getAccountId the yuseraccount. */
    public static String getUserId() {
        return getAccount();
    }

    public static String getAccountId() {
        return getUserAccount();
    }

    public static String getSchoolId() {
        return getSchool();
    }

    /**
     * 保存返回的COOKIE
     *
     * @param cookies 返回的COOKIE
     */
    public static String saveCookie(String cookies) {
        // If the filtered text lacks geli-session, the live store's value, if any, is appended. For
        // example, response "geli-yuser=7" with session "abc" gives
        // "geli-yuser=7;geli-session=abc;".
        String curCookie = CookieUtils.filterCookies(cookies);// 只保留必要的COOKIE
        if (!curCookie.contains("geli-session") && !TextUtils.isEmpty(CookieUtils.getSessionId())) {
            curCookie += ("geli-session=" + CookieUtils.getSessionId()) + ";";
        }
        // An empty result writes nothing, so any earlier PF and database copies stay in place.
        if (!TextUtils.isEmpty(curCookie)) {
            TheApp.PF.setCookie(curCookie);
            User cookiesEntity = new User();
            cookiesEntity.setKeyCookie("cookie");
            cookiesEntity.setValueCookie(curCookie);
            try {
                Boolean isSaveSuccess = com.ljy.devring.a_2.a(User.class).insertOrReplaceOne(cookiesEntity);
                e.b("user保存数据库:" + isSaveSuccess);
            } catch (Exception ex) {
                e.d("cookie保存user数据库异常:" + ex.getMessage());
            }
        } else {
            e.d("保存cookies失败，cookies为空");
        }
        e.b("保存本地cookies：" + !TextUtils.isEmpty(curCookie));
        // Returned even when empty, so callers can check it.
        return curCookie;
    }

    /**
     * PF wins when it is nonempty. Otherwise the database value is returned, which is null when no
     * row exists or the query throws.
     */
    public static String loadCookie() {
        String theSpCookie = TheApp.PF.getCookie();
        String theDbCookie = null;
        try {
            User cookieEntity = com.ljy.devring.a_2.a(User.class).queryBuilder().where(UserDao.Properties.KeyCookie.eq("cookie")).unique();
            if (cookieEntity != null) {
                theDbCookie = cookieEntity.getValueCookie();
            }
        } catch (Exception ex) {
            e.d("查询数据库cookies异常:" + ex.getMessage());
        }
        e.b("获取cookie：spCookie=" + !TextUtils.isEmpty(theSpCookie) + "  dbCookie=" + !TextUtils.isEmpty(theDbCookie));
        return TextUtils.isEmpty(theSpCookie) ? theDbCookie : theSpCookie;
    }
}
