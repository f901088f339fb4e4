/*
 * Stores the Application and the game's WeltaNiaListener, registers a_2 for lifecycle events and
 * hands every operation result back to the game. Each result method logs the name and state on the
 * calling thread, then posts the listener call to the main thread. The game therefore always
 * receives results on the main thread, and after the call that produced them has returned.
 */
package com.weltania.android.core;

import android.app.Application;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;

/**
 * SDK 入口：保存 Application 与游戏的监听，把结果交回游戏（主线程）
 */
public class b {
    private static final b INSTANCE = new b();
    private static Application application;
    private WeltaNiaListener listener;

    public static b a() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Must run before any result method and before BRShared or BRSdkConfig.getParams are used,
     * because both read the Application stored here. With a null listener, the posted calls throw
     * on the main thread.
     */
    public void a(Application app, WeltaNiaListener listener) {
        application = app;
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(a_2.a());
    }

    private void post(String name, WeltaNiaState state, BRUtils.Worker worker) {
        BRLogger.d("WELTANIA.RESULT: %s %s", name, state);
        BRUtils.mainThread(worker);
    }

    public void onProtocol(WeltaNiaState state) {
        post("protocol", state, () -> listener.onProtocol(state));
    }

    public void onInit(WeltaNiaState state) {
        post("init", state, () -> listener.onInit(state));
    }

    public void onLogin(WeltaNiaState state, WeltaNiaUser user) {
        post("login", state, () -> listener.onLogin(state, user));
    }

    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        post("upRole", state, () -> listener.onUpRole(state, role));
    }

    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        post("payment", state, () -> listener.onPayment(state, pay));
    }

    public void onLogout(WeltaNiaState state) {
        post("logout", state, () -> listener.onLogout(state));
    }

    public void onExit(WeltaNiaState state) {
        post("exit", state, () -> listener.onExit(state));
    }
}
