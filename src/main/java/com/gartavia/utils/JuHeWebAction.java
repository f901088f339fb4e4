/*
 * Sends JuHe check requests as form POSTs to the server URL read from juhe_config.xml, starting
 * one new thread per call. The reply body, or null on an I/O failure, is delivered to a
 * JuHeWebResult on the main thread. The two public methods differ only in the path appended to the
 * base URL.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks the JuHe server (JuHe_Server_Url in juhe_config.xml) whether to report an event. */
public class JuHeWebAction {
    private static final JuHeWebAction INSTANCE = new JuHeWebAction();

    public static JuHeWebAction getInstance() {
        return INSTANCE;
    }

    public void doJuHeCheckAdStatus_V2(String params, JuHeWebResult cb) {
        post(JuHeConstants.CHECK_NEW, params, cb);
    }

    public void doJuHeCheckAdPayStatus(String data, JuHeWebResult cb) {
        post(JuHeConstants.CHECK_PAY_METHOD, data, cb);
    }

    /** POSTs body as a form off the main thread; hands the answer (null on failure) to cb on the main thread. */
    private void post(final String path, final String body, final JuHeWebResult cb) {
        new Thread(() -> {
            String res = null;
            try {
                // Relies on JuHeXmlTools.appContext having been set by an earlier readXmlMsg call.
                String base = JuHeXmlTools.readXmlMsg(JuHeXmlTools.appContext, "juhe_config.xml", "JuHe_Server_Url");
                // The path is appended as is, so the configured base must end in "/" for check_new
                // to form its own path segment.
                HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] b = new byte[4096];
                    // Copies until read signals the end of the stream.
                    for (int n; (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                }
                res = buf.toString("UTF-8");
            } catch (IOException e) {
                Log.e("toufang", "JuHe " + path + " failed", e);
            }
            final String result = res;
            // The result is copied into a final local so the lambda can capture it, and cb runs on
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> cb.result(result));
        }).start();
    }
}
