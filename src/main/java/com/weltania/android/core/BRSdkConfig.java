/*
 * Holds the sdk code, key and channel code that the caller sets, and loads the assets file
 * weltania_params.json into a static JSON object on first use. sdkUrl and requestUrl take a base
 * address from those params, then append a method path and the three codes as query parameters.
 */
package com.weltania.android.core;

import android.net.Uri;

import com.weltania.android.utils.BRLogger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * SDK 配置：sdk 编号、密钥、渠道编号，assets/weltania_params.json 中的参数，后台地址
 */
public class BRSdkConfig {
    private static final BRSdkConfig INSTANCE = new BRSdkConfig();
    private static JSONObject params;
    private String sdkCode;
    private String sdkKey;
    private String channelCode;

    public static BRSdkConfig getInstance() {
        return INSTANCE;
    }

    public void setSdkCode(String code) {
        sdkCode = code;
    }

    public void setSdkKey(String key) {
        sdkKey = key;
    }

    public void setChannelCode(String code) {
        channelCode = code;
    }

    /**
     * The cast is unchecked, so dv must have the type the JSON holds: if the key holds a number
     * and dv is a String, a ClassCastException is thrown where the result is assigned. A missing
     * key returns dv.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getParams(String key, T dv) {
        // Loaded once, under the class lock. b must already hold its Application; if it does not,
        // the lookup fails and is logged, and an empty object is cached, so every later key
        // returns its default.
        if (params == null) {
            try (InputStream in = b.getApplication().getAssets().open("weltania_params.json")) {
                params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                BRLogger.w(e, "weltania_params.json");
                params = new JSONObject();
            }
        }
        Object value = params.opt(key);
        return value == null ? dv : (T) value;
    }

    /** SDK 后台接口地址，带上 sdk 编号、密钥与渠道编号 */
    public static String sdkUrl(String method) {
        return url(getParams("SdkUrl", ""), method);
    }

    /** 请求转发后台接口地址 */
    public static String requestUrl(String method) {
        return url(getParams("RequestUrl", ""), method);
    }

    private static String url(String base, String method) {
        BRSdkConfig config = getInstance();
        // For base B and method "/game/sdk/login" this yields
        // B/game/sdk/login?sdkCode=…&sdkKey=…&channelCode=…, and Uri.Builder encodes each value.
        return Uri.parse(base + method).buildUpon()
                .appendQueryParameter("sdkCode", config.sdkCode)
                .appendQueryParameter("sdkKey", config.sdkKey)
                .appendQueryParameter("channelCode", config.channelCode)
                .build().toString();
    }
}
