/*
 * Base class for channel adapters. Subclasses report their channel SDK's outcomes through these
 * helpers, which build a WeltaNiaState and pass it to the WeltaNiaPlatform result methods. Success
 * states carry an empty message, and only init and login failures carry message text.
 */
package com.weltania.android.platform;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;

/**
 * 渠道基类：渠道 SDK 的结果经 super 的结果方法交回游戏（子类覆盖的是指令方法）
 */
public abstract class WeltaNiaChannel extends WeltaNiaPlatform {

    /**
     * Calling super explicitly reaches the WeltaNiaPlatform version even when a subclass overrides
     * onInit.
     */
    protected void onInitSuccess() {
        super.onInit(WeltaNiaState.success(""));
    }

    protected void onInitFailure(String message) {
        super.onInit(WeltaNiaState.failure(message));
    }

    protected void onLoginSuccess(String uid) {
        super.onLogin(WeltaNiaState.success(""), new WeltaNiaUser(uid));
    }

    /**
     * On failure the user passed on is null, not a WeltaNiaUser.
     */
    protected void onLoginFailure(String message) {
        super.onLogin(WeltaNiaState.failure(message), null);
    }

    protected void onUpRoleSuccess(WeltaNiaRole role) {
        super.onUpRole(WeltaNiaState.success(""), role);
    }

    protected void onUpRoleFailure(WeltaNiaRole role) {
        super.onUpRole(WeltaNiaState.failure(""), role);
    }

    protected void onPaymentSuccess(WeltaNiaPay pay) {
        super.onPayment(WeltaNiaState.success(""), pay);
    }

    protected void onPaymentFailure(WeltaNiaPay pay) {
        super.onPayment(WeltaNiaState.failure(""), pay);
    }

    protected void onLogoutSuccess() {
        super.onLogout(WeltaNiaState.success(""));
    }

    protected void onLogoutFailure() {
        super.onLogout(WeltaNiaState.failure(""));
    }
}
