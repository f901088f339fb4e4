/*
 * Callbacks through which the SDK reports the outcome of each operation to the game. Every call
 * carries a WeltaNiaState; login, role updates and payments also carry the user, role or payment
 * they concern.
 */
package com.weltania.android.event;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;

/**
 * 游戏接收 SDK 结果的监听，均在主线程回调
 */
public interface WeltaNiaListener {
    void onProtocol(WeltaNiaState state);

    void onInit(WeltaNiaState state);

    void onLogin(WeltaNiaState state, WeltaNiaUser user);

    void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    void onPayment(WeltaNiaState state, WeltaNiaPay pay);

    void onLogout(WeltaNiaState state);

    void onExit(WeltaNiaState state);
}
