/*
 * Shows or hides a text label over the current Activity's content view. Each call removes any
 * existing label and, if visible is true, builds a new one, so calling it after the foreground
 * Activity changes moves the label to the new Activity.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.android.core.a_2;
import com.weltania.android.utils.BRUtils;

/**
 * 悬浮球：显示在当前 Activity 的内容之上
 */
public class BRUIFloating {
    private static final BRUIFloating INSTANCE = new BRUIFloating();
    private TextView ball;

    public static BRUIFloating getInstance() {
        return INSTANCE;
    }

    public void setVisible(boolean visible) {
        // Runs on the main thread because it touches views; the ball field is read and written
        // only inside these posted tasks.
        BRUtils.mainThread(() -> {
            if (ball != null && ball.getParent() != null) {
                ((ViewGroup) ball.getParent()).removeView(ball);
            }
            ball = null;
            Activity activity = a_2.getCurrentActivity();
            if (!visible || activity == null) {
                return;
            }
            ball = new TextView(activity);
            ball.setText("悬浮球");
            ball.setTextColor(Color.WHITE);
            ball.setBackgroundColor(0x99000000);
            ball.setPadding(20, 20, 20, 20);
            FrameLayout content = activity.findViewById(android.R.id.content);
            // Added to the window's content frame with START|CENTER_VERTICAL, so the label sits at
            // the start edge, halfway down.
            content.addView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        });
    }
}
