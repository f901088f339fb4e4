// Stand-in for the 94玩 (kyzh) SDK's AccountListener (not the real one): the answer to KyzhLib.startLogin.
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String sessionId, String uid);

    void error(String message);
}
