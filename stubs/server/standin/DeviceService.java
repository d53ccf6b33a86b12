/*
 * Part of the stand-in server: device registration (assigns a numeric device/user id and keeps it),
 * the device extra-info upload, the push terminal sync (keeps each device's push client id) and the
 * upgrade config (answers with the version it holds and the dialog's title, text and button text;
 * settable) and the APK that it offers, served at its url with its MD5 as the file sign.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceService {

    /** One registered device. */
    public static class Device {
        public final String udid;
        public final long udidRegTime;
        public String channel;
        /** The push client id last synced ("token" of the common parameters). */
        public String pushClientId;
        /** The extra info last uploaded (ids, installer, build fields). */
        public JsonObject extraInfo;

        Device(String udid, long udidRegTime) {
            this.udid = udid;
            this.udidRegTime = udidRegTime;
        }
    }

    private final AtomicLong nextId = new AtomicLong(100001);
    /** udid -> device. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();

    /** The newest version code the upgrade config offers; 0 offers none. */
    public volatile long latestVersionCode;
    public volatile String latestApkUrl = "";
    public volatile String latestApkMd5 = "";
    /** The APK served at latestApkUrl. */
    public volatile byte[] latestApk;
    /** What the update dialog shows; alert type 1 is the forced update with one progress button. */
    public volatile String title = "发现新版本";
    public volatile String content = "修复了已知问题";
    public volatile String buttonText = "立即更新";
    public volatile int alertType;

    void register(StandInServer server) {
        server.route("/weather/RegisterAndroidUser", this::registerDevice);
        server.route("/weather/RegAndroidInfo", this::extraInfo);
        server.route("/json/terminal/sync", this::syncTerminal);
        server.route("/em-server/conf", this::upgradeConfig);
        server.route(APK, this::apk);
    }

    static final String APK = "/em-server/apk/";

    /** Offers [apk] as version [versionCode]: served under APK, its MD5 the file sign. */
    public void offer(long versionCode, byte[] apk) {
        latestApk = apk;
        latestApkMd5 = UploadService.md5(apk);
        latestApkUrl = "https://em.api.example" + APK + versionCode + ".apk";
        latestVersionCode = versionCode;
    }

    private void apk(HttpExchange exchange, StandInServer.Call call) throws IOException {
        byte[] apk = latestApk;
        if (apk == null || !latestApkUrl.endsWith(exchange.getRequestURI().getPath())) {
            StandInServer.send(exchange, 404, "text/plain", "no such apk");
            return;
        }
        StandInServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
    }

    /** A device that sends a uid it already holds keeps it; any other gets a new one. */
    private void registerDevice(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String uid = string(common(call), "uid");
        Device device = uid == null ? null : devices.get(uid);
        if (device == null) {
            String udid = String.valueOf(nextId.getAndIncrement());
            device = new Device(udid, System.currentTimeMillis());
            devices.put(udid, device);
        }
        device.channel = string(StandInServer.params(call), "channel");
        JsonObject entity = StandInServer.entity(0, "");
        entity.addProperty("status", 0);
        entity.addProperty("type", 0);
        entity.addProperty("udid", device.udid);
        entity.addProperty("udidRegTime", device.udidRegTime);
        StandInServer.sendJson(exchange, entity);
    }

    private void extraInfo(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Device device = known(call);
        if (device == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(UserCenterService.NOT_LOGGED_IN, "unregistered device"));
            return;
        }
        device.extraInfo = StandInServer.params(call);
        StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
    }

    private void syncTerminal(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Device device = known(call);
        String token = string(common(call), "token");
        if (device == null || token == null || token.isEmpty()) {
            StandInServer.sendJson(exchange, StandInServer.entity(UserCenterService.NOT_LOGGED_IN, "unregistered device"));
            return;
        }
        device.pushClientId = token;
        StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
    }

    /** Offers the held version only to a client that reports an older app_version. */
    private void upgradeConfig(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String version = string(common(call), "app_version");
        long clientVersion = version == null || version.isEmpty() ? Long.MAX_VALUE : Long.parseLong(version);
        boolean newer = latestVersionCode > 0 && latestVersionCode > clientVersion;
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("id", "mjsleep");
        upgrade.addProperty("code", latestVersionCode);
        upgrade.addProperty("is_show", newer ? "1" : "0");
        upgrade.addProperty("is_gray", "0");
        upgrade.addProperty("url", newer ? latestApkUrl : "");
        upgrade.addProperty("file_sign", newer ? latestApkMd5 : "");
        upgrade.addProperty("title", title);
        upgrade.addProperty("content", content);
        upgrade.addProperty("btn_desc", buttonText);
        upgrade.addProperty("alert_type", alertType);
        JsonObject data = new JsonObject();
        data.addProperty("desc", newer ? "new version" : "no newer version");
        data.add("upgradeAnd", upgrade);
        JsonObject entity = StandInServer.entity(0, "");
        entity.add("data", data);
        StandInServer.sendJson(exchange, entity);
    }

    private Device known(StandInServer.Call call) {
        String uid = string(common(call), "uid");
        return uid == null ? null : devices.get(uid);
    }

    private static JsonObject common(StandInServer.Call call) {
        JsonObject root = JsonParser.parseString(call.body).getAsJsonObject();
        return root.has("common") && root.get("common").isJsonObject() ? root.getAsJsonObject("common") : new JsonObject();
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
