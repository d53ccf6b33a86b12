/*
 * Part of the stand-in server: WeChat's OAuth answers for the app's log-in. A code that authorize
 * hands out (what the WeChat app returns to the app) is traded once for an access token and openid
 * (/sns/oauth2/access_token), and the token with its openid gets the user's profile (/sns/userinfo).
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatService {

    /** openid -> nickname of the WeChat users. */
    public final Map<String, String> nicknames = new ConcurrentHashMap<>();
    /** Unused codes -> openid. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Access tokens -> openid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.route("/sns/oauth2/access_token", this::accessToken);
        server.route("/sns/userinfo", this::userInfo);
    }

    /** The user with this nickname agrees in the WeChat app: the code WeChat returns to the app. */
    public String authorize(String nickname) {
        String openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        nicknames.put(openId, nickname);
        String code = UUID.randomUUID().toString();
        codes.put(code, openId);
        return code;
    }

    static Map<String, String> query(StandInServer.Call call) {
        Map<String, String> values = new HashMap<>();
        for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return json;
    }

    /**
     * This stub checks only code and grant_type and ignores appid and secret, which WeChat
     * requires and checks; its codes also never expire, where WeChat's expire after five minutes
     * unused.
     */
    private void accessToken(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Map<String, String> q = query(call);
        String openId = q.get("code") == null ? null : codes.remove(q.get("code"));
        if (openId == null || !"authorization_code".equals(q.get("grant_type"))) {
            StandInServer.sendJson(exchange, error(40029, "invalid code"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, openId);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        // WeChat's token stops working after these 7200 seconds, but this stub never drops it from
        // tokens, so userinfo keeps accepting it.
        json.addProperty("expires_in", 7200);
        json.addProperty("refresh_token", UUID.randomUUID().toString());
        json.addProperty("openid", openId);
        json.addProperty("scope", "snsapi_userinfo");
        json.addProperty("unionid", "u" + openId);
        StandInServer.sendJson(exchange, json);
    }

    private void userInfo(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Map<String, String> q = query(call);
        String openId = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
        if (openId == null || !openId.equals(q.get("openid"))) {
            StandInServer.sendJson(exchange, error(40001, "invalid credential"));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("openid", openId);
        json.addProperty("nickname", nicknames.get(openId));
        json.addProperty("sex", 0);
        json.addProperty("headimgurl", "https://wx.example/head/" + openId);
        json.addProperty("unionid", "u" + openId);
        StandInServer.sendJson(exchange, json);
    }
}
