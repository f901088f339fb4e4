// Stand-in for the 94玩 (kyzh) SDK's LogoutListener (not the real one): told when the user logs out or switches account inside the SDK.
package com.kyzh.sdk2.listener;

public interface LogoutListener {
    void success();

    void error(String message);
}
