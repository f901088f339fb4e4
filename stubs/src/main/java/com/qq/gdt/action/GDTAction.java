// Stand-in for the Tencent GDT action SDK (not the real one): logs each call and keeps it in SENT.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    /** What the SDK was sent, one "NAME detail" line per call. */
    public static final List<String> SENT = new ArrayList<>();

    public static void init(Context context, String actionSetId, String secretKey) {
        sent("init " + actionSetId + " " + secretKey);
    }

    public static void logAction(String type, JSONObject extra) {
        sent(type + " " + extra);
    }

    public static void setUserUniqueId(String id) {
        sent("setUserUniqueId " + id);
    }

    private static void sent(String line) {
        Log.d("GDTAction", line);
        SENT.add(line);
    }
}
