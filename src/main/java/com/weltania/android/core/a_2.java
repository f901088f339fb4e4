/*
 * Tracks the Activity in front and passes each lifecycle event on to the registered
 * BRLifecycleListener objects. b registers the single instance with the Application, so lifecycle
 * calls arrive on their own. Permission results, activity results and configuration changes reach
 * listeners only when the game Activity forwards them to the last three methods. The dialogs and
 * the floating ball read getCurrentActivity to find a window to attach to.
 */
package com.weltania.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.event.BRLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity 生命周期：记录当前 Activity，并转发给渠道的监听
 */
public class a_2 implements Application.ActivityLifecycleCallbacks {
    private static final a_2 INSTANCE = new a_2();
    /**
     * Static and not synchronized. It is null before the first Activity is created and again after
     * the tracked Activity is destroyed, until another one is created or resumed.
     */
    private static Activity current;
    /**
     * Copy-on-write, so a listener can add or remove listeners while an event is being dispatched;
     * each loop iterates over the snapshot taken when it started.
     */
    private final List<BRLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public static Activity getCurrentActivity() {
        return current;
    }

    public void addListener(BRLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BRLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so an Activity is available before its first
        // onResume.
        current = activity;
        for (BRLifecycleListener l : listeners) l.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (BRLifecycleListener l : listeners) l.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        for (BRLifecycleListener l : listeners) l.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (BRLifecycleListener l : listeners) l.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (BRLifecycleListener l : listeners) l.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (BRLifecycleListener l : listeners) l.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed Activity is the tracked one, so a background Activity
        // that finishes does not drop the reference to the one in front.
        if (current == activity) {
            current = null;
        }
        for (BRLifecycleListener l : listeners) l.onActivityDestroyed(activity);
    }

    /** 游戏 Activity 的 onRequestPermissionsResult 中调用 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener l : listeners) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** 游戏 Activity 的 onActivityResult 中调用 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener l : listeners) l.onActivityResult(requestCode, resultCode, data);
    }

    /** 游戏 Activity 的 onConfigurationChanged 中调用 */
    public void onConfigurationChanged(Configuration newConfig) {
        for (BRLifecycleListener l : listeners) l.onConfiguration(newConfig);
    }
}
