// Stand-in for the 94玩 (kyzh) SDK's DialogUtils (not the real one): a loading dialog and an error dialog, shown on the main thread.
package com.kyzh.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class DialogUtils {
    private static ProgressDialog loading;

    public static void loadingStart(Activity activity, String text) {
        ui(() -> {
            if (loading != null) {
                loading.dismiss();
            }
            loading = ProgressDialog.show(activity, null, text);
        });
    }

    public static void dismissLoadingDialog() {
        ui(() -> {
            if (loading != null) {
                loading.dismiss();
                loading = null;
            }
        });
    }

    public static void showExceptionDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        ui(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).show());
    }

    private static void ui(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
