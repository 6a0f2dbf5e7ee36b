package stub;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * The downloads' and documents' endpoints: the files of "files" (name -> path) under /files/NAME, with their
 * length and from the offset a Range header asks for; the courses' break points of "breakpoints"
 * (courseId -> {sectionId, time}).
 */
public class DownloadEndpoints {
    static void register(final StubServer server) {
        server.route("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            String path = server.data.getJSONObject("files").getString(name);
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                StubServer.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from >= bytes.length && from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                StubServer.reply(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            StubServer.reply(exchange, range == null ? 200 : 206, "application/octet-stream",
                    Arrays.copyOfRange(bytes, from, bytes.length));
        });
        server.route("/learnspace/mobile/learnrecord/breakpoint.json", exchange -> {
            Map<String, String> form = StubServer.form(exchange);
            String courseId = form.get("courseId");
            if (courseId == null || courseId.isEmpty()) {
                StubServer.answer(exchange, "failure", "no courseId");
                return;
            }
            JSONObject point = server.data.getJSONObject("breakpoints").getJSONObject(courseId);
            StubServer.answer(exchange, point == null ? "empty" : "success", point);
        });
    }
}
