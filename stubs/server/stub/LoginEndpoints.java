package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Login (/sso/login.json, form fields loginId and password) against data.json "accounts": unknown id
 * → "empty", wrong password → "failure", else "success" with one user entry per site of the
 * account; each login id asked about is kept under "logins". A site domain starting with "self" points at this server: "self" becomes its url().
 */
public class LoginEndpoints {
    /** The login ids this server was asked about, in order. */
    public static List<String> logins(StubServer server) {
        synchronized (server.data) {
            return new ArrayList<String>(server.data.getJSONArray("logins").toJavaList(String.class));
        }
    }

    static void register(final StubServer server) {
        server.data.put("logins", new JSONArray());
        server.route("/sso/login.json", exchange -> {
            Map<String, String> form = StubServer.form(exchange);
            synchronized (server.data) {
                server.data.getJSONArray("logins").add(form.get("loginId"));
            }
            JSONObject account = null;
            for (Object item : server.data.getJSONArray("accounts")) {
                if (((JSONObject) item).getString("loginId").equals(form.get("loginId"))) {
                    account = (JSONObject) item;
                }
            }
            if (account == null) {
                StubServer.answer(exchange, "empty", null);
                return;
            }
            if (!account.getString("password").equals(form.get("password"))) {
                StubServer.answer(exchange, "failure", null);
                return;
            }
            JSONArray users = new JSONArray();
            for (Object item : account.getJSONArray("sites")) {
                JSONObject site = new JSONObject();
                site.putAll((JSONObject) item);
                String domain = site.getString("domain");
                if (domain.startsWith("self")) {
                    site.put("domain", server.url() + domain.substring(4));
                }
                JSONObject user = new JSONObject();
                for (String key : new String[]{"loginId", "nickName", "loginType", "loginToken", "photo"}) {
                    user.put(key, account.get(key));
                }
                user.put("site", site);
                users.add(user);
            }
            StubServer.answer(exchange, "success", users);
        });
    }
}
