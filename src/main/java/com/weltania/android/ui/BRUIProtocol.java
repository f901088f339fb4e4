/*
 * Asks once for agreement to the user agreement and privacy policy. If an agreement is already
 * stored, success is reported at once; otherwise a non-cancelable dialog reports success or
 * failure through b.onProtocol.
 */
package com.weltania.android.ui;

import android.app.AlertDialog;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.a_2;
import com.weltania.android.core.b;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

/**
 * 用户协议
 */
public class BRUIProtocol {

    public void show() {
        if (BRShared.getInstance().isProtocolAgreed()) {
            b.a().onProtocol(WeltaNiaState.success(""));
            return;
        }
        BRUtils.mainThread(() -> new AlertDialog.Builder(a_2.getCurrentActivity()).setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！请您阅读并同意《用户协议》与《隐私政策》，我们将按照协议保护您的个人信息。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    // The agreement is stored before reporting, so later calls skip the dialog.
                    // Declining stores nothing, so the next call asks again.
                    BRShared.getInstance().setProtocolAgreed(true);
                    b.a().onProtocol(WeltaNiaState.success(""));
                })
                .setNegativeButton("不同意", (d, w) -> b.a().onProtocol(WeltaNiaState.failure("")))
                .show());
    }
}
