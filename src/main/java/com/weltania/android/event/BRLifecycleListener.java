/*
 * Listener registered with a_2. The three extra methods are called only when the game Activity
 * forwards those events to a_2; onConfiguration receives onConfigurationChanged.
 */
package com.weltania.android.event;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期，以及游戏 Activity 转发的回调
 */
public interface BRLifecycleListener extends Application.ActivityLifecycleCallbacks {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfiguration(Configuration newConfig);
}
