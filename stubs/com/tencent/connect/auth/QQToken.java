// Stand-in for the QQ open SDK's QQToken (not served): the login's access token and open id.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    /**
     * This stub ignores expiresIn; the SDK's token also keeps the expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
