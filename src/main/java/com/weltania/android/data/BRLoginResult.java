/*
 * Reads uid and token from the login reply's JSON object; optString gives "" for a missing key
 * rather than throwing.
 */
package com.weltania.android.data;

import org.json.JSONObject;

/**
 * 自由渠道登录接口的应答
 */
public class BRLoginResult {
    private final String uid;
    private final String token;

    public BRLoginResult(JSONObject data) {
        this.uid = data.optString("uid");
        this.token = data.optString("token");
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
