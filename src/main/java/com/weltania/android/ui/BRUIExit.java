/*
 * Asks on the current Activity whether to quit. Only the exit button reports success to the game
 * through b.onExit; cancel closes the dialog and reports nothing.
 */
package com.weltania.android.ui;

import android.app.AlertDialog;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.a_2;
import com.weltania.android.core.b;
import com.weltania.android.utils.BRUtils;

/**
 * 退出游戏
 */
public class BRUIExit {

    public void show() {
        BRUtils.mainThread(() -> new AlertDialog.Builder(a_2.getCurrentActivity()).setTitle("提示").setMessage("退出游戏?")
                .setPositiveButton("退出", (d, w) -> b.a().onExit(WeltaNiaState.success("")))
                .setNegativeButton("取消", null)
                .show());
    }
}
