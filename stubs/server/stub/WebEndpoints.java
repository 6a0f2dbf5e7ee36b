package stub;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The web pages' endpoints: logout (recorded in "logouts") and the document files of "files". */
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
        server.route("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            String path = server.data.getJSONObject("files").getString(name);
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                StubServer.reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                StubServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
    }

    /** The logouts the server was sent, each with the fields of its form. */
    public static JSONArray logouts(StubServer server) {
        return server.data.getJSONArray("logouts");
    }
}
