package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash agent's server: POST /cpi/crash takes a JSON array of entries {"action", "data"}, keeps
 * each entry and answers {"en":0}; any other body is kept out and answered {"en":1}.
 */
public final class CrashEndpoints {
    /** Entries received, in order of arrival. */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<JSONObject>();

    private CrashEndpoints() {
    }

    static void register(StubServer server) {
        server.route("/cpi/crash", exchange -> {
            int code = 1;
            try {
                Object body = JSON.parse(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
                if (body instanceof JSONArray && isReport((JSONArray) body)) {
                    for (Object entry : (JSONArray) body) {
                        REPORTS.add((JSONObject) entry);
                    }
                    code = 0;
                }
            } catch (RuntimeException e) {
                code = 1;
            }
            JSONObject answer = new JSONObject();
            answer.put("en", code);
            StubServer.reply(exchange, 200, "application/json; charset=utf-8",
                    answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static boolean isReport(JSONArray entries) {
        for (Object entry : entries) {
            if (!(entry instanceof JSONObject) || !(((JSONObject) entry).get("action") instanceof String)
                    || !(((JSONObject) entry).get("data") instanceof JSONObject)) {
                return false;
            }
        }
        return !entries.isEmpty();
    }
}
