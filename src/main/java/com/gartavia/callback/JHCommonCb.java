/*
 * Callback that receives one string on success and one on failure.
 */
package com.gartavia.callback;

public interface JHCommonCb {
    void onSuccess(String str);

    void onFail(String str);
}
