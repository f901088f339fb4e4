// Stand-in for the 94玩 (kyzh) SDK's GuestLoginListener (not the real one): the answer to KyzhLib.pushRoleInfo and LogoffAmount.
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String message);
}
