/*
 * Adapts the KyzhLib game SDK to the platform's channel interface. Each platform request (init,
 * login, role upload, payment, logout, exit) goes to the matching KyzhLib call, and each SDK
 * callback is turned into the inherited success or failure notifier. Login takes two stages: the
 * SDK's session id and uid are checked against a user-info endpoint, identity data from that
 * answer is uploaded, and only then is login reported. The Activity captured in onInit or onLogin
 * is reused by onPayment and by the lifecycle callbacks, so one of those must run first. Pending
 * role and payment objects are kept in fields so the asynchronous callbacks can report them.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brplug.okhttp3.OkHttpClient;
import com.brplug.okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 94玩渠道实现
 */
public class Br94WanChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * FLAG is the SDK code handed to the base in setSdkCode; TAG prefixes every channel toast and
     * the constructor log line.
     */
    static final String FLAG = "br94w";
    static final String TAG = "94玩";

    private OkHttpClient okHttp = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build();

    private WeltaNiaPay weltaniaPay;
    private WeltaNiaRole weltaniaRole;
    private Activity activity;

    /**
     * Registers for Activity lifecycle events as soon as the object is built, so the lifecycle
     * methods below need no separate registration step.
     */
    public Br94WanChannel() {
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    /**
     * Passes FLAG and a fixed key to the base whatever arguments arrive, so the Walle channel
     * substitution, which applies only to the default code, never happens here.
     */
    @Override
    protected void setSdkCode(String code, String key) {
        super.setSdkCode(FLAG, "br94w_sdk");
    }

    /**
     * Reports the protocol as accepted at once, without showing any UI of its own.
     */
    @Override
    public void onProtocol() {
        super.onProtocolEnd(true);
    }

    private void channelToast(String message) {
        BRUtils.longToast(String.format("%s:%s", TAG, message));
    }

    /**
     * Reads AppId, LoginKey and PayKey from the channel parameters, using an empty string when one
     * is absent. Success and failure arrive asynchronously, and a failure also shows a toast.
     */
    @Override
    public void onInit(WeltaNiaState weltaNiaState) {
        activity = getActivity();
        BRLogger.d("onInit...start...");
        KyzhLib.init(activity, getParams("AppId", ""), getParams("LoginKey", ""), getParams("PayKey", ""), true, true, new InitListener() {
            @Override
            public void success() {
                BRLogger.d("");
                Br94WanChannel.this.onInitSuccess();
            }

            @Override
            public void error() {
                BRLogger.d("");
                Br94WanChannel.this.onInitFailure("");
                channelToast("初始化失败");
            }
        });
        // Events from this SDK listener go through the logout notifiers, the same ones explicit
        // onLogout uses.
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                BRLogger.d("");
                Br94WanChannel.this.onLogoutSuccess();
            }

            @Override
            public void error(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onLogoutFailure();
            }
        });
        BRLogger.d("onInit....end....");
    }

    /**
     * The reload flag is only logged. A successful SDK login is not reported yet; its session id
     * and uid go to requestUserInfo for server verification.
     */
    @Override
    public void onLogin(boolean reload) {
        activity = getActivity();
        BRLogger.d("onLogin...start...%s", String.valueOf(reload));
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String sessionId, String uid) {
                BRLogger.d("%s %s", sessionId, uid);
                Br94WanChannel.this.requestUserInfo(sessionId, uid);
            }

            @Override
            public void error(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onLoginFailure(s);
                channelToast(s);
            }
        });
        BRLogger.d("onLogin....end....");
    }

    /**
     * Checks the SDK session with an HTTP GET and maps the server's numeric code to the outcome.
     * Code 1 uploads identity data and then reports login success. Codes 0, 2 and 3 report a bad
     * session id, a wrong appid or non-POST transfer, and a bad sign. Any other code reports an
     * unknown error.
     */
    private void requestUserInfo(String sessionId, String uid) {
        BRHashMap params = new BRHashMap();
        // The time is in whole seconds. The sign is the long MD5 of session id, AppId, time, the
        // version string 1.1 and LoginKey, joined with no separators. Session "abc", AppId "7" and
        // time 100 give "abc71001.1" followed by LoginKey.
        String Timestamp = System.currentTimeMillis() / 1000 + "";
        String verification = sessionId + getParams("AppId", "") + Timestamp + "1.1" + getParams("LoginKey", "");
        String sign = BRUtils.getLongMd5(verification);
        params.put("appid", getParams("AppId", "")).put("sdkversion", "1.1")
                .put("sessionid", sessionId).put("time", Timestamp).put("sign", sign);
        // UserInfoUrl in the channel parameters overrides the built-in endpoint.
        String userInfoUrl = getParams("UserInfoUrl", "http://db.92hwan.com/api/user_login.php");
        WeltaNiaPlatform.httpGet(userInfoUrl, params, new BRHttpListener() {
            @Override
            protected void onSuccess(Response response) throws Throwable {
                String responseData = response.body().string();
                BRLogger.d("%s", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getInt("code") == 1) {
                        String idCard = jsonObject.getJSONObject("data").getString("idcard");
                        String name = jsonObject.getJSONObject("data").getString("name");
                        String pi = jsonObject.getJSONObject("data").getString("pi");
                        // Login success is reported from this callback whatever Boolean it
                        // receives, so a failed identity upload still completes login. Missing
                        // data, idcard, name or pi makes org.json throw JSONException, which ends
                        // in a login failure with an empty message.
                        WeltaNiaPlatform.onSendIdentify(uid, name, idCard, pi, PiStatus.unknown, new BRValueListener<Boolean>() {
                            @Override
                            public void onValue(Boolean value) {
                                Br94WanChannel.this.onLoginSuccess(uid);
                            }
                        });
                    } else if (jsonObject.getInt("code") == 0) {
                        Br94WanChannel.this.onLoginFailure("sessionid 有误");
                    } else if (jsonObject.getInt("code") == 2) {
                        Br94WanChannel.this.onLoginFailure("检查appid是否传错了或者检查代码是不是用post方式传输数据");
                    } else if (jsonObject.getInt("code") == 3) {
                        Br94WanChannel.this.onLoginFailure("加密字符串 sign 有误");
                    } else {
                        Br94WanChannel.this.onLoginFailure("未知错误");
                    }
                } catch (JSONException e) {
                    BRLogger.w(e);
                    Br94WanChannel.this.onLoginFailure("");
                }

            }
        });
    }

    /**
     * Null and empty both become 无 ("none"), so every field routed through here reaches the SDK
     * non-blank.
     */
    private String fmtNull(String src) {
        return TextUtils.isEmpty(src) ? "无" : src;
    }

    /**
     * Stores the role in a field, and both callbacks report that field. If another onUpRole call
     * lands before the SDK answers, both callbacks report the newer role.
     */
    @Override
    public void onUpRole(WeltaNiaState weltaNiaState, WeltaNiaRole weltaniaRole) {
        this.weltaniaRole = weltaniaRole;
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(weltaniaRole));
        String roleName = fmtNull(weltaniaRole.getRoleName());
        String roleId = fmtNull(weltaniaRole.getRoleId());
        String roleLevel = fmtNull(weltaniaRole.getRoleLevel());
        String rolePower = fmtNull(weltaniaRole.getRolePower());
        String serverId = fmtNull(weltaniaRole.getServerId());
        String serverName = fmtNull(weltaniaRole.getServerName());
        KyzhLib.pushRoleInfo(roleName, roleId, roleLevel, rolePower, serverId, serverName, new GuestLoginListener() {
            @Override
            public void success() {
                BRLogger.d("");
                Br94WanChannel.this.onUpRoleSuccess(Br94WanChannel.this.weltaniaRole);
            }

            @Override
            public void error(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onUpRoleFailure(Br94WanChannel.this.weltaniaRole);
            }
        });
        BRLogger.d("onUpRole....end....");
    }

    /**
     * Order number and price are used as given, without fmtNull, and the order number fills two
     * arguments of the SDK call. The call uses the Activity saved by onInit or onLogin.
     */
    @Override
    public void onPayment(WeltaNiaPay weltaniaPay) {
        this.weltaniaPay = weltaniaPay;
        BRLogger.d("onPayment...start...%s", BRJson.toJson(weltaniaPay));
        String orderId = weltaniaPay.getOrderNum();
        String amount = weltaniaPay.getProductPrice();
        String serverId = fmtNull(weltaniaPay.getServerId());
        // The price is divided by 100 before it is sent, so a price of 600 is passed as money "6".
        String money = (BRUtils.fmtInt(amount) / 100) + "";
        String roleId = fmtNull(weltaniaPay.getRoleId());
        KyzhLib.startPay(activity, orderId, serverId, money, roleId, orderId, new PayListener() {
            @Override
            public void success(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onPaymentSuccess(Br94WanChannel.this.weltaniaPay);
            }

            @Override
            public void error(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onPaymentFailure(Br94WanChannel.this.weltaniaPay);
            }
        });
        BRLogger.d("onPayment....end....");
    }


    /**
     * Asks the SDK to log off and maps its callback to the logout notifiers; the state argument is
     * not read.
     */
    @Override
    public void onLogout(WeltaNiaState weltaNiaState) {
        BRLogger.d("onLogout...start...");
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                BRLogger.d("");
                Br94WanChannel.this.onLogoutSuccess();
            }

            @Override
            public void error(String s) {
                BRLogger.d("%s", s);
                Br94WanChannel.this.onLogoutFailure();
            }
        });
        BRLogger.d("onLogout....end....");
    }

    /**
     * Delegates to the base exit handling, with log lines before and after.
     */
    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        super.onExit();
        BRLogger.d("onExit....end....");
    }

    /**
     * Only logs; unlike the base method, no floating widget is shown or hidden for this channel.
     */
    @Override
    public void onFloating(boolean reload) {
        BRLogger.d("onFloating...start...%s", String.valueOf(reload));
    }

    /**
     * Each lifecycle callback from here on logs the event; all but the save-state one also call
     * BRUtils.isNotEmpty when the Activity is the one captured in onInit or onLogin.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    /**
     * Not compared with the tracked Activity; only logs.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        if (activity == this.activity) {
            BRUtils.isNotEmpty(activity);
        }
    }

    /**
     * Permission, activity-result and configuration events are logged and otherwise ignored by
     * this channel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);
    }

}
