/*
 * Reports install, registration, role login and purchase events to the GDTAction SDK, but only
 * after an HTTP check says the event should be reported. Each event method builds a query string
 * of device and user fields, then Base64-encodes and signs it (the pay step's second check sends
 * its query string unencoded and unsigned). It then calls a check method that sleeps, queries on a
 * worker thread and answers through a JHCommonCb, where onFail means "report" and onSuccess means
 * "skip". The SDK is started lazily on the first reported event, tracked by gdt_isInited, and
 * roleLogin stores the server and role ids that pay later sends.
 */
package com.gartavia.toufang;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.gartavia.callback.JHCommonCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeSHA256;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSDKTouFangMedia_GuangDianTong implements IMedia {
    /**
     * Whether GDTAction.init and the START_APP event have run; the install path, register,
     * roleLogin and pay read it to start the SDK at most once. It is set to false in
     * initTouFangSDK once a usable set id is found, and to true inside whichever report callback
     * first starts the SDK.
     */
    private Boolean gdt_isInited;
    /**
     * Read from juhe_config.xml on each initTouFangSDK call. A null, empty, "null" or "0" value
     * turns every event method into a logging no-op.
     */
    private String gdt_actionSetId;
    private String gdt_secretKey;
    /**
     * server_id and role_id are copied in roleLogin and sent with the pay check. Until roleLogin
     * runs they are null, and string concatenation writes them as the text null.
     */
    private String server_id;
    private String role_id;

    @Override
    public void initTouFangSDKInApplication(Context context) {
        // Only logs; no SDK work happens at application start.
        Log.d("toufang", "GuangDianTong initTouFangSDKInApplication");
    }

    @Override
    public void initTouFangSDK(final Context context, FilterCallBack filterCallBack) {
        Log.d("toufang", "GuangDianTong initTouFangSDK");
        // Both values are needed by every GDTAction.init call below, so they must be read before
        // any other event method can report.
        gdt_actionSetId = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_GDT_SetId");
        gdt_secretKey = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_GDT_SecretKey");
        // Without a usable set id nothing is sent to the server and filterCallBack is never
        // called.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
            return;
        }

        // Set before the install check, so later events see false and start the SDK themselves
        // even when the install branch is skipped.
        gdt_isInited = false;
        Activity activity = (Activity) context;
        // The install event is checked only when JuHeUtils.IsInstalled reports false. Otherwise
        // this method ends without calling filterCallBack.
        if (!JuHeUtils.IsInstalled(activity)) {
            // The same getImei value fills both idfa and idfv; the server's answer decides whether
            // this install is reported.
            String data = "do=active&is_crack=0"
                    + "&gid=" + JuHeUtils.getAdGid(activity)
                    + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                    + "&os_ver=" + android.os.Build.VERSION.RELEASE
                    + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                    + "&machine_version=" + android.os.Build.MODEL
                    + "&mac=" + JuHeUtils.getMacAddr(activity)
                    + "&idfa=" + JuHeUtils.getImei(activity)
                    + "&idfv=" + JuHeUtils.getImei(activity)
                    + "&os=" + "android"
                    + "&adid=" + JuHeUtils.getAdId(activity)
                    + "&oaid=" + JuHeUtils.getOaid();
            Log.d("toufang", "doNewAdInstall, data = " + data);
            // Base64.DEFAULT wraps the output in lines and ends it with a newline, and the
            // signature below is computed over exactly this encoded text.
            String data_base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            // The sign is the shaEncrypt of the encoded data followed by the API secret constant,
            // so changing either the encoding flags or the data invalidates it.
            String params = "data=" + data_base64
                    + "&sign=" + JuHeSHA256.shaEncrypt(data_base64 + JuHeConstants.SJJH_NEW_AD_API_SECRET);
            // onSuccess means the server told us to skip reporting (filter result 1); onFail means
            // report (filter result 0).
            final JHCommonCb cb = new JHCommonCb() {
                @Override
                public void onSuccess(String str) {
                    Log.d("toufang", "gdt init not report");
                    filterCallBack.filterResult(1);
                }

                @Override
                public void onFail(String str) {
                    Log.d("toufang", "gdt init report");
                    filterCallBack.filterResult(0);

                    // Starts the SDK, marks the audience type and sends START_APP, then records
                    // that the start is done so later events do not repeat it.
                    GDTAction.init(context, gdt_actionSetId, gdt_secretKey);
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("audience_type", 1); // 设置广告受众类型
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("START_APP", extra); // 发送START_APP事件类型，开始监测广告效果
                    gdt_isInited = true;
                }
            };

            // Returns at once; the callback fires about three seconds later or more, from the
            // checking thread.
            adStatusCheck_V2(params, cb);
        }
    }

    @Override
    public void register(final Context context, final String userid, FilterCallBack filterCallBack) {
        Log.d("toufang", "GuangDianTong register, userid = " + userid);
        // Registration proceeds even if the install event was skipped; the SDK is started below if
        // needed.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
            return;
        }

        Activity activity = (Activity) context;
        // Unlike the login and pay checks, server_id is always 0 here because no role exists yet
        // at registration.
        String data = "do=reg&is_crack=0"
                + "&gid=" + JuHeUtils.getAdGid(activity)
                + "&user_name=" + userid
                + "&server_id=0"
                + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                + "&os_ver=" + android.os.Build.VERSION.RELEASE
                + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                + "&machine_version=" + android.os.Build.MODEL
                + "&mac=" + JuHeUtils.getMacAddr(activity)
                + "&idfa=" + JuHeUtils.getImei(activity)
                + "&idfv=" + JuHeUtils.getImei(activity)
                + "&os=" + "android"
                + "&adid=" + JuHeUtils.getAdId(activity)
                + "&platform=" + "juhe"
                + "&oaid=" + JuHeUtils.getOaid();
        Log.d("toufang", "doNewAdRegister, data = " + data);
        String data_base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        String params = "data=" + data_base64
                + "&sign=" + JuHeSHA256.shaEncrypt(data_base64 + JuHeConstants.SJJH_NEW_AD_API_SECRET);
        final JHCommonCb cb = new JHCommonCb() {
            @Override
            public void onSuccess(String str) {
                Log.d("toufang", "gdt register not report");
                filterCallBack.filterResult(1);
            }

            @Override
            public void onFail(String str) {
                Log.d("toufang", "gdt register report");
                filterCallBack.filterResult(0);

                // First reported event after launch: start the SDK here with the same START_APP
                // sequence used at install time.
                if (!gdt_isInited) {
                    Log.d("toufang", "gdt init at register");
                    GDTAction.init(context, gdt_actionSetId, gdt_secretKey);
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("audience_type", 1); // 设置广告受众类型
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("START_APP", extra); // 发送START_APP事件类型，开始监测广告效果
                    Log.d("toufang", "start gdt init  at register 1");
                    gdt_isInited = true;
                    // report the registration once the freshly initialised SDK has had time to start
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("userid", userid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTAction.logAction("REGISTER", extra); // 发送注册事件类型
                        }
                    }, 3000);
                } else {
                    // The SDK is already running, so the REGISTER event with the user id is sent
                    // at once.
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("userid", userid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("REGISTER", extra);
                }
            }
        };
        adStatusCheck_V2(params, cb);
    }

    @Override
    public void login(final Context context, String userid) {
        Log.d("toufang", "GuangDianTong login, userid = " + userid);
        // Only logs the call; no check request or SDK event is sent on account login.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    @Override
    public void roleCreate(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang", "GuangDianTong roleCreate, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
        // Only logs; role creation is not reported.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    @Override
    public void roleLogin(final Context context, final String userid, final String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack filterCallBack) {
        Log.d("toufang", "GuangDianTong roleLogin, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
            return;
        }

        // Kept for pay, whose check sends these ids even though pay receives no server or role
        // argument.
        server_id = serverId;
        role_id = roleId;

        Activity activity = (Activity) context;
        String data = "do=login&is_crack=0"
                + "&gid=" + JuHeUtils.getAdGid(activity)
                + "&user_name=" + userid
                + "&server_id=" + serverId
                + "&role_id=" + roleId
                + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                + "&os_ver=" + android.os.Build.VERSION.RELEASE
                + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                + "&machine_version=" + android.os.Build.MODEL
                + "&mac=" + JuHeUtils.getMacAddr(activity)
                + "&idfa=" + JuHeUtils.getImei(activity)
                + "&idfv=" + JuHeUtils.getImei(activity)
                + "&os=" + "android"
                + "&adid=" + JuHeUtils.getAdId(activity)
                + "&platform=" + "juhe"
                + "&oaid=" + JuHeUtils.getOaid();
        Log.d("toufang", "doNewAdRoleLogin, data = " + data);
        String data_base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        String params = "data=" + data_base64
                + "&sign=" + JuHeSHA256.shaEncrypt(data_base64 + JuHeConstants.SJJH_NEW_AD_API_SECRET);

        // Same report and skip split as register; on report the user id is bound with
        // setUserUniqueId instead of logging an event.
        final JHCommonCb cb = new JHCommonCb() {
            @Override
            public void onSuccess(String str) {
                Log.d("toufang", "gdt login  not report");
                filterCallBack.filterResult(1);
            }

            @Override
            public void onFail(String str) {
                Log.d("toufang", "gdt login report");
                filterCallBack.filterResult(0);

                // When the SDK has to be started here, binding the user id waits 3000 ms, as the
                // register path does for its event.
                if (!gdt_isInited) {
                    Log.d("toufang", "gdt init at login");
                    GDTAction.init(context, gdt_actionSetId, gdt_secretKey);
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("audience_type", 1); // 设置广告受众类型
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("START_APP", extra); // 发送START_APP事件类型，开始监测广告效果
                    Log.d("toufang", "start gdt init  at login 1");
                    gdt_isInited = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            GDTAction.setUserUniqueId(userid); // 设置user unique id
                        }
                    }, 3000);
                } else {
                    GDTAction.setUserUniqueId(userid); // 设置user unique id
                }
            }
        };
        adStatusCheck_V2(params, cb);
    }

    @Override
    public void roleLevelup(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang", "GuangDianTong roleLevelup, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
        // Only logs; level changes are not reported.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    @Override
    public void pay(final Context context, final String userid, final String productName, final String productId, final String productPrice, final String orderId) {
        Log.d("toufang", "GuangDianTong pay, " + userid + ", " + productName + ", " + productId + ", " + productPrice + ", " + orderId);
        Log.d("toufang", "gdt_actionSetId = " + gdt_actionSetId);
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
            return;
        }

        // Final so the nested callbacks can pass it to adPayStatusCheck.
        final Activity activity = (Activity) context;
        // order_id is added, and server_id and role_id come from the last roleLogin rather than
        // from this call.
        String data = "do=pay&is_crack=0"
                + "&gid=" + JuHeUtils.getAdGid(activity)
                + "&user_name=" + userid
                + "&server_id=" + server_id
                + "&role_id=" + role_id
                + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                + "&os_ver=" + android.os.Build.VERSION.RELEASE
                + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                + "&machine_version=" + android.os.Build.MODEL
                + "&mac=" + JuHeUtils.getMacAddr(activity)
                + "&idfa=" + JuHeUtils.getImei(activity)
                + "&idfv=" + JuHeUtils.getImei(activity)
                + "&os=" + "android"
                + "&adid=" + JuHeUtils.getAdId(activity)
                + "&platform=" + "juhe"
                + "&oaid=" + JuHeUtils.getOaid()
                + "&order_id=" + orderId;

        Log.d("toufang", "pay, check_new data = " + data);
        String data_base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        String params = "data=" + data_base64
                + "&sign=" + JuHeSHA256.shaEncrypt(data_base64 + JuHeConstants.SJJH_NEW_AD_API_SECRET);
        // Two checks run in series: the general ad status check first, then, only on its report
        // answer, the payment check. A PURCHASE event is sent only if both say report. This path
        // never calls a FilterCallBack.
        final JHCommonCb cb = new JHCommonCb() {
            @Override
            public void onSuccess(String str) {
                Log.d("toufang", "toutiao pay check_new  not report");
            }

            @Override
            public void onFail(String str) {
                Log.d("toufang", "toutiao pay check_new report");

                // Second-stage callback; its onFail means the payment check also asked for the
                // purchase to be reported.
                JHCommonCb cb = new JHCommonCb() {
                    @Override
                    public void onSuccess(String str) {
                        Log.d("toufang", "toutiao pay check_pay_method not report");
                    }

                    @Override
                    public void onFail(String str) {
                        Log.d("toufang", "toutiao pay check_pay_method report");

                        // Same lazy SDK start as the other events; the purchase is delayed 3000 ms
                        // after a fresh start.
                        if (!gdt_isInited) {
                            Log.d("toufang", "start gdt init at pay");
                            GDTAction.init(context, gdt_actionSetId, gdt_secretKey);
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("audience_type", 1); // 设置广告受众类型
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTAction.logAction("START_APP", extra); // 发送START_APP事件类型，开始监测广告效果
                            Log.d("toufang", "start gdt init  at pay 1");
                            gdt_isInited = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    JSONObject extra = new JSONObject();
                                    try {
                                        // The price string gets "00" appended to turn yuan into
                                        // fen, so a productPrice of "6" is sent as "600" in both
                                        // price and value.
                                        extra.put("price", productPrice + "00"); // 设置综合考虑货币、规格等换算因素后的1元等值货币价值，并以分为单位
                                        extra.put("value", productPrice + "00"); // 设置订单的支付金额，并以分为单位
                                        extra.put("ordernum", orderId); // 设置订单号
                                        extra.put("userid", userid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    GDTAction.logAction("PURCHASE", extra); // 发送付费事件类型，开始监测广告效果
                                }
                            }, 3000);
                        } else {
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("price", productPrice + "00"); // 设置综合考虑货币、规格等换算因素后的1元等值货币价值，并以分为单位
                                extra.put("value", productPrice + "00"); // 设置订单的支付金额，并以分为单位
                                extra.put("ordernum", orderId); // 设置订单号
                                extra.put("userid", userid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTAction.logAction("PURCHASE", extra); // 发送付费事件类型，开始监测广告效果
                        }
                    }
                };

                // Runs on the first check's worker thread and starts another thread, adding a
                // second three-second pause before the payment check.
                adPayStatusCheck(activity, productName, productId, productPrice, orderId, cb);
            }
        };

        adStatusCheck_V2(params, cb);
    }

    @Override
    public void onPause(Context context) {
        Log.d("toufang", "GuangDianTong onPause");
        // Only logs; pause is not forwarded to the SDK.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    @Override
    public void onResume(Context context) {
        Log.d("toufang", "GuangDianTong onResume");
        // Only logs; resume is not forwarded to the SDK.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("toufang", "GuangDianTong onRequestPermissionsResult");
        // Only logs; permission results are not used.
        if (gdt_actionSetId == null || gdt_actionSetId.equals("") || gdt_actionSetId.equals("null") || gdt_actionSetId.equals("0")) {
        }
    }

    /**
     * Sends the signed params to the ad status endpoint on a new thread and maps the answer onto
     * cb. A code of 1 calls onSuccess (skip); any other code, a missing code, a null response or a
     * JSON parse failure calls onFail (report).
     */
    public void adStatusCheck_V2(final String adParams, final JHCommonCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fixed three-second pause before the request. If interrupted, the stack trace
                    // is printed and the request is still sent.
                    Thread.currentThread().sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                JuHeWebAction.getInstance().doJuHeCheckAdStatus_V2(adParams, new JuHeWebResult() {
                    @Override
                    public void result(String res) {

                        // A null result is treated like a failed parse, so events are reported
                        // when the check itself fails.
                        if (res == null) {
                            // 请求失败时与应答解析异常一样上报
                            cb.onFail("report");
                            return;
                        }
                        Log.d("kxd", "doJuHeCheckAdStatus + " + res);

                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // optInt yields 0 for a missing code, which falls into the report
                            // branch.
                            int code = jsonObject.optInt("code");
                            // code 1 means the event must not be reported
                            if (code == 1) {
                                cb.onSuccess("not report");
                            } else {
                                cb.onFail("report");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cb.onFail("report");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the payment status endpoint whether a purchase should be reported. The meaning of code
     * is reversed here: 1 calls onFail (report) and any other number calls onSuccess (skip). A
     * null response or unparsable JSON also reports.
     */
    public void adPayStatusCheck(final Activity activity, final String productName, final String productId, final String productPrice, final String order_id, final JHCommonCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same three-second pause as adStatusCheck_V2, applied again after that check
                    // has already waited.
                    Thread.currentThread().sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Sent as plain text, not Base64-encoded or signed. It uses the user id from
                // JuHeUserInfo rather than the pay caller's userid, and a fixed server_id of 0.
                String data = "gid=" + JuHeUtils.getAdGid(activity)
                        + "&user_name=" + JuHeUserInfo.getInstance().getJuhe_userid()
                        + "&server_id=" + "0"
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + android.os.Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + android.os.Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&platform=" + "juhe"
                        + "&oaid=" + JuHeUtils.getOaid()
                        + "&order_id=" + order_id;
                Log.d("kxd", "onJrttEventPurchase, data = " + data);

                JuHeWebAction.getInstance().doJuHeCheckAdPayStatus(data, new JuHeWebResult() {
                    @Override
                    public void result(String res) {
                        if (res == null) {
                            // 请求失败时与应答解析异常一样上报
                            cb.onFail("report");
                            return;
                        }
                        Log.d("kxd", "doJuHeCheckAdStatus + " + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // Read as a string and parsed as an int, so a numeric string "1" and a
                            // number 1 both select the report branch.
                            String code = jsonObject.optString("code");
                            // here code 1 means the payment must be reported
                            if (Integer.parseInt(code) == 1) {
                                cb.onFail("report");
                            } else {
                                cb.onSuccess("not report");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cb.onFail("report");
                        }
                    }
                });
            }
        }).start();
    }
}
