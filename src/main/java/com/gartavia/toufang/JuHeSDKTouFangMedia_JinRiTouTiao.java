/*
 * Passes the game's install, register, role login and pay events to the AppLog and
 * GameReportHelper libraries, but only after a remote check allows it. Each of these paths builds
 * a query string of device and account fields, wraps it as Base64 with a sign, and posts it
 * through adStatusCheck_V2. A reply code of 1 means skip reporting; anything else, including a
 * null or unparsable reply, means report. Pay adds a second check, adPayStatusCheck, whose code
 * meaning is reversed. AppLog is set up lazily by whichever path first decides to report, and
 * FilterCallBack receives 1 for skip and 0 for report.
 */
package com.gartavia.toufang;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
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

/**
 * Every hook first requires jrtt_aid to be something other than null, "", "null" or "0"; for
 * example, a config value of "0" turns all reporting off. When the id is usable, jrtt_isInited is
 * false until the first AppLog.init, so role create, level up, pause and resume do nothing until
 * one of the report paths has initialised AppLog.
 */
public class JuHeSDKTouFangMedia_JinRiTouTiao implements IMedia {

    // my config
    private String jrtt_aid;

    // my variable
    private Boolean jrtt_isInited;
    /**
     * Hold the values from the latest roleLogin that passed the id check; pay copies them into its
     * check request, so pay sends whatever roleLogin stored last.
     */
    private String role_id;
    private String server_id;

    /**
     * Only logs; no setup happens at application start, so AppLog is configured later from the
     * remote-check callbacks.
     */
    @Override
    public void initTouFangSDKInApplication(Context context) {
        Log.d("toufang", "toutiao initTouFangSDKInApplication");

    }

    @Override
    public void initTouFangSDK(Context context, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao initTouFangSDK");

        // Reads the id from juhe_config.xml under JuHe_JRTT_AID; every other hook reads this
        // field, so this method must run before them or they all skip.
        jrtt_aid = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_JRTT_AID");
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0")) {
            // Starts at false so later hooks know AppLog has not been set up; it turns true only
            // inside a report callback.
            jrtt_isInited = false;
            // context must be an Activity, because the JuHeUtils lookups and AppLog.init below
            // receive it as one; any other Context type fails this cast.
            final Activity activity = ((Activity) context);
            // The install check runs only when IsInstalled returns false; otherwise neither the
            // request nor filterCallBack is invoked, and AppLog stays uninitialised until
            // register, role login or pay reports.
            if (!JuHeUtils.IsInstalled(activity)) {
                // do=active marks this as the install request; register, roleLogin and pay send
                // reg, login and pay in the same field and otherwise share most fields, with idfa
                // and idfv both filled from getImei.
                String data = "do=active&is_crack=0&gid=" + JuHeUtils.getAdGid(activity)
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
                // Base64.DEFAULT wraps lines and ends with a newline, and the sign is computed
                // over that exact encoded text followed by the shared secret, so changing the
                // flags changes the signed bytes.
                String base64_data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                String sign = JuHeSHA256.shaEncrypt(base64_data + JuHeConstants.SJJH_NEW_AD_API_SECRET);
                String postParams = "data=" + base64_data + "&sign=" + sign;
                // onSuccess here means the server returned code 1, i.e. do not report; onFail
                // covers every other outcome, including network and parse failures.
                adStatusCheck_V2(postParams, new JHCommonCb() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("toufang", "toutiao jrtt init not report");
                        // 1 tells the caller the event was filtered out; the 0 in onFail tells it
                        // the event is being reported.
                        filterCallBack.filterResult(1);
                    }

                    @Override
                    public void onFail(String result) {
                        Log.d("toufang", "toutiao jrtt init report");
                        filterCallBack.filterResult(0);

                        // AppLog is configured with channel "default" and the flags below; the
                        // same block is repeated in register, roleLogin and pay, so whichever path
                        // reports first performs it.
                        InitConfig config = new InitConfig(jrtt_aid, "default");
                        config.setUriConfig(0);
                        config.setAbEnable(true);
                        config.setAutoStart(true);
                        config.setEnablePlay(true);
                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable throwable) {
                                Log.d("jrtt: ", msg);
                            }
                        });
                        AppLog.init(activity, config);
                        Log.d("toufang", "start jrtt init 1");

