// Stand-in for the 94玩 (kyzh) SDK's StringListener (not the real one): gets the token of a sent SMS code.
package com.kyzh.sdk2.listener;

public interface StringListener {
    void token(String token);
}
