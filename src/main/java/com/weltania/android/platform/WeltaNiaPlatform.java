/*
 * Base for channel adapters. It stores the SDK code, key and channel code in BRSdkConfig and gives
 * subclasses static helpers for the current Activity, the Application, HTTP calls, main-thread
 * work and parameter lookups. Request methods such as onLogin(boolean), onProtocol and onExit show
 * built-in UI by default. The overloads taking a WeltaNiaState pass a finished result on through
 * b.a(). Two server calls also live here: an identity upload and a proxied request whose URL,
 * headers and body travel Base64-encoded.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.brplug.base64.Base64;
import com.brplug.okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.a_2;
import com.weltania.android.core.BRSdkConfig;
import com.weltania.android.core.b;
import com.weltania.android.data.BRLoginResult;
import com.weltania.android.data.WeltaNiaConfig;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.ui.BRUIExit;
import com.weltania.android.ui.BRUIFloating;
import com.weltania.android.ui.BRUILogin;
import com.weltania.android.ui.BRUIProtocol;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

import java.util.Map;

import org.json.JSONObject;

public class WeltaNiaPlatform {

    /**
     * Constructing with the default code yxchannelmain is the only case where the Walle lookup in
     * setSdkCode can change the channel code.
     */
    public WeltaNiaPlatform() {
        this("yxchannelmain", "boRan");
    }

    /**
     * setSdkCode can be overridden and is called from this constructor, so a subclass override
     * runs before that subclass's own field initialisers.
     */
    public WeltaNiaPlatform(String code, String key) {
        setSdkCode(code, key);
    }

    /**
     * Code and key are stored as given; only the channel code can differ. With code yxchannelmain
     * and a Walle value "abc", the channel code becomes "abc"; an empty Walle value keeps
     * yxchannelmain.
     */
    protected void setSdkCode(String code, String key) {
        BRSdkConfig.getInstance().setSdkCode(code);
        BRSdkConfig.getInstance().setSdkKey(key);
        if (TextUtils.equals(code, "yxchannelmain")) {
            String walleCode = BRUtils.getWalleChannel(getContext(), WeltaNiaConfig.walleChannel);
            if (!TextUtils.isEmpty(walleCode)) {
                code = walleCode;
            }
        }
        BRSdkConfig.getInstance().setChannelCode(code);// 自由渠道根据Walle替换渠道编号
    }

    protected static Activity getActivity() {
        return a_2.getCurrentActivity();
    }

    protected static Application getContext() {
        return b.getApplication();
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        a_2.a().addListener(listener);
    }

    protected void removeLifecycleListener(BRLifecycleListener listener) {
        a_2.a().removeListener(listener);
    }


    /**
     * Thin pass-throughs to BRUtils, so subclasses reach HTTP through this class alone.
     */
    protected static void httpGet(String url, BRHashMap params, BRHttpListener listener) {
        BRUtils.httpGet(url, params, listener);
    }

    protected static void httpPost(String url, BRHashMap params, BRHttpListener listener) {
        BRUtils.httpPost(url, params, listener);
    }

    /**
     * Posts identity data to the identify endpoint, with piStatus sent as the enum's numeric code
     * (unknown is 0). The listener gets true once checkSuccess has returned the data and false
     * from onFailure.
     */
    protected static void onSendIdentify(String id, String rn, String identify, String pi, PiStatus status, BRValueListener<Boolean> success) {
        String methodName = "/game/sdk/identify";
        BRHashMap params = new BRHashMap("platformOpenId", id)//
                .put("realName", rn).put("identify", identify)//
                .put("pi", pi).put("piStatus", status.code);
        httpPost(BRSdkConfig.sdkUrl(methodName), params, new BRHttpListener() {
            @Override
            protected void onSuccess(Response response) throws Throwable {
                JSONObject object = checkSuccess(response).getData();
                success.onValue(true);
                BRLogger.d(object.toString());
            }

            @Override
            protected void onFailure(Throwable e, String message) {
                success.onValue(false);
                BRLogger.w(e, message);
            }
        });
    }

    protected static void onReqRedirect(String url, ReqMode mode, Map<String, String> headers, Map<String, String> data, BRValueListener<String> success, BRValueListener<String> failure) {
        // An empty header or data map becomes an empty string, not "{}", and that empty string is
        // still Base64-encoded and sent.
        String h = BRUtils.isEmpty(headers) ? "" : new JSONObject(headers).toString();
        String d = BRUtils.isEmpty(data) ? "" : new JSONObject(data).toString();
        String methodName = "/handle_request";
        // The target's reply comes back Base64-encoded in urlResData and is decoded before it
        // reaches success; failure receives only the message text.
        BRHashMap params = new BRHashMap("url", Base64.encode(url))//
                .put("headers", Base64.encode(h))//
                .put("data", Base64.encode(d))//
                .put("type", mode.mode);//
        httpPost(BRSdkConfig.requestUrl(methodName), params, new BRHttpListener() {
            @Override
            protected void onSuccess(Response response) throws Throwable {
                JSONObject object = checkSuccess(response).getData();
                String urlResData = Base64.decode(object.getString("urlResData"));
                BRLogger.d(urlResData);
                success.onValue(urlResData);
            }

            @Override
            protected void onFailure(Throwable e, String message) {
                failure.onValue(message);
                BRLogger.w(e, message);
            }
        });
    }

    protected static void mainThread(BRUtils.Worker worker) {
        BRUtils.mainThread(worker);
    }

    /**
     * The default's type fixes T, so passing "" as the default returns a String.
     */
    protected <T> T getParams(String key, T dv) {
        return BRSdkConfig.getParams(key, dv);
    }

    protected String getMetaData(String key, String defaultValue) {
        return BRUtils.getMetaData(b.getApplication(), key, defaultValue);
    }

    /**
     * Like onRegister and the one-argument onPayment, this does nothing here; the behaviour is
     * left to subclasses.
     */
    public void showSplash() {
    }

    public void onProtocol() {
        new BRUIProtocol().show();
    }

    /**
     * Records agreement only for a success state but forwards every state; the boolean overload
     * below builds the state itself with an empty message.
     */
    @Deprecated
    public void onProtocolEnd(WeltaNiaState state) {
        if (state.getCode() == WeltaNiaState.Code.success) {
            BRShared.getInstance().setProtocolAgreed(true);
        }
        b.a().onProtocol(state);
    }

    public void onProtocolEnd(boolean success) {
        if (success) {
            // 用户已经同意协议
            BRShared.getInstance().setProtocolAgreed(true);
            b.a().onProtocol(WeltaNiaState.success(""));
        } else {
            // 用户不同意协议
            b.a().onProtocol(WeltaNiaState.failure(""));
        }
    }

    /**
     * Subclasses that override this without calling super leave the floating widget untouched.
     */
    public void onFloating(boolean visible) {
        BRUIFloating.getInstance().setVisible(visible);
    }

    public void onInit(WeltaNiaState state) {
        b.a().onInit(state);
    }

    public void onRegister(BRLoginResult user) {
    }

    /**
     * One-argument request overloads start work, here the login UI; the overloads taking a state
     * report a finished result.
     */
    public void onLogin(boolean visible) {
        BRUILogin.create(visible).start();
    }

    public void onLogin(WeltaNiaState state, WeltaNiaUser user) {
        b.a().onLogin(state, user);
    }

    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        b.a().onUpRole(state, role);
    }

    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        b.a().onPayment(state, pay);
    }

    public void onPayment(WeltaNiaPay pay) {
    }

    public void onLogout(WeltaNiaState state) {
        b.a().onLogout(state);
    }

    /**
     * Shows the exit dialog; onExit(state) below is the overload that reports the outcome.
     */
    public void onExit() {
        new BRUIExit().show();
    }

    public void onExit(WeltaNiaState state) {
        b.a().onExit(state);
    }

    /**
     * Numeric codes sent as piStatus by onSendIdentify: unknown 0, success 1, process 2, failure
     * 3.
     */
    enum PiStatus {
        unknown(0), success(1), process(2), failure(3);

        int code;

        PiStatus(int code) {
            this.code = code;
        }
    }

    /**
     * The mode string is sent as the type field of the proxied request in onReqRedirect.
     */
    enum ReqMode {
        postJson("postJson"), postForm("postForm"), get("get");

        String mode;

        ReqMode(String mode) {
            this.mode = mode;
        }
    }
}
