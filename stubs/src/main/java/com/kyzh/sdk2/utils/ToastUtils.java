// Stand-in for the 94玩 (kyzh) SDK's ToastUtils (not the real one): a long toast on the main thread.
package com.kyzh.sdk2.utils;

import android.app.Activity;
import android.widget.Toast;

public final class ToastUtils {
    public static void showL(Activity activity, String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }
}