                        // Set only after AppLog.init, so later hooks see true only once the
                        // library has been configured.
                        jrtt_isInited = true;
                    }
                });
            }

        }
    }

    /**
     * Runs the register check on every call, with no IsInstalled gate; server_id is fixed at 0
     * because no role exists yet.
     */
    @Override
    public void register(Context context, String userid, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao register, userid = " + userid);

        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0")) {
            final Activity activity = ((Activity) context);
            String data = "do=reg&is_crack=0&gid=" + JuHeUtils.getAdGid(activity)
                    + "&user_name=" + userid + "&server_id=0"
                    + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                    + "&os_ver=" + android.os.Build.VERSION.RELEASE
                    + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                    + "&machine_version=" + android.os.Build.MODEL
                    + "&mac=" + JuHeUtils.getMacAddr(activity)
                    + "&idfa=" + JuHeUtils.getImei(activity)
                    + "&idfv=" + JuHeUtils.getImei(activity)
                    + "&os=" + "android"
                    + "&adid=" + JuHeUtils.getAdId(activity)
                    + "&platform=juhe"
                    + "&oaid=" + JuHeUtils.getOaid();
            Log.d("toufang", "doNewAdRegister, data = " + data);
            String base64_data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            String sign = JuHeSHA256.shaEncrypt(base64_data + JuHeConstants.SJJH_NEW_AD_API_SECRET);
            String postParams = "data=" + base64_data + "&sign=" + sign;
            adStatusCheck_V2(postParams, new JHCommonCb() {
                @Override
                public void onSuccess(String result) {
                    Log.d("toufang", "toutiao register not report");
                    filterCallBack.filterResult(1);
                }

                @Override
                public void onFail(String result) {
                    Log.d("toufang", "toutiao register report");
                    filterCallBack.filterResult(0);
                    // If AppLog was not initialised by the install path, it is initialised here
                    // and the register event is posted 3000 ms later rather than sent at once; if
                    // AppLog is already set up, the event goes out immediately.
                    if (!jrtt_isInited) {
                        Log.d("toufang", "toutiao jrtt init at register");
                        InitConfig config = new InitConfig(jrtt_aid, "default");
                        config.setUriConfig(0);
                        config.setAbEnable(true);
                        config.setAutoStart(true);
                        config.setEnablePlay(true);
                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable throwable) {
                                Log.d("jrtt: ", msg);
                            }
                        });
                        AppLog.init(activity, config);
                        Log.d("toufang", "start jrtt init  at register 1");
                        jrtt_isInited = true;

                        // new Handler() binds to the Looper of the thread running this callback,
                        // so the delayed event runs on that same thread.
                        final Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                GameReportHelper.onEventRegister("jh", true);
                            }
                        };
                        handler.postDelayed(runnable, 3000);
                    } else {
                        GameReportHelper.onEventRegister("jh", true);
                    }
                }
            });

        }
    }

    @Override
    public void login(Context context, String userid) {
        Log.d("toufang", "toutiao login, userid = " + userid);

        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && jrtt_aid.equals("0")) {


        }
    }

    @Override
    public void roleCreate(Context context, String userid, String rolename, String role_id, String rolelevel, String server_name, String server_id) {
        Log.d("toufang", "toutiao roleCreate, " + userid + ", " + rolename + ", " + role_id + ", " + rolelevel + ", " + server_name + ", " + server_id);

        // Sends the role-creation event only when AppLog was already initialised by an earlier
        // report; this hook makes no remote check of its own.
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0") && jrtt_isInited) {
            GameReportHelper.onEventCreateGameRole("jh");
        }
    }

    @Override
    public void roleLogin(Context context, String userid, String role_id, String rolename, String server_id, String server_name, String rolelevel, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao roleLogin, " + userid + ", " + role_id + ", " + rolename + ", " + server_id + ", " + server_name + ", " + rolelevel);


        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0")) {
            // Stored before the request is sent, so pay can attach them later even when this check
            // decides not to report.
            this.server_id = server_id;
            this.role_id = role_id;
            final Activity activity = ((Activity) context);
            String data = "do=login&is_crack=0&gid=" + JuHeUtils.getAdGid(activity)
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
                    + "&platform=juhe"
                    + "&oaid=" + JuHeUtils.getOaid();
            Log.d("toufang", "doNewAdRoleLogin, data = " + data);
            String base64_data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            String sign = JuHeSHA256.shaEncrypt(base64_data + JuHeConstants.SJJH_NEW_AD_API_SECRET);
            String postParams = "data=" + base64_data + "&sign=" + sign;
            // filterCallBack receives 1 or 0 exactly as in register.
            adStatusCheck_V2(postParams, new JHCommonCb() {
                @Override
                public void onSuccess(String result) {
                    Log.d("toufang", "toutiao login  not report");
                    filterCallBack.filterResult(1);
                }

                @Override
                public void onFail(String result) {
                    Log.d("toufang", "toutiao login report");
                    filterCallBack.filterResult(0);

                    // Same lazy-init pattern as register: initialise AppLog and post the login
                    // event 3000 ms later, or send it at once when AppLog is already ready.
                    if (!jrtt_isInited) {
                        Log.d("toufang", "toutiao jrtt init at login");
                        InitConfig config = new InitConfig(jrtt_aid, "default");
                        config.setUriConfig(0);
                        config.setAbEnable(true);
                        config.setAutoStart(true);
                        config.setEnablePlay(true);
                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable throwable) {
                                Log.d("jrtt: ", msg);
                            }
                        });
                        AppLog.init(activity, config);
                        Log.d("toufang", "start jrtt init  at login 1");
                        jrtt_isInited = true;

                        final Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                GameReportHelper.onEventLogin("jh", true);
                            }
                        };
                        handler.postDelayed(runnable, 3000);
                    } else {
                        GameReportHelper.onEventLogin("jh", true);
                    }
                }
            });

        }
    }

    @Override
    public void roleLevelup(Context context, String userid, String rolename, String role_id, String server_name, String server_id, String rolelevel) {
        Log.d("toufang", "toutiao roleLevelup, " + userid + ", " + rolename + ", " + role_id + ", " + server_name + ", " + server_id + ", " + rolelevel);

        // rolelevel must be a decimal integer string such as "12", because Integer.parseInt throws
        // NumberFormatException otherwise; the event is sent only after AppLog has been
        // initialised.
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0") && jrtt_isInited) {
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(rolelevel));
        }
    }

    @Override
    public void pay(Context context, String userid, String pay_name, String pid, String price, String order_id) {
        Log.d("toufang", "toutiao pay, " + userid + ", " + pay_name + ", " + pid + ", " + price + ", " + order_id);

        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0")) {
            final Activity activity = ((Activity) context);
            // server_id and role_id come from the fields set by the latest roleLogin rather than
            // from arguments, and order_id is appended at the end.
            String data = "do=pay&is_crack=0&gid=" + JuHeUtils.getAdGid(activity)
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
                    + "&platform=juhe"
                    + "&oaid=" + JuHeUtils.getOaid()
                    + "&order_id=" + order_id;
            Log.d("toufang", "pay, check_new data = " + data);
            String base64_data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            String sign = JuHeSHA256.shaEncrypt(base64_data + JuHeConstants.SJJH_NEW_AD_API_SECRET);
            String postParams = "data=" + base64_data + "&sign=" + sign;
            // Pay reports only when both checks agree: adStatusCheck_V2 must call onFail (any
            // reply but code 1), and then adPayStatusCheck must also call onFail. This hook takes
            // no FilterCallBack.
            adStatusCheck_V2(postParams, new JHCommonCb() {
                @Override
                public void onSuccess(String result) {
                    // Nothing is sent in this branch, and the second pay check is skipped.
                    Log.d("toufang", "toutiao pay check_new  not report");
                }

                @Override
                public void onFail(String result) {
                    Log.d("toufang", "toutiao pay check_new report");
                    // The second check runs on its own thread and waits another 3000 ms, so at
                    // least about 6000 ms pass between this call and the purchase event, or about
                    // 9000 ms when AppLog still needs initialising.
                    adPayStatusCheck(activity, pay_name, pid, price, order_id, new JHCommonCb() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("toufang", "toutiao pay check_pay_method not report");
                        }

                        @Override
                        public void onFail(String result) {
                            Log.d("toufang", "toutiao pay check_pay_method report");
                            if (!jrtt_isInited) {
                                Log.d("toufang", "toutiao jrtt init at pay");
                                InitConfig config = new InitConfig(jrtt_aid, "default");
                                config.setUriConfig(0);
                                config.setAbEnable(true);
                                config.setAutoStart(true);
                                config.setEnablePlay(true);
                                config.setLogger(new ILogger() {
                                    @Override
                                    public void log(String msg, Throwable throwable) {
                                        Log.d("jrtt: ", msg);
                                    }
                                });
                                // Receives the raw context where the other paths pass the cast
                                // activity; both refer to the same object because of the cast
                                // above.
                                AppLog.init(context, config);
                                Log.d("toufang", "start jrtt init  at pay 1");
                                jrtt_isInited = true;
                                final Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        // price feeds both amount arguments through
                                        // Integer.parseInt, so it must be a whole-number string;
                                        // for example, "6" gives 6, while "6.00" would throw. "39"
                                        // and "RMB" are passed as given, and pay_name fills both
                                        // name arguments.
                                        GameReportHelper.onEventPurchase(pay_name, pay_name, pid, Integer.parseInt(price), "39", "RMB", true, Integer.parseInt(price));
                                    }
                                };
                                handler.postDelayed(runnable, 3000);
                            } else {
                                GameReportHelper.onEventPurchase(pay_name, pay_name, pid, Integer.parseInt(price), "39", "RMB", true, Integer.parseInt(price));
                            }

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause(Context context) {
        Log.d("toufang", "toutiao onPause");
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0") && jrtt_isInited) {
            // Pause and resume are forwarded only after AppLog.init has run; before that they are
            // not passed on.
            AppLog.onPause(context);
        }
    }

    @Override
    public void onResume(Context context) {
        Log.d("toufang", "toutiao onResume");
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && !jrtt_aid.equals("0") && jrtt_isInited) {
            AppLog.onResume(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        // Only logs; AppLog is not shut down here.
        Log.d("toufang", "toutiao onDestroy");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("toufang", "toutiao onRequestPermissionsResult");
        if (jrtt_aid != null && !jrtt_aid.equals("") && !jrtt_aid.equals("null") && jrtt_aid.equals("0")) {

        }
    }

    /**
     * Runs off the caller's thread: a new thread waits 3000 ms, then posts adParams, and the reply
     * picks the callback. For example, {"code":1} calls onSuccess("not report"), while {"code":0},
     * a missing code, a null reply or malformed JSON all call onFail("report"). The callbacks run
     * wherever JuHeWebAction delivers its result, not on the thread that called this method.
     */
    public void adStatusCheck_V2(final String adParams, final JHCommonCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the thread is interrupted, the sleep ends early and the request still goes
                // out, because the exception is only printed.
                try {
                    // 线程休眠3000毫秒
                    Thread.currentThread().sleep(3000);
                } catch (InterruptedException e) {
                    // 处理异常
                    e.printStackTrace();
                }
                JuHeWebAction.getInstance().doJuHeCheckAdStatus_V2(adParams, new JuHeWebResult() {
                    @Override
                    public void result(String str) {
                        if (str == null) {
                            // 请求失败时与应答解析异常一样上报
                            cb.onFail("report");
                            return;
                        }
                        Log.d("kxd", "doJuHeCheckAdStatus + " + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            // optInt returns 0 when code is absent or not numeric, so only an
                            // explicit 1 counts as no-report.
                            if (json.optInt("code") == 1) {
                                cb.onSuccess("not report");
                            } else {
                                cb.onFail("report");
                            }
                        } catch (JSONException e) {
                            // 如果返回值解析异常会走到这部分
                            e.printStackTrace();
                            cb.onFail("report");
                        }
                    }
                });
            }
        }).start();
    }

    //付费安全检查
    public void adPayStatusCheck(final Activity activity, final String productName, final String productId, final String productPrice, final String order_id, final JHCommonCb cb) {
        // Uses the same thread-and-delay pattern as adStatusCheck_V2, but the request is a plain
        // query string with no Base64 wrapping or sign, the user name comes from JuHeUserInfo
        // rather than from the pay arguments, and server_id is fixed at 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 线程休眠3000毫秒
                    Thread.currentThread().sleep(3000);
                } catch (InterruptedException e) {
                    // 处理异常
                    e.printStackTrace();
                }

                String payStatusData = "gid=" + JuHeUtils.getAdGid(activity) +
                        "&user_name=" + JuHeUserInfo.getInstance().getJuhe_userid() +
                        "&server_id=0" +
                        "&net_isp=" + JuHeUtils.getNetIsp(activity) +
                        "&os_ver=" + android.os.Build.VERSION.RELEASE +
                        "&netconn_type=" + JuHeUtils.getNetworkStatus(activity) +
                        "&machine_version=" + android.os.Build.MODEL +
                        "&mac=" + JuHeUtils.getMacAddr(activity) +
                        "&idfa=" + JuHeUtils.getImei(activity) +
                        "&idfv=" + JuHeUtils.getImei(activity) +
                        "&os=" + "android" +
                        "&adid=" + JuHeUtils.getAdId(activity) +
                        "&platform=juhe" +
                        "&oaid=" + JuHeUtils.getOaid() +
                        "&order_id=" + order_id;
                Log.d("toufang", "check_pay_method, data = " + payStatusData);

                JuHeWebAction.getInstance().doJuHeCheckAdPayStatus(payStatusData, new JuHeWebResult() {
                    @Override
                    public void result(String str) {
                        if (str == null) {
                            // 请求失败时与应答解析异常一样上报
                            cb.onFail("report");
                            return;
                        }
                        Log.d("kxd", "doJuHeCheckAdStatus + " + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            // The meaning is the reverse of adStatusCheck_V2: code 1 reports via
                            // onFail, and any other number skips via onSuccess. code is read as
                            // text and then parsed, so both "1" and 1 count as 1.
                            if (Integer.parseInt(json.optString("code")) == 1) {
                                cb.onFail("report");
                            } else {
                                cb.onSuccess("not report");
                            }

                        } catch (JSONException e) {
                            // 如果返回值解析异常会走到这部分
                            e.printStackTrace();
                            cb.onFail("report");
                        }
                    }
                });

            }
        }).start();
    }
}
