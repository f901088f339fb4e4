/*
 * Robolectric tests of the three JuHe ad adapters against StandInServer. Each adapter call that
 * needs the server's approval ends with a FilterCallBack result collected in results: 0 when
 * reported, 1 when the server refused. BaiduAction, GDTAction and AppLog record each call that
 * reached them in their SENT lists, which the tests compare as strings. Calls asserted without
 * await are recorded synchronously, with no server round trip.
 */
package com.gartavia.toufang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gartavia.utils.JuHeUserInfo;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The three adapters against the stand-in JuHe server; the stand-in ad SDKs show what was reported. */
@RunWith(RobolectricTestRunner.class)
public class JuHeMediaTest {
    /**
     * Every adapter call shares this list through cb, so entry order depends on which server check
     * answers first; each comparison here expects all entries to be equal.
     */
    private final List<Integer> results = new ArrayList<>();
    private final FilterCallBack cb = results::add;
    private final JuHeSDKTouFangMedia_BaiDu baidu = new JuHeSDKTouFangMedia_BaiDu();
    private final JuHeSDKTouFangMedia_GuangDianTong gdt = new JuHeSDKTouFangMedia_GuangDianTong();
    private final JuHeSDKTouFangMedia_JinRiTouTiao jrtt = new JuHeSDKTouFangMedia_JinRiTouTiao();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // The SENT lists are static, so they are cleared before each test to keep out entries from
        // earlier tests.
        BaiduAction.SENT.clear();
        GDTAction.SENT.clear();
        AppLog.SENT.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Polls up to 15 s (the adapters wait 3 s before each check), running what reached the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** GDT and ByteDance activation, reported. */
    private void init() throws InterruptedException {
        gdt.initTouFangSDK(activity, cb);
        jrtt.initTouFangSDK(activity, cb);
        // Waits for both activation results, then clears them and the SENT lists, so each test
        // starts activated with nothing recorded.
        await(() -> results.size() == 2);
        results.clear();
        GDTAction.SENT.clear();
        AppLog.SENT.clear();
    }

    @Test
    public void activation() throws Exception {
        // In every test here, each baidu adapter call comes after initTouFangSDKInApplication.
        baidu.initTouFangSDKInApplication(activity.getApplication());
        baidu.initTouFangSDK(activity, cb);
        gdt.initTouFangSDK(activity, cb);
        jrtt.initTouFangSDK(activity, cb);
        await(() -> results.size() == 3);
        assertEquals("[0, 0, 0]", results.toString());
        assertEquals("[init 18001 juhe_demo_baidu_secret, setActivateInterval 30, setPrintLog true, setPrivacyStatus 1]",
                BaiduAction.SENT.toString());
        // This is the request code that pauseResumeAndPermissionResult later passes to
        // onRequestPermissionsResult.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("[init 1110001 juhe_demo_gdt_secret, START_APP {\"audience_type\":1}]", GDTAction.SENT.toString());
        assertEquals("[init 220001 default]", AppLog.SENT.toString());
    }

    @Test
    public void registration() throws Exception {
        String secret = StandInServer.SETTINGS.getProperty("juhe.secret");
        // With a secret the server does not share, its signature check fails, so init and register
        // of both adapters answer 1 and nothing is reported. The finally block restores the secret
        // for the second half and for other tests.
        StandInServer.SETTINGS.setProperty("juhe.secret", "not_shared");
        try {
            gdt.initTouFangSDK(activity, cb);
            jrtt.initTouFangSDK(activity, cb);
            gdt.register(activity, "u1", cb);
            jrtt.register(activity, "u1", cb);
            await(() -> results.size() == 4);
        } finally {
            StandInServer.SETTINGS.setProperty("juhe.secret", secret);
        }
        assertEquals("[1, 1, 1, 1]", results.toString());
        assertTrue(GDTAction.SENT.isEmpty() && AppLog.SENT.isEmpty());

        results.clear();
        baidu.initTouFangSDKInApplication(activity);
        baidu.register(activity, "u1", cb);
        gdt.register(activity, "u1", cb);
        jrtt.register(activity, "u1", cb);
        await(() -> results.size() == 3);
        // Advances the main looper's clock by 3 s, so tasks posted with that delay after the
        // server checks run before the SENT lists are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[0, 0, 0]", results.toString());
        assertTrue(BaiduAction.SENT.contains("REGISTER {\"userid\":\"u1\"}"));
        // GDTAction is expected to show init and START_APP here, although in this half only
        // register was called on gdt, after its earlier init was refused.
        assertEquals("[init 1110001 juhe_demo_gdt_secret, START_APP {\"audience_type\":1}, REGISTER {\"userid\":\"u1\"}]",
                GDTAction.SENT.toString());
        assertEquals("[init 220001 default, register jh true]", AppLog.SENT.toString());
    }

