package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/** Learning records: uploads are kept under data "learnrecords" → user → course (list of items). */
public class RecordEndpoints {
    static void register(final StubServer server) {
        server.route("/learnspace/mobile/learnrecord/upload.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = StubServer.form(exchange);
                String user = form.get("loginId");
                String course = form.get("courseId");
                Object records;
                try {
                    records = JSON.parse(form.get("records"));
                } catch (RuntimeException e) {
                    records = null;
                }
                if (user == null || course == null || !(records instanceof JSONArray)) {
                    StubServer.answer(exchange, "failure", "loginId, courseId and a records array are needed");
                    return;
                }
                synchronized (server.data) {
                    records(server, user, course).addAll((JSONArray) records);
                }
                JSONObject ok = new JSONObject();
                ok.put("success", "1");
                StubServer.answer(exchange, "success", ok);
            }
        });
    }

    /** The items uploaded so far for user and course, each {itemId, studyRecords: [{start, end}]}. */
    public static JSONArray records(StubServer server, String user, String course) {
        synchronized (server.data) {
            JSONObject all = server.data.getJSONObject("learnrecords");
            if (all == null) {
                server.data.put("learnrecords", all = new JSONObject());
            }
            JSONObject courses = all.getJSONObject(user);
            if (courses == null) {
                all.put(user, courses = new JSONObject());
            }
            JSONArray items = courses.getJSONArray(course);
            if (items == null) {
                courses.put(course, items = new JSONArray());
            }
            return items;
        }
    }
}
