package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the WeltaNia game backend (not the real one): identity report, request redirect and the
 * free channel's login. Answers {"code":0,"msg":"","data":{...}}, or a non-zero code with a message.
 */
public final class WeltaNiaBackend {
    /** Identities reported, by platformOpenId: the form fields plus the sdkCode/channelCode of the URL. */
    public static final Map<String, Map<String, String>> IDENTITIES = new ConcurrentHashMap<>();
    /** The token last issued to each account: the free channel's silent login sends it instead of the password. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private WeltaNiaBackend() {
    }

    static void register(HttpServer server) {
        server.createContext("/game/sdk/identify", json(ex -> {
            Map<String, String> form = request(ex);
            String id = form.get("platformOpenId");
            if (id == null || id.isEmpty()) {
                answer(ex, 1, "platformOpenId 为空", null);
                return;
            }
            IDENTITIES.put(id, form);
            answer(ex, 0, "", new JSONObject());
        }));
        server.createContext("/game/sdk/login", json(ex -> {
            Map<String, String> form = request(ex);
            String account = form.getOrDefault("account", "");
            String[] held = StandInServer.SETTINGS.getProperty("weltania.account." + account, "").split(",");
            boolean known = form.containsKey("token") ? form.get("token").equals(TOKENS.get(account)) : held[0].equals(form.get("password"));
            if (account.isEmpty() || held.length < 2 || !known) {
                answer(ex, 1, "账号或密码错误", null);
                return;
            }
            String token = UUID.randomUUID().toString();
            TOKENS.put(account, token);
            answer(ex, 0, "", new JSONObject().put("uid", held[1]).put("token", token));
        }));
        server.createContext("/handle_request", json(ex -> {
            Map<String, String> form = request(ex);
            try {
                String body = redirect(decode(form.get("url")), decode(form.get("headers")), decode(form.get("data")), form.get("type"));
                answer(ex, 0, "", new JSONObject().put("urlResData", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                answer(ex, 1, e.toString(), null);
            }
        }));
    }

    private interface JsonHandler {
        void handle(HttpExchange ex) throws Exception;
    }

    /** org.json's exceptions are checked on Android: a handler that throws answers HTTP 500. */
    private static HttpHandler json(JsonHandler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                StandInServer.send(ex, 500, e.toString());
            }
        };
    }

    /** Form fields of the body plus the query parameters of the URL. */
    private static Map<String, String> request(HttpExchange ex) throws IOException {
        Map<String, String> form = StandInServer.form(ex.getRequestURI().getRawQuery());
        form.putAll(StandInServer.form(StandInServer.body(ex)));
        return form;
    }

    private static void answer(HttpExchange ex, int code, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        StandInServer.send(ex, 200, (data == null ? json : json.put("data", data)).toString());
    }

    private static String decode(String s) {
        return s == null ? "" : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static String redirect(String url, String headers, String data, String type) throws Exception {
        JSONObject fields = data.isEmpty() ? new JSONObject() : new JSONObject(data);
        String body;
        if ("postJson".equals(type)) {
            body = fields.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            for (String k : fields.keySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(k, StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(fields.getString(k), StandardCharsets.UTF_8));
            }
            body = sb.toString();
        }
        boolean get = "get".equals(type);
        HttpURLConnection conn = (HttpURLConnection) new URL(get && !body.isEmpty() ? url + (url.contains("?") ? "&" : "?") + body : url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        if (!headers.isEmpty()) {
            JSONObject h = new JSONObject(headers);
            for (String k : h.keySet()) {
                conn.setRequestProperty(k, h.getString(k));
            }
        }
        if (!get) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "postJson".equals(type) ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