    @Test
    public void roleLogin() throws Exception {
        init();
        gdt.roleLogin(activity, "u1", "r1", "hero", "s1", "server1", "1", cb);
        jrtt.roleLogin(activity, "u1", "r1", "hero", "s1", "server1", "1", cb);
        await(() -> results.size() == 2);
        assertEquals("[0, 0]", results.toString());
        assertEquals("[setUserUniqueId u1]", GDTAction.SENT.toString());
        assertEquals("[log_in jh true]", AppLog.SENT.toString());
    }

    @Test
    public void roleCreateAndLevelUp() throws Exception {
        init();
        // Asserted without await: these jrtt calls are recorded synchronously and give no
        // FilterCallBack result.
        jrtt.roleCreate(activity, "u1", "r1", "hero", "s1", "server1", "1");
        jrtt.roleLevelup(activity, "u1", "r1", "hero", "s1", "server1", "5");
        assertEquals("[create_gamerole jh, update_level 5]", AppLog.SENT.toString());
    }

    @Test
    public void payment() throws Exception {
        init();
        baidu.initTouFangSDKInApplication(activity);
        baidu.pay(activity, "u1", "gems", "p1", "6", "o1");
        // The amount "6" is expected to reach BaiduAction as purchase_money "600", recorded
        // synchronously.
        assertTrue(BaiduAction.SENT.contains("PURCHASE {\"purchase_money\":\"600\"}"));

        // With a JuHe user id set, both purchases are reported; the second round below clears the
        // id and expects nothing new.
        JuHeUserInfo.getInstance().setJuhe_userid("u1");
        gdt.pay(activity, "u1", "gems", "p1", "6", "o1");
        jrtt.pay(activity, "u1", "gems", "p1", "6", "o1");
        await(() -> GDTAction.SENT.size() == 1 && AppLog.SENT.size() == 1);
        assertEquals("[PURCHASE {\"price\":\"600\",\"value\":\"600\",\"ordernum\":\"o1\",\"userid\":\"u1\"}]",
                GDTAction.SENT.toString());
        assertEquals("[purchase gems gems p1 6 39 RMB true 6]", AppLog.SENT.toString());

        JuHeUserInfo.getInstance().setJuhe_userid(null);
        gdt.pay(activity, "u1", "gems", "p1", "6", "o2");
        jrtt.pay(activity, "u1", "gems", "p1", "6", "o2");
        // pay has no callback, so the refused checks are awaited through the adapters' log lines,
        // one per adapter, before confirming that neither SENT list grew.
        await(() -> ShadowLog.getLogsForTag("toufang").stream()
                .filter(l -> l.msg.endsWith("check_pay_method not report")).count() == 2);
        assertEquals(1, GDTAction.SENT.size());
        assertEquals(1, AppLog.SENT.size());
    }

    @Test
    public void pauseResumeAndPermissionResult() throws Exception {
        init();
        jrtt.onPause(activity);
        // onPause and onResume pass straight through to AppLog, with no server check.
        jrtt.onResume(activity);
        assertEquals("[onPause, onResume]", AppLog.SENT.toString());

        baidu.initTouFangSDKInApplication(activity);
        // Uses the request code that the activation test saw requested.
        baidu.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertTrue(BaiduAction.SENT.contains("onRequestPermissionsResult 1024 [android.permission.READ_PHONE_STATE] [0]"));
    }
}
