/*
 * Drives Br94WanChannel through protocol, init, login, role upload, payment, logout, exit and
 * activity callbacks under Robolectric. Each step is checked by the ResultRecorder strings that
 * reach the game and by what KyzhLib and the backend record. StandInServer starts once per class.
 * Each test hands the application and a fresh recorder to b.a().a, sets up an activity and builds
 * a new channel. Parameters changed through ResultRecorder.param are put back in finally blocks,
 * so later tests see the defaults again.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kyzh.sdk2.init.KyzhLib;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.core.a_2;
import com.weltania.android.core.b;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Br94WanChannelTest {
    private final ResultRecorder game = new ResultRecorder();
    /**
     * Alias of the recorder's list, so expect can clear it between steps.
     */
    private final List<String> results = game.results;
    private Br94WanChannel channel;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        b.a().a(RuntimeEnvironment.getApplication(), game);
        Robolectric.buildActivity(Activity.class).setup();
        channel = new Br94WanChannel();
    }

    /**
     * Waits until at least expected.length results have arrived, then requires exactly that
     * sequence, so an extra result makes the equals fail. Clearing afterwards means each later
     * expect checks only what came after it.
     */
    private void expect(String... expected) throws InterruptedException {
        WeltaNiaCoreTest.await(results, expected.length);
        assertEquals(List.of(expected), results);
        results.clear();
    }

    @Test
    public void protocolIsAgreedAtOnce() throws Exception {
        channel.onProtocol();
        expect("protocol:success");
    }

    @Test
    public void initSucceedsOrFailsAsTheSdkAnswers() throws Exception {
        channel.onInit(null);
        expect("init:success");
        // After a successful init, the AppId value is found in a.a.a.a.a_2.e.
        assertEquals("94wan_demo_app", a.a.a.a.a_2.e);
        // An empty AppId makes the next init report failure. The parameter object is static and
        // shared by every test in the JVM, so the finally block restores the default.
        ResultRecorder.param("AppId", "");
        try {
            channel.onInit(null);
            expect("init:failure");
        } finally {
            ResultRecorder.param("AppId", "94wan_demo_app");
        }
    }

    @Test
    public void loginChecksTheUserReportsIdentityAndHandsUid() throws Exception {
        channel.onInit(null);
        expect("init:success");
        // A user is signed in on KyzhLib before onLogin, so the login can go through and yield uid
        // 940001.
        KyzhLib.signIn("wan01");
        channel.onLogin(true);
        expect("login:success:940001");
        // The login also reports an identity to the backend, stored under the uid with channel
        // code br94w.
        assertEquals("pi_wan01_0001", standin.WeltaNiaBackend.IDENTITIES.get("940001").get("pi"));
        assertEquals("br94w", standin.WeltaNiaBackend.IDENTITIES.get("940001").get("channelCode"));

        // A wrong LoginKey fails the sign check. The failure detail is the state's message text,
        // because the recorder uses the message when no user comes back.
        ResultRecorder.param("LoginKey", "wrong");
        try {
            channel.onLogin(true);
            expect("login:failure:加密字符串 sign 有误");
        } finally {
            ResultRecorder.param("LoginKey", "94wan_demo_login_key");
        }
    }

    @Test
    public void roleUploadSendsFieldsWithEmptyOnesAsWu() throws Exception {
        // Power is empty and server name is null; both reach KyzhLib as 无, while the other fields
        // pass through unchanged.
        channel.onUpRole(null, new WeltaNiaRole("r1", "勇者", "12", "", "s1", null));
        expect("upRole:success:r1");
        assertEquals("勇者|r1|12|无|s1|无", String.join("|", KyzhLib.roleName, KyzhLib.roleId, KyzhLib.roleLevel,
                KyzhLib.rolePower, KyzhLib.serverId, KyzhLib.serverName));
    }

    @Test
    public void paymentSendsYuanAndEndsAsTheUserPays() throws Exception {
        // Amount 600 arrives at KyzhLib as 6, so the amount goes out divided by 100. While KyzhLib
        // is not set as paid, the order ends as failure.
        channel.onPayment(new WeltaNiaPay("order-1", "600", "s1", "r1"));
        expect("payment:failure:order-1");
        assertEquals("6", KyzhLib.payMoney);
        KyzhLib.setPaid(true);
        try {
            channel.onPayment(new WeltaNiaPay("order-2", "1200", "", "r1"));
            expect("payment:success:order-2");
            // 1200 becomes 12, and the empty server id becomes 无.
            assertEquals("12|无", KyzhLib.payMoney + "|" + KyzhLib.payServerId);
        } finally {
            KyzhLib.setPaid(false);
        }
    }

    @Test
    public void logoutAndAccountSwitchReachTheGame() throws Exception {
        channel.onInit(null);
        // onLogout and the KyzhLib account switch each yield one logout:success, after the init
        // result.
        channel.onLogout(null);
        KyzhLib.switchAccount();
        expect("init:success", "logout:success", "logout:success");
    }

    @Test
    public void exitShowsDialogThenReachesTheGame() throws Exception {
        channel.onExit();
        // The exit dialog appears only once the main looper is idled, so idling must come before
        // the latest dialog is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expect("exit:success");
    }

    @Test
    public void channelHearsActivityCallbacks() {
        ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().pause().get();
        // The resume and pause from the built activity, and this onActivityResult call with 7, 0
        // and null, are each expected as a line in the WeltaNia log tag.
        a_2.a().onActivityResult(7, 0, null);
        String log = ShadowLog.getLogsForTag("WeltaNia").toString();
        assertTrue(log.contains("onActivityResumed...start..." + activity));
        assertTrue(log.contains("onActivityPaused...start..." + activity));
        assertTrue(log.contains("onActivityResult...start...7...0...null"));
    }
}
