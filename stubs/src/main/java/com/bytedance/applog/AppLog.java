// Stand-in for the ByteDance AppLog SDK (not the real one): logs each call and keeps it in SENT.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    /** What the SDK was sent (GameReportHelper's events too), one "NAME detail" line per call. */
    public static final List<String> SENT = new ArrayList<>();

    public static void init(Context context, InitConfig config) {
        sent("init " + config.aid + " " + config.channel);
    }

    public static void onPause(Context context) {
        sent("onPause");
    }

    public static void onResume(Context context) {
        sent("onResume");
    }

    static void sent(String line) {
        Log.d("AppLog", line);
        SENT.add(line);
    }
}
