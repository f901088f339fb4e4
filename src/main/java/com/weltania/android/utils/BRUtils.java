/*
 * Shared helpers: asynchronous form POST and query GET through one HTTP client with 8-second
 * connect and read timeouts, main-thread posting, toasts, MD5 hex, lenient parsing and manifest
 * meta-data lookup. getWalleChannel reads the installed APK file directly. It finds the ZIP end
 * record, then the central directory, then the APK Signing Block just before it, and scans that
 * block's id-value pairs for a channel JSON.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brplug.okhttp3.FormBody;
import com.brplug.okhttp3.HttpUrl;
import com.brplug.okhttp3.OkHttpClient;
import com.brplug.okhttp3.Request;
import com.weltania.android.core.b;
import com.weltania.android.event.BRHttpListener;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BRUtils {

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build();

    public interface Worker {
        void work();
    }

    public static void httpGet(String url, BRHashMap params, BRHttpListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, on the caller's thread,
        // before the listener is involved.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // enqueue returns at once; the listener runs later on the client's background thread.
        HTTP.newCall(new Request.Builder().url(builder.build()).build()).enqueue(listener);
    }

    public static void httpPost(String url, BRHashMap params, BRHttpListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        HTTP.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(listener);
    }

    /** 在主线程执行 */
    public static void mainThread(Worker worker) {
        // Always posts, even when called from the main thread, so the worker runs after the
        // current main-thread task instead of inline.
        new Handler(Looper.getMainLooper()).post(worker::work);
    }

    public static void longToast(String message) {
        mainThread(() -> Toast.makeText(b.getApplication(), message, Toast.LENGTH_LONG).show());
    }

    /** 32 位小写 md5 */
    public static String getLongMd5(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                // %02x on a byte prints its unsigned value as two digits, so 10 becomes "0a" and
                // -1 becomes "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", d));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int fmtInt(String src) {
        try {
            // Null, blank, decimal or out-of-range input returns 0: " 42 " gives 42, but "4.2" and
            // "3000000000" give 0.
            return Integer.parseInt(src.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        // Tests the string form, so "" counts as empty while 0 or false count as not empty.
        return obj != null && !String.valueOf(obj).isEmpty();
    }

    public static String getMetaData(Context context, String key, String dv) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Every value type goes through String.valueOf, so an integer entry comes back as its
            // digits. A missing metaData bundle or key returns dv.
            return metaData != null && metaData.containsKey(key) ? String.valueOf(metaData.get(key)) : dv;
        } catch (PackageManager.NameNotFoundException e) {
            return dv;
        }
    }

    /**
     * Walle 渠道：本应用 APK 的 APK Signing Block 中 id 对应的 JSON 的 channel，没有时为 null
     */
    public static String getWalleChannel(Context context, int id) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            // End of Central Directory：从尾部找签名 0x06054b50（注释最长 65535）
            long eocd = -1;
            // Starts 22 bytes before the end, because the end record is at least that long, and
            // stops as soon as a match sets eocd.
            for (long i = length - 22; i >= Math.max(0, length - 22 - 0xffff) && eocd < 0; i--) {
                apk.seek(i);
                // ZIP fields are little-endian while readInt reads big-endian, hence the byte
                // reversal.
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = i;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 in the end record holds the start offset of the central directory, read as
            // an unsigned 32-bit value.
            apk.seek(eocd + 16);
            long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
            // The signing block ends with a 24-byte footer right before the central directory: an
            // 8-byte size, then the 16-byte magic.
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long size = footer.getLong(0);
            // The size excludes the block's leading 8-byte size field, so the pairs start at
            // centralDir - size and run for size - 24 bytes; with size 4096 that is 4072 bytes.
            ByteBuffer pairs = read(apk, centralDir - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int pairId = pairs.getInt();
                // Each pair is an 8-byte length, then a 4-byte id and length - 4 value bytes; a
                // length of 20 gives a 16-byte value.
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (pairId == id) {
                    // The first pair with a matching id decides the result: a JSON value without
                    // "channel" returns null, and no further pairs are checked.
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
        } catch (Exception e) {
            BRLogger.w(e, "walle");
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
