/*
 * Keeps the push client that HuaweiPush.connect opened and uses it to ask HMS for a push token.
 * The result code goes to the caller's handler.
 */
package com.velratix.wit.mvp.push.huawei;

import com.huawei.hms.api.HuaweiApiClient;
import com.velratix.wit.mvp.push.huawei.agent.handler.GetTokenHandler;

/**
 * The HMS push agent: holds the client that HuaweiPush.connect opened and asks it for a token.
 */
public class HuaweiAgent {

    /**
     * Package-private and shared with HuaweiPush; it stays null until connect has run.
     */
    static HuaweiApiClient client;

    public static class Push {
        /**
         * The handler gets the result code of the request (-1 when HMS is not connected); the token
         * arrives later at HuaweiPushRevicer.onToken.
         */
        public static void getToken(GetTokenHandler handler) {
            int code = client == null ? -1
                    : com.huawei.hms.support.api.push.HuaweiPush.HuaweiPushApi.getToken(client);
            handler.onResult(code);
        }
    }
}
