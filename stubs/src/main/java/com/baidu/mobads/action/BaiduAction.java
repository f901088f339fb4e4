// Stand-in for the Baidu OCPC action SDK (not the real one): logs each call and keeps it in SENT.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduAction {
    /** What the SDK was sent, one "NAME detail" line per call. */
    public static final List<String> SENT = new ArrayList<>();

    public static void init(Context context, long appId, String appKey) {
        sent("init " + appId + " " + appKey);
    }

    public static void setActivateInterval(Context context, int days) {
        sent("setActivateInterval " + days);
    }

    public static void setPrintLog(boolean print) {
        sent("setPrintLog " + print);
    }

    public static void setPrivacyStatus(int status) {
        sent("setPrivacyStatus " + status);
    }

    public static void logAction(String type, JSONObject extra) {
        sent(type + " " + extra);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sent("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private static void sent(String line) {
        Log.d("BaiduAction", line);
        SENT.add(line);
    }
}
