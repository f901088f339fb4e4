package com.gartavia.callback;

/** The body the JuHe server answered, or null when the request failed. */
public interface JuHeWebResult {
    void result(String str);
}
