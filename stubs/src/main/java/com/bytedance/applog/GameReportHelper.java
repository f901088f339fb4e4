// Stand-in for the ByteDance AppLog SDK's GameReportHelper (not the real one): each game event goes to AppLog.SENT.
package com.bytedance.applog;

/**
 * Events only become logged lines in AppLog.SENT here; ByteDance's helper reports them to its
 * servers.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.sent("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.sent("log_in " + method + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.sent("create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.sent("update_level " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
        AppLog.sent("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + isSuccess + " " + amount);
    }
}
