/*
 * Part of the stand-in server: the user centre (SMS code, log in with phone and code) and the
 * IM account server's user paths (identify and the em-token that the app's em-server requests
 * carry, the IM account created for a user and bound to it, a user's public info).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class UserCenterService {

    /** rc codes of the answers that the app shows as errors. */
    public static final int WRONG_CODE = 1001;
    public static final int BAD_SIGN = 1002;
    public static final int NOT_LOGGED_IN = 1003;
    public static final int NO_IM_ACCOUNT = 1004;
    public static final int NO_USER = 1005;

    /** The chat room that every IM account is handed. */
    public static final String ROOM_ID = "20000";

    /** How long an em-token lasts. */
    public long emTokenLifeMillis = TimeUnit.DAYS.toMillis(7);

    /** One user: created on the first log-in of a phone number. */
    public static class Account {
        public final String phone;
        public final String snsId;
        public String accessToken;
        public String sessionId;
        public String emToken;
        public long emTokenExpire;
        public String name = "";
        public int sex;
        public String face = "";
        public String sign = "";
        /** The IM account, Base64 JSON {roomId,name,pwd}; empty until one is created. */
        public String hx = "";
        /** An IM account created for this user and not bound yet. */
        String createdHx = "";

        Account(String phone, String snsId) {
            this.phone = phone;
            this.snsId = snsId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int guests;
    /** Phone number -> the SMS code last sent to it. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone number -> account. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Sns ids stay unique in the process: each names an IM account ("em" + sns id) of the one IM stand-in. */
    private static final AtomicLong NEXT_SNS_ID = new AtomicLong(10000000);

    /** The code that the stand-in "sent" to this phone, as the user would read it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    void register(StandInServer server) {
        server.route("/mapi/json/account/mobile/get_validate_code", this::sendCode);
        server.route("/mapi/json/account/loginBySMSCode", this::login);
        server.route("/em-server/identify", this::identify);
        server.route("/em-server/createHxUser", this::createHxUser);
        server.route("/em-server/bindHxUser", this::bindHxUser);
        server.route("/em-server/userInfo", this::userInfo);
        server.route("/em-server/user", this::user);
    }

    private void sendCode(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String phone = Des.decryptBase64(StandInServer.params(call).get("mobile").getAsString());
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
    }

    private void login(HttpExchange exchange, StandInServer.Call call) throws IOException {
        JsonObject params = StandInServer.params(call);
        String phone = Des.decryptBase64(params.get("mobile").getAsString());
        String code = params.has("smscode") ? params.get("smscode").getAsString() : "";
        if (!code.equals(smsCodes.get(phone))) {
            StandInServer.sendJson(exchange, StandInServer.entity(WRONG_CODE, "验证码错误"));
            return;
        }
        smsCodes.remove(phone);
        boolean first = !accounts.containsKey(phone);
        Account account = accounts.computeIfAbsent(phone, p -> new Account(p, String.valueOf(NEXT_SNS_ID.getAndIncrement())));
        account.accessToken = UUID.randomUUID().toString();
        account.sessionId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        JsonObject answer = StandInServer.entity(0, "");
        answer.addProperty("access_token", account.accessToken);
        answer.addProperty("session_id", account.sessionId);
        answer.addProperty("sns_id", account.snsId);
        answer.addProperty("start_time", String.valueOf(now));
        answer.addProperty("expire_time", String.valueOf(now + TimeUnit.DAYS.toMillis(30)));
        answer.addProperty("is_vip", "0");
        answer.addProperty("is_expire", "1");
        answer.addProperty("first_login", first ? 1 : 0);
        StandInServer.sendJson(exchange, answer);
    }

    /**
     * type 0 identifies the user of an access token; type 1 refreshes the em-token of the user of
     * an access token or em-token. Both answer the user's data and send the new em-token in the
     * "em-token" header.
     */
    private void identify(HttpExchange exchange, StandInServer.Call call) throws IOException {
        if (!signed(call)) {
            StandInServer.sendJson(exchange, StandInServer.entity(BAD_SIGN, "sign error"));
            return;
        }
        JsonObject params = StandInServer.params(call);
        String token = params.has("token") ? params.get("token").getAsString() : "";
        int type = params.has("type") ? params.get("type").getAsInt() : 0;
        Account account = null;
        for (Account a : accounts.values()) {
            if (token.equals(a.accessToken) || (type == 1 && token.equals(a.emToken))) {
                account = a;
            }
        }
        if (account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(NOT_LOGGED_IN, "not logged in"));
            return;
        }
        account.emToken = UUID.randomUUID().toString();
        account.emTokenExpire = System.currentTimeMillis() + emTokenLifeMillis;
        JsonObject data = publicInfo(account);
        data.addProperty("hx", account.hx);
        data.addProperty("tokenExpireTm", account.emTokenExpire);
        JsonObject answer = StandInServer.entity(0, "");
        answer.add("data", data);
        exchange.getResponseHeaders().set("em-token", account.emToken);
        StandInServer.sendJson(exchange, answer);
    }

    /**
     * Creates an IM account, registered with the IM service, and answers it as hx: type 1 for the
     * user of the em-token (kept until bindHxUser), type 0 for a guest.
     */
    private void createHxUser(HttpExchange exchange, StandInServer.Call call) throws IOException {
        if (!signed(call)) {
            StandInServer.sendJson(exchange, StandInServer.entity(BAD_SIGN, "sign error"));
            return;
        }
        int type = StandInServer.params(call).get("type").getAsInt();
        Account account = byEmToken(call);
        if (type == 1 && account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(NOT_LOGGED_IN, "not logged in"));
            return;
        }
        String name = type == 1 ? "em" + account.snsId : "guest" + (++guests);
        String pwd = UUID.randomUUID().toString();
        try {
            EMClient.getInstance().createAccount(name, pwd);
        } catch (HyphenateException e) {
            StandInServer.sendJson(exchange, StandInServer.entity(e.getErrorCode(), e.getMessage()));
            return;
        }
        JsonObject hx = new JsonObject();
        hx.addProperty("roomId", ROOM_ID);
        hx.addProperty("name", name);
        hx.addProperty("pwd", pwd);
        String encoded = Base64.getEncoder().encodeToString(hx.toString().getBytes(StandardCharsets.UTF_8));
        if (type == 1) {
            account.createdHx = encoded;
        }
        JsonObject data = new JsonObject();
        data.addProperty("hx", encoded);
        JsonObject answer = StandInServer.entity(0, "");
        answer.add("data", data);
        StandInServer.sendJson(exchange, answer);
    }

    /** Binds the IM account created for the user of the em-token; identify answers it from then on. */
    private void bindHxUser(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Account account = signed(call) ? byEmToken(call) : null;
        if (account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(NOT_LOGGED_IN, "not logged in"));
        } else if (account.createdHx.isEmpty()) {
            StandInServer.sendJson(exchange, StandInServer.entity(NO_IM_ACCOUNT, "no IM account"));
        } else {
            account.hx = account.createdHx;
            account.createdHx = "";
            StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
        }
    }

    /** The user path: type 1 closes the account of the em-token's user, type 2 keeps what it sends (setUserInfo). */
    private void user(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Account account = signed(call) ? byEmToken(call) : null;
        if (account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(NOT_LOGGED_IN, "not logged in"));
        } else if (StandInServer.params(call).get("type").getAsInt() == 1) {
            accounts.remove(account.phone);
            StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
        } else if (StandInServer.params(call).get("type").getAsInt() == 2) {
            setUserInfo(exchange, call);
        } else {
            StandInServer.sendJson(exchange, StandInServer.entity(NO_USER, "unknown type"));
        }
    }

    /** A user's public info by sns id: nickname, sex, signature, avatar, phone. */
    private void userInfo(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Account account = bySnsId(StandInServer.params(call).get("snsid").getAsString());
        if (account != null) {
            JsonObject answer = StandInServer.entity(0, "");
            answer.add("data", publicInfo(account));
            StandInServer.sendJson(exchange, answer);
            return;
        }
        StandInServer.sendJson(exchange, StandInServer.entity(NO_USER, "no such user"));
    }

    /** type 2 (SetHxUserInfoRequest): keeps the sex, nickname, signature and avatar sent for the user of the em-token. */
    private void setUserInfo(HttpExchange exchange, StandInServer.Call call) throws IOException {
        Account account = signed(call) ? byEmToken(call) : null;
        JsonObject params = StandInServer.params(call);
        if (account == null || params.get("type").getAsInt() != 2) {
            StandInServer.sendJson(exchange, StandInServer.entity(NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (params.has("sex")) account.sex = params.get("sex").getAsInt();
        if (params.has("name")) account.name = params.get("name").getAsString();
        if (params.has("sign")) account.sign = params.get("sign").getAsString();
        if (params.has("face")) account.face = params.get("face").getAsString();
        StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
    }

    /** What any user may see of an account: sex, phone, nickname, signature, avatar. */
    private static JsonObject publicInfo(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("sex", account.sex);
        data.addProperty("phone", account.phone);
        data.addProperty("name", account.name);
        data.addProperty("sign", account.sign);
        data.addProperty("face", account.face);
        return data;
    }

    Account bySnsId(String snsId) {
        for (Account account : accounts.values()) {
            if (account.snsId.equals(snsId)) {
                return account;
            }
        }
        return null;
    }

    /** The logged-in user that the request's common block names (sns id and session), or null. */
    Account bySession(StandInServer.Call call) {
        JsonObject root = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject common = root.has("common") ? root.getAsJsonObject("common") : new JsonObject();
        if (!common.has("snsid") || !common.has("session_id")) {
            return null;
        }
        Account account = bySnsId(common.get("snsid").getAsString());
        return account != null && common.get("session_id").getAsString().equals(account.sessionId) ? account : null;
    }

    /** The user whose em-token the call carries in its "em-token" header, or null. */
    Account byEmToken(StandInServer.Call call) {
        String token = call.headers.getFirst("em-token");
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.emToken)) {
                return account;
            }
        }
        return null;
    }

    /** The em-server's check: the "sign" query parameter is MD5(body + salt) in upper hex. */
    static boolean signed(StandInServer.Call call) {
        String sign = null;
        for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
            if (pair.startsWith("sign=")) {
                sign = pair.substring(5);
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((call.body + "SIGN_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
            return Des.hex(md5).equals(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
