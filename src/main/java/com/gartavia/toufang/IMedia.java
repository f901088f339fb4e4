/*
 * Defines the calls a game makes on one ad medium: SDK setup in the Application and later, account
 * and role events, payments, and the Activity lifecycle and permission results. register,
 * initTouFangSDK and roleLogin also take a FilterCallBack, through which the medium reports
 * whether the event was reported or the server said to skip it.
 */
package com.gartavia.toufang;

import android.content.Context;

/** One ad medium: the game's events, reported to that medium's SDK. */
public interface IMedia {
    void initTouFangSDKInApplication(Context context);

    void initTouFangSDK(Context context, FilterCallBack callBack);

    void register(Context context, String userId, FilterCallBack callBack);

    void login(Context context, String userId);

    void roleCreate(Context context, String userId, String roleId, String roleName, String serverId, String serverName, String roleLevel);

    void roleLogin(Context context, String userId, String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack callBack);

    void roleLevelup(Context context, String userId, String roleId, String roleName, String serverId, String serverName, String roleLevel);

    void pay(Context context, String userId, String productName, String productId, String productPrice, String orderId);

    void onPause(Context context);

    void onResume(Context context);

    void onDestroy(Context context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
