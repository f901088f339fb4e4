/*
 * Implements WeltaNiaListener for tests by turning each callback into one string in a synchronized
 * list, so tests can compare whole sequences. A callback arriving off the main thread is stored as
 * off-main, which breaks any such comparison. Two static helpers serve all the test classes: await
 * drives the Robolectric main looper while polling a condition, and param writes into
 * BRSdkConfig's static parameter object by reflection.
 */
package com.weltania.android.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.BRSdkConfig;
import com.weltania.android.event.WeltaNiaListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** The game's listener in tests: records each result as "name:code[:detail]", and "off-main" if not on the main thread. */
class ResultRecorder implements WeltaNiaListener {
    /**
     * Synchronized because callbacks may add from worker threads while a test reads.
     */
    final List<String> results = Collections.synchronizedList(new ArrayList<>());

    private void add(String name, WeltaNiaState state, String detail) {
        // Example: onLogin with a success state and uid 100001 gives login:success:100001 when
        // getCode returns success.
        results.add(Looper.myLooper() != Looper.getMainLooper() ? "off-main"
                : name + ":" + state.getCode() + (detail == null ? "" : ":" + detail));
    }

    /** Runs the main looper, polling up to 10 s until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // 200 rounds of 50 ms make the 10 s limit. On timeout it returns quietly, leaving the
        // failure to the caller's assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sets a parameter as if weltania_params.json held it. */
    static void param(String key, Object value) throws Exception {
        // The read comes before the reflective access to params. The put then changes the static
        // object for every later reader in the same JVM, and a null params would make it throw
        // NullPointerException.
        BRSdkConfig.getParams(key, null);
        Field params = BRSdkConfig.class.getDeclaredField("params");
        params.setAccessible(true);
        ((JSONObject) params.get(null)).put(key, value);
    }

    @Override
    public void onProtocol(WeltaNiaState state) {
        add("protocol", state, null);
    }

    @Override
    public void onInit(WeltaNiaState state) {
        add("init", state, null);
    }

    @Override
    public void onLogin(WeltaNiaState state, WeltaNiaUser user) {
        // With no user, the detail is the state's message, which is how failure texts reach the
        // test strings.
        add("login", state, user == null ? state.getMessage() : user.getUid());
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        add("upRole", state, role.getRoleId());
    }

    @Override
    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        add("payment", state, pay.getOrderNum());
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        add("logout", state, null);
    }

    @Override
    public void onExit(WeltaNiaState state) {
        add("exit", state, null);
    }
}
