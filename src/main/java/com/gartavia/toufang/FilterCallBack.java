package com.gartavia.toufang;

/** The caller's answer to an event: 0 = reported, 1 = the server said not to report. */
public interface FilterCallBack {
    void filterResult(int result);
}
