/*
 * Part of the stand-in server: Weibo's short-URL service (/2/short_url/shorten.json?url_long=…),
 * giving each long URL one short URL and keeping the pairs, and its user profile
 * (/2/users/show.json?uid=…&access_token=…) for the token that a log-in's authorization gave.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves both routes from in-memory maps. authorize must run first, because it creates the uid and
 * token that users/show checks. The profile is returned only when the token maps to the requested
 * uid. shorten derives each short URL from the long URL's hash and records the pair in shortUrls.
 */
public class WeiboService {

    /** Short URL -> long URL. */
    public final Map<String, String> shortUrls = new ConcurrentHashMap<>();
    /** Access token -> uid; uid -> screen name and gender ("m", "f"). */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> users = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.route("/2/short_url/shorten.json", this::shorten);
        server.route("/2/users/show.json", this::user);
    }

    /** The user agrees in the Weibo app: the access token that Weibo returns to the app. */
    public String authorize(String screenName, String gender) {
        String uid = Long.toString(1_000_000_000L + users.size());
        users.put(uid, new String[]{screenName, gender});
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    private void user(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Map<String, String> q = WeChatService.query(call);
        String uid = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
        if (uid == null || !uid.equals(q.get("uid"))) {
            StandInServer.send(exchange, 403, "application/json", "{\"error_code\":21332,\"error\":\"invalid_access_token\"}");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", Long.parseLong(uid));
        json.addProperty("screen_name", users.get(uid)[0]);
        json.addProperty("profile_image_url", "https://weibo.example/face/" + uid);
        json.addProperty("gender", users.get(uid)[1]);
        json.addProperty("description", "");
        StandInServer.sendJson(exchange, json);
    }

    private void shorten(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String longUrl = null;
        for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
            if (pair.startsWith("url_long=")) {
                longUrl = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
            }
        }
        if (longUrl == null || longUrl.isEmpty()) {
            StandInServer.send(exchange, 400, "application/json", "{\"error_code\":10016,\"error\":\"url_long missing\"}");
            return;
        }
        String shortUrl = "http://t.cn/" + Integer.toString(longUrl.hashCode() & 0x7fffffff, 36);
        shortUrls.put(shortUrl, longUrl);
        JsonObject url = new JsonObject();
        url.addProperty("url_short", shortUrl);
        url.addProperty("url_long", longUrl);
        url.addProperty("result", true);
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject json = new JsonObject();
        json.add("urls", urls);
        StandInServer.sendJson(exchange, json);
    }
}
