/*
 * Checks WeltaNiaPlatform's shared services: how the channel code sent with an identity report is
 * chosen, how identity reports fail, how onReqRedirect hands back a body or an error, and which
 * lifecycle callbacks reach a BRLifecycleListener. Results arrive through callbacks into a
 * synchronized list. The static await helper, also used by Br94WanChannelTest, drives the main
 * looper until enough values are in. For the channel check, it writes a small zip holding an APK
 * Signing Block to a temp file and points the application's sourceDir at it before building a new
 * platform.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.weltania.android.core.a_2;
import com.weltania.android.core.b;
import com.weltania.android.event.BRLifecycleListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.WeltaNiaBackend;

@RunWith(RobolectricTestRunner.class)
public class WeltaNiaCoreTest {
    /**
     * Collects callback values of mixed types, such as Boolean results, response bodies and error
     * texts, in arrival order.
     */
    private final List<Object> values = Collections.synchronizedList(new ArrayList<>());
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        b.a().a(app, new ResultRecorder());
    }

    /**
     * Waits for at least size values, then asserts, so a timeout fails with the list contents in
     * the message.
     */
    static void await(List<?> list, int size) throws InterruptedException {
        ResultRecorder.await(() -> list.size() >= size);
        assertTrue("waited for " + size + " values: " + list, list.size() >= size);
    }

    /**
     * Sends a fixed name, an id number and a pi built from the id, expects true as the first
     * value, and returns what the backend stored under that id. Values must be empty beforehand,
     * since index 0 is read.
     */
    private Map<String, String> identify(String id) throws InterruptedException {
        WeltaNiaPlatform.onSendIdentify(id, "张三", "110101199001011234", "pi-" + id, WeltaNiaPlatform.PiStatus.unknown, values::add);
        await(values, 1);
        assertEquals(true, values.get(0));
        return WeltaNiaBackend.IDENTITIES.get(id);
    }

    @Test
    public void channelCodeComesFromWalleBlockOfTheApk() throws Exception {
        // With no signing block in the installed APK, the channel code falls back to
        // yxchannelmain.
        new WeltaNiaPlatform();
        assertEquals("yxchannelmain", identify("core-free").get("channelCode"));

        File apk = File.createTempFile("walle", ".apk");
        Files.write(apk.toPath(), walleApk("{\"channel\":\"huawei01\"}"));
        // sourceDir is changed before the second constructor, so that constructor reads the new
        // file. The block's channel replaces channelCode, while sdkCode keeps yxchannelmain.
        app.getApplicationInfo().sourceDir = apk.getPath();
        new WeltaNiaPlatform();
        // Cleared so identify reads this call's result at index 0.
        values.clear();
        Map<String, String> seen = identify("core-walle");
        assertEquals("huawei01", seen.get("channelCode"));
        assertEquals("yxchannelmain", seen.get("sdkCode"));
    }

    @Test
    public void identityReportFailsWhenBackendRefusesOrIsUnreachable() throws Exception {
        new WeltaNiaPlatform();
        // An empty id is refused, giving false.
        WeltaNiaPlatform.onSendIdentify("", "n", "i", "p", WeltaNiaPlatform.PiStatus.unknown, values::add);
        await(values, 1);
        assertEquals(false, values.get(0));
        values.clear();
        // Nothing accepts connections on localhost port 1, so the report fails as unreachable. The
        // finally block restores the port-18080 URL for later tests.
        ResultRecorder.param("SdkUrl", "http://127.0.0.1:1");
        try {
            WeltaNiaPlatform.onSendIdentify("core-x", "n", "i", "p", WeltaNiaPlatform.PiStatus.unknown, values::add);
            await(values, 1);
            assertEquals(false, values.get(0));
        } finally {
            ResultRecorder.param("SdkUrl", "http://127.0.0.1:18080");
        }
    }

    @Test
    public void requestRedirectHandsBackTargetBodyOrReason() throws Exception {
        new WeltaNiaPlatform();
        // Posts the form and the header to the login path; the success callback gets the body,
        // which carries uid 100001.
        WeltaNiaPlatform.onReqRedirect("http://127.0.0.1:18080/game/sdk/login", WeltaNiaPlatform.ReqMode.postForm,
                Collections.singletonMap("X-Test", "1"), Map.of("account", "player01", "password", "pass123"), values::add, values::add);
        await(values, 1);
        assertTrue(values.get(0).toString(), values.get(0).toString().contains("\"uid\":\"100001\""));

        // On failure, the error callback adds text containing Connection refused at index 1; the
        // success lambda would have added ok instead.
        WeltaNiaPlatform.onReqRedirect("http://127.0.0.1:1/x", WeltaNiaPlatform.ReqMode.get, null, null, v -> values.add("ok"), values::add);
        await(values, 2);
        assertTrue(values.get(1).toString(), values.get(1).toString().contains("Connection refused"));
    }

    @Test
    public void lifecycleListenerHearsActivityCallbacks() {
        List<String> calls = new ArrayList<>();
        // The proxy records every method name except equals, which it answers by identity so
        // removeListener can match this instance.
        BRLifecycleListener listener = (BRLifecycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BRLifecycleListener.class}, (p, m, args) -> m.getName().equals("equals") ? p == args[0] : calls.add(m.getName()));
        new WeltaNiaPlatform().addOnLifecycleListener(listener);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals(activity, a_2.getCurrentActivity());
            a_2.a().onRequestPermissionsResult(1, new String[0], new int[0]);
            a_2.a().onActivityResult(2, 0, null);
            a_2.a().onConfigurationChanged(new Configuration());
        } finally {
            a_2.a().removeListener(listener);
        }
        // Only the last six names are compared, so any earlier entries in calls do not matter.
        assertEquals(List.of("onActivityCreated", "onActivityStarted", "onActivityResumed",
                "onRequestPermissionsResult", "onActivityResult", "onConfiguration"), calls.subList(calls.size() - 6, calls.size()));
    }

    /** A zip whose APK Signing Block holds the Walle channel JSON under id 0x71777777. */
    private static byte[] walleApk(String json) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        byte[] src = zip.toByteArray();
        // The end-of-central-directory record is taken as the final 22 bytes, which holds because
        // the zip has no comment. Offset 16 within it holds the start of the central directory.
        ByteBuffer eocd = ByteBuffer.wrap(src, src.length - 22, 22).order(ByteOrder.LITTLE_ENDIAN);
        int cd = eocd.getInt(src.length - 22 + 16);
        byte[] value = json.getBytes("UTF-8");
        // Layout: an 8-byte size, one pair made of an 8-byte length, a 4-byte id and the JSON,
        // then the 8-byte size again and the 16-byte magic. Example: 20 bytes of JSON give
        // capacity 8+12+20+24 = 64, size 56 and pair length 24.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        // The central directory moves back by the block's length, so its offset in the EOCD rises
        // by capacity.
        eocd.putInt(src.length - 22 + 16, cd + block.capacity());
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Writes the entries, then the block, then the central directory and EOCD, so the block
        // sits directly before the central directory.
        apk.write(src, 0, cd);
        apk.write(block.array());
        apk.write(src, cd, src.length - cd);
        return apk.toByteArray();
    }
}
