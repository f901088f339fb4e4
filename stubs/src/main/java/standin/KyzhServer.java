// Stand-in for the 94玩 (kyzh) servers (not the real ones): the user check GET /api/user_login.php and the SMS API
// (country phone codes, sending a code). Answers are decided from the request and the kyzh.* settings.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class KyzhServer {
    private KyzhServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/api/user_login.php", ex -> {
            Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
            String session = q.get("sessionid");
            String[] account = null;
            for (String key : StandInServer.SETTINGS.stringPropertyNames()) {
                String[] v = setting(key).split(",");
                if (key.startsWith("kyzh.account.") && v[0].equals(session)) {
                    account = v;
                }
            }
            if (!setting("kyzh.appid").equals(q.get("appid"))) {
                answer(ex, 2, "appid 有误", null);
            } else if (!StandInServer.hex("MD5", session + q.get("appid") + q.get("time") + "1.1" + setting("kyzh.loginKey")).equals(q.get("sign"))) {
                answer(ex, 3, "sign 有误", null);
            } else if (account == null) {
                answer(ex, 0, "sessionid 有误", null);
            } else {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("idcard", account[3]);
                data.put("name", account[2]);
                data.put("pi", account[4]);
                answer(ex, 1, "", data);
            }
        });
        server.createContext("/api/sms/country_code.php", ex -> {
            if (!setting("kyzh.appid").equals(StandInServer.form(ex.getRequestURI().getRawQuery()).get("appid"))) {
                answer(ex, 0, "appid 有误", null);
                return;
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (String country : phoneCodes()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", country.split(":")[0]);
                item.put("code", country.split(":")[1]);
                list.add(item);
            }
            answer(ex, 1, "", list);
        });
        server.createContext("/api/sms/send.php", ex -> {
            Map<String, String> f = StandInServer.form(StandInServer.body(ex));
            String sign = StandInServer.hex("MD5", f.get("phone") + f.get("type") + f.get("time") + setting("kyzh.sms.salt"));
            if (!sign.equals(f.get("sign"))) {
                answer(ex, 0, "签名错误", null);
            } else if (phoneCodes().stream().noneMatch(c -> c.endsWith(":+" + f.get("country_code")))) {
                answer(ex, 0, "不支持的区号", null);
            } else {
                answer(ex, 1, "", UUID.randomUUID().toString());
            }
        });
    }

    private static String setting(String key) {
        return StandInServer.SETTINGS.getProperty(key, "");
    }

    /** kyzh.phoneCodes: name:code pairs, comma separated. */
    private static List<String> phoneCodes() {
        return Arrays.asList(setting("kyzh.phoneCodes").split(","));
    }

    private static void answer(HttpExchange ex, int code, String message, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        StandInServer.send(ex, 200, new Gson().toJson(body));
    }
}
