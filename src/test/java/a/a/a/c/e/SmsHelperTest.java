/*
 * Robolectric tests of SmsHelper against StandInServer. Each test builds a fresh Activity and
 * initializes KyzhLib with the AppId, LoginKey and PayKey from the weltania_params.json asset; the
 * test fails if init is refused. Requests finish on background threads, so await sleeps and runs
 * queued main-looper tasks until the expected callback, toast or dialog change appears.
 */
package a.a.a.c.e;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.InitListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmsHelperTest {
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, not before each test.
        StandInServer.start();
    }

    @Before
    public void init() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject(new String(activity.getAssets().open("weltania_params.json").readAllBytes(), "UTF-8"));
        KyzhLib.init(activity, params.getString("AppId"), params.getString("LoginKey"), params.getString("PayKey"), true, true,
                new InitListener() {
                    public void success() {
                    }

                    public void error() {
                        throw new AssertionError("init refused");
                    }
                });
    }

    /** Polls the main looper until done, up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // The final assertTrue turns a timeout into a test failure instead of a hang.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fetchPhoneCodesHandsTheServersListToTheListener() throws Exception {
        List<List<PhoneCode>> got = new ArrayList<>();
        // got::add collects each list passed to the listener, so the wait ends at the first
        // delivery.
        SmsHelper.fetchPhoneCodes(activity, got::add);
        await(() -> !got.isEmpty());
        List<PhoneCode> codes = got.get(0);
        assertEquals(4, codes.size());
        assertEquals("中国", codes.get(0).name);
        assertEquals("+86", codes.get(0).code);
        assertEquals("+852", codes.get(1).code);
    }

    @Test
    public void sendSmsToastsAndHandsOnTheToken() throws Exception {
        List<String> tokens = new ArrayList<>();
        SmsHelper.sendSms(activity, "", "+86", SmsHelper.VALUE_1, tokens::add);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: no request

        // the server knows the country code 86 only without its "+"
        SmsHelper.sendSms(activity, "13800138000", "+86", SmsHelper.VALUE_1, tokens::add);
        // The loading dialog hides once the request finishes, which is the signal to check the
        // toast and the token.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tokens.size());
        assertFalse(tokens.get(0).isEmpty());

        // A changed salt makes the server's signature check reject the request. The finally block
        // restores the setting, so later tests see the usual value.
        StandInServer.SETTINGS.setProperty("kyzh.sms.salt", "another_salt");
        try {
            SmsHelper.sendSms(activity, "13800138000", "+86", SmsHelper.VALUE_2, tokens::add);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandInServer.SETTINGS.setProperty("kyzh.sms.salt", "YOUR_SMS_SIGN_SALT");
        }
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // The rejected request must not call the token listener, so the count stays at the one
        // from the earlier success.
        assertEquals(1, tokens.size());
    }
}
