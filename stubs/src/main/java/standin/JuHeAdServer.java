package standin;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

/**
 * Stand-in for the JuHe ad server (not the real one). check_new answers {"code":0} (report) when the
 * raw body's sign is sha256(data + juhe.secret), else {"code":1}; check_pay_method answers {"code":"1"}
 * (report) when the form names an order_id and a user_name, else {"code":"0"}.
 */
final class JuHeAdServer {
    private JuHeAdServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/check_new", ex -> {
            // not URL decoded: the adapters send Base64.DEFAULT text ('+', newlines) as is
            String body = StandInServer.body(ex);
            int i = body.indexOf("&sign=");
            boolean signed = body.startsWith("data=") && i > 0
                    && body.substring(i + 6).equals(StandInServer.hex("SHA-256", body.substring(5, i) + StandInServer.SETTINGS.getProperty("juhe.secret")));
            StandInServer.send(ex, 200, signed ? "{\"code\":0}" : "{\"code\":1}");
        });
        server.createContext("/check_pay_method", ex -> {
            Map<String, String> form = StandInServer.form(StandInServer.body(ex));
            boolean named = named(form.get("order_id")) && named(form.get("user_name"));
            StandInServer.send(ex, 200, named ? "{\"code\":\"1\"}" : "{\"code\":\"0\"}");
        });
    }

    private static boolean named(String s) {
        return s != null && !s.isEmpty() && !s.equals("null");
    }
}
