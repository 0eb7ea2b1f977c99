/*
 * Sets up process-wide state at start in a fixed order: the preferences object first, then DevRing
 * with the HTTP base URL and the database table managers, then DevRing.create(), then the
 * notification channel and the phone maker's push service. The base URL and the table managers are
 * both set in the window between DevRing.init and DevRing.create, so moving either outside that
 * window changes what create() sees.
 */
package com.velratix.wit;

import android.app.Application;
import android.os.Build;

import com.ljy.devring.DevRing;
import com.velratix.wit.cache.AppPrefs;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.DbHelper;
import com.velratix.wit.mvp.push.PushTokens;
import com.velratix.wit.notification.ChannelHelper;
import com.velratix.wit.util.RomUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.i;

/**
 * The application: user state (PF) and the DevRing framework are ready before any screen starts.
 */
public class TheApp extends Application {

    /**
     * The application id; UrlConfig names the storage folder after it.
     */
    public static final String PACKAGE_NAME = "com.velratix.wit";

    /**
     * Null until onCreate runs; it is assigned once there and never cleared in this class.
     */
    public static AppPrefs PF;

    @Override
    public void onCreate() {
        super.onCreate();
        // first: screens read PF in their onCreate
        PF = new AppPrefs(this);

        DevRing.init(this);
        // The base URL is whatever getApiHost returns with a slash appended, set after init and
        // before create.
        DevRing.configureHttp().setBaseUrl(UrlConfig.getApiHost() + "/");
        // database: opened and its table managers registered here, before create()
        DbHelper.init(this);
        DevRing.create();

        // every notification is posted to channel "default", which must exist from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.createDefaultChannel(this);
        }
        registerPush();
    }

    /**
     * Push registration on the phone maker's service (Huawei connects in LaunchActivity/AdActivity).
     * BasePushActivity reads the token or reg id back and binds it to the account.
     */
    private void registerPush() {
        // The branches are exclusive and checked in this order; on a device that none of the three
        // RomUtils checks match, nothing is registered here.
        if (RomUtils.isXiaomi()) {
            i.registerPush(this, "appid_xiaomi", "appkey_xiaomi");
        } else if (RomUtils.isVivo()) {
            // initialize runs before turnOnPush on the same PushClient instance; turnOnPush is
            // given no callback (null), so its outcome is not observed here.
            PushClient.getInstance(this).initialize();
            PushClient.getInstance(this).turnOnPush(null);
        } else if (RomUtils.isOppo()) {
            HeytapPushManager.init(this, false);
            // The callback gets a result code and a register id; only code 0 stores the id in
            // PushTokens, and any other code leaves the stored token as it was.
            HeytapPushManager.register(this, "appkey_oppo", "appsecret_oppo", (code, registerID) -> {
                if (code == 0) {
                    PushTokens.setOppoToken(registerID);
                }
            });
        }
    }
}
