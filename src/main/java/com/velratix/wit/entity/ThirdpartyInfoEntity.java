/*
 * Holds a third-party login result: fixed string fields for the source, app id, result code,
 * scope, state, auth code, uuid and openid, plus a map that catches every other key. As a fastjson
 * ExtraProcessable, it receives each JSON key with no matching property through processExtra,
 * which stores it in extra. When the object is written back out, the unwrapped getter spreads
 * those entries at the top level beside the fixed fields.
 */
package com.velratix.wit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ThirdpartyInfoEntity implements ExtraProcessable {

    private String source;
    private String app_id;
    private String result_code;
    private String scope;
    private String state;
    private String auth_code;
    private String uuid;
    private String openid;
    /**
     * The rest of the QQ / WeChat profile, sent on whole in authedData.
     */
    private Map<String, Object> extra = new LinkedHashMap<>();

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * With unwrapped set, fastjson writes each map entry as a sibling key instead of nesting them
     * under extra; there is no setter, so the map fills only through processExtra.
     */
    @JSONField(unwrapped = true)
    public Map<String, Object> getExtra() {
        return extra;
    }

    @Override
    public void processExtra(String key, Object value) {
        extra.put(key, value);
    }
}
