// Stand-in for the 94玩 (kyzh) SDK's PayListener (not the real one): the answer to KyzhLib.startPay.
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String message);

    void error(String message);
}
