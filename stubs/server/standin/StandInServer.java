/*
 * Stand-in for the app's HTTP services (the user centre, the IM account server and its tents,
 * HTTP DNS, event statistics, the music catalogue), run on
 * this machine for tests and the start command: plain com.sun.net.httpserver on 127.0.0.1 at a
 * free port. Point the app at it with app.request.ServiceAddress.address = server.address().
 * Each service is one handler class of this package, answering the paths that the app's request
 * classes call with the JSON shapes that their response classes parse.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** What one call to a path carried: its headers, query and body. */
    public static class Call {
        public final Headers headers;
        public final String query;
        public final String body;
        /** The body as it came, for binary (multipart) uploads. */
        public final byte[] bytes;

        Call(Headers headers, String query, byte[] bytes) {
            this.headers = headers;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final HttpServer http;
    public final UserCenterService userCenter = new UserCenterService();
    public final HttpDnsService httpDns = new HttpDnsService();
    public final StatisticsService statistics = new StatisticsService();
    public final DeviceService device = new DeviceService();
    public final MusicService music = new MusicService();
    public final TentService tents = new TentService(userCenter);
    public final UploadService uploads = new UploadService();
    public final WeChatService weChat = new WeChatService();
    public final WeiboService weibo = new WeiboService();
    public final WebService web = new WebService(userCenter);
    /** The last call to each path. */
    public final Map<String, Call> lastCalls = new ConcurrentHashMap<>();
    /** How many calls each path took. */
    public final Map<String, Integer> callCounts = new ConcurrentHashMap<>();

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        userCenter.register(this);
        httpDns.register(this);
        statistics.register(this);
        device.register(this);
        music.register(this);
        tents.register(this);
        uploads.register(this);
        weChat.register(this);
        weibo.register(this);
        web.register(this);
        http.start();
    }

    /** "127.0.0.1:port", the value for app.request.ServiceAddress.address. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** One path's work: the call in, the answer out. */
    interface Route {
        void answer(HttpExchange exchange, Call call) throws IOException;
    }

    void route(String path, Route route) {
        http.createContext(path, exchange -> {
            try {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Call call = new Call(exchange.getRequestHeaders(), exchange.getRequestURI().getRawQuery(), body);
                lastCalls.put(path, call);
                callCounts.merge(path, 1, Integer::sum);
                route.answer(exchange, call);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** The "params" block of the app's {"common":…, "params":…} JSON bodies. */
    static JsonObject params(Call call) {
        JsonObject root = JsonParser.parseString(call.body).getAsJsonObject();
        return root.has("params") ? root.getAsJsonObject("params") : new JsonObject();
    }

    /** A response entity: {"rc":{"c":code,"p":message}} plus the given fields. */
    static JsonObject entity(int code, String message) {
        JsonObject rc = new JsonObject();
        rc.addProperty("c", code);
        rc.addProperty("p", message);
        JsonObject entity = new JsonObject();
        entity.add("rc", rc);
        return entity;
    }

    static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString());
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
