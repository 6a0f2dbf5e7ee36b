package stub;

import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** A section's resources: data "resources" maps a section id to its list of {content}. */
public class ResourceEndpoints {
    static void register(final StubServer server) {
        server.route("/learnspace/mobile/section/resources.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String sectionId = StubServer.form(exchange).get("sectionId");
                if (sectionId == null) {
                    StubServer.answer(exchange, "failure", "sectionId is needed");
                    return;
                }
                JSONArray resources = server.data.getJSONObject("resources").getJSONArray(sectionId);
                if (resources == null || resources.isEmpty()) {
                    StubServer.answer(exchange, "empty", null);
                } else {
                    StubServer.answer(exchange, "success", resources);
                }
            }
        });
    }
}
