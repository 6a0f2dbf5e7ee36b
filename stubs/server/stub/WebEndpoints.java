package stub;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

/** The web pages' endpoint: logout (recorded in "logouts"). */
public class WebEndpoints {
    static void register(final StubServer server) {
        server.route("/learnspace/mobile/logout.json", exchange -> {
            Map<String, String> form = StubServer.form(exchange);
            String uid = form.get("uid");
            if (uid == null || uid.isEmpty() || "-1".equals(uid)) {
                StubServer.answer(exchange, "failure", "no user");
                return;
            }
            logouts(server).add(form);
            StubServer.answer(exchange, "success", null);
        });
    }

    /** The logouts the server was sent, each with the fields of its form. */
    public static JSONArray logouts(StubServer server) {
        return server.data.getJSONArray("logouts");
    }
}
