/*
 * Keeps the protocol agreement and the last login in the app-private SharedPreferences file
 * "weltania". The file is fetched through b's Application on every call, so b must be initialized
 * first.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltania.android.core.b;

/**
 * SDK 的本地存储
 */
public class BRShared {
    private static final BRShared INSTANCE = new BRShared();
    private static final String PROTOCOL = "protocol_agreed";

    public static BRShared getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return b.getApplication().getSharedPreferences("weltania", Context.MODE_PRIVATE);
    }

    /** 用户是否已经同意协议 */
    public boolean isProtocolAgreed() {
        return sp().getBoolean(PROTOCOL, false);
    }

    public void setProtocolAgreed(boolean agreed) {
        sp().edit().putBoolean(PROTOCOL, agreed).apply();
    }

    /** 记录登录成功的账号与后台发的令牌（不存密码），供静默登录 */
    public void saveLogin(String account, String token) {
        // Also removes any "password" entry, so only the token remains. apply writes
        // asynchronously.
        sp().edit().putString("account", account).putString("token", token).remove("password").apply();
    }

    /** 上次登录的账号与令牌，没有时为 null */
    public String[] getLogin() {
        String account = sp().getString("account", null);
        // If only the account is stored, the token defaults to "".
        return account == null ? null : new String[]{account, sp().getString("token", "")};
    }
}
