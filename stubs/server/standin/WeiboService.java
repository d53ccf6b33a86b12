/*
 * Part of the stand-in server: Weibo's short-URL service (/2/short_url/shorten.json?url_long=…),
 * giving each long URL one short URL and keeping the pairs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeiboService {

    /** Short URL -> long URL. */
    public final Map<String, String> shortUrls = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.route("/2/short_url/shorten.json", this::shorten);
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
