/*
 * Part of the stand-in server: the H5 side of the in-app browser. The JS bridge permission list
 * (/json/jssdk/permission, PermisionRequest: the handler names that each appId may call, kept
 * per appId and group, and the logged-in user's sns id as "user"; none for a guest), the H5 pages it serves (/h5/<name>) and files for the download handler
 * (/h5/files/<name>).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebService {
    static final String PAGES = "/h5/";
    static final String FILES = "/h5/files/";

    /** appId -> bridge group (e.g. "JsMojiBase") -> handler names allowed. */
    public final Map<String, Map<String, Set<String>>> permissions = new ConcurrentHashMap<>();
    /** Page name -> HTML. */
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    /** File name -> content. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final UserCenterService users;

    WebService(UserCenterService users) {
        this.users = users;
    }

    void register(StandInServer server) {
        server.route("/json/jssdk/permission", this::permission);
        server.route(PAGES, this::serve);
    }

    /** Lets the pages of appId call the named handlers of a group. */
    public void allow(String appId, String group, String... handlers) {
        Map<String, Set<String>> groups = permissions.computeIfAbsent(appId, k -> new ConcurrentHashMap<>());
        Set<String> names = groups.computeIfAbsent(group, k -> ConcurrentHashMap.newKeySet());
        names.addAll(java.util.Arrays.asList(handlers));
    }

    private void permission(HttpExchange exchange, StandInServer.Call call) throws IOException {
        JsonObject params = StandInServer.params(call);
        Map<String, Set<String>> groups = params.has("appId") ? permissions.get(params.get("appId").getAsString()) : null;
        if (groups == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(1, "unknown appId"));
            return;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
            JsonArray names = new JsonArray();
            group.getValue().forEach(names::add);
            result.add(group.getKey(), names);
        }
        JsonObject entity = StandInServer.entity(0, "");
        entity.add("result", result);
        UserCenterService.Account account = users.bySession(call);
        if (account != null) {
            entity.addProperty("user", account.snsId);
        }
        StandInServer.sendJson(exchange, entity);
    }

    private void serve(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FILES)) {
            byte[] bytes = files.get(path.substring(FILES.length()));
            if (bytes == null) {
                StandInServer.send(exchange, 404, "text/plain", "no such file");
                return;
            }
            StandInServer.send(exchange, 200, "application/octet-stream", bytes);
            return;
        }
        String html = pages.get(path.substring(PAGES.length()));
        if (html == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such page");
            return;
        }
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html);
    }
}
