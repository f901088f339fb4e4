// Stand-in for the 94玩 (kyzh) SDK's entry point KyzhLib (not the real one): a plain sign-in and billing stand-in
// that keeps what it was sent and answers at once. Tests and the example drive it with signIn, setPaid and switchAccount.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import standin.StandInServer;

public final class KyzhLib {
    /** What pushRoleInfo was sent last. */
    public static String roleName, roleId, roleLevel, rolePower, serverId, serverName;
    /** What startPay was sent last. */
    public static String payOrderId, payServerId, payMoney, payRoleId, payExt;
    /** The signed-in account's settings: sessionId, uid, name, idcard, pi; null when signed out. */
    private static String[] account;
    private static boolean paid;
    private static LogoutListener changeListener;

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean option1, boolean option2, InitListener listener) {
        a.a.a.a.a_2.a = activity;
        a.a.a.a.a_2.e = appId;
        if (TextUtils.isEmpty(appId)) {
            listener.error();
        } else {
            listener.success();
        }
    }

    /** Test hook: the user signs in as the account kyzh.account.NAME in the stand-in server's settings (unknown: signed out). */
    public static void signIn(String name) {
        String v = StandInServer.SETTINGS.getProperty("kyzh.account." + name);
        account = v == null ? null : v.split(",");
    }

    /** Test hook: whether the user pays in later startPay calls (default not). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Test hook: the user switches account inside the SDK. */
    public static void switchAccount() {
        changeListener.success();
    }

    public static void startLogin(AccountListener listener) {
        if (account == null) {
            listener.error("未登录");
        } else {
            listener.success(account[0], account[1]);
        }
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String rolePower,
                                    String serverId, String serverName, GuestLoginListener listener) {
        KyzhLib.roleName = roleName;
        KyzhLib.roleId = roleId;
        KyzhLib.roleLevel = roleLevel;
        KyzhLib.rolePower = rolePower;
        KyzhLib.serverId = serverId;
        KyzhLib.serverName = serverName;
        listener.success();
    }

    public static void startPay(Activity activity, String orderId, String serverId, String money, String roleId,
                                String ext, PayListener listener) {
        payOrderId = orderId;
        payServerId = serverId;
        payMoney = money;
        payRoleId = roleId;
        payExt = ext;
        if (paid) {
            listener.success(orderId);
        } else {
            listener.error("未支付");
        }
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        listener.success();
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeListener = listener;
    }
}
