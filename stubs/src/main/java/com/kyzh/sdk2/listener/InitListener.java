// Stand-in for the 94玩 (kyzh) SDK's InitListener (not the real one): the answer to KyzhLib.init.
package com.kyzh.sdk2.listener;

public interface InitListener {
    void success();

    void error();
}
