/*
 * Part of the stand-in server: the camp's tents on the em-server (tentSeat, tent). Each camp
 * page holds a row of seats, numbered page * size + index; a logged-in user (the sns id and
 * session of the request's common block) takes one seat at a time, and keeps the widgets of
 * their tent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class TentService {

    /** rc code of a seat that another user holds, which the app shows as is. */
    public static final int SEAT_TAKEN = 99;
    public static final int NO_SEAT = 1101;

    /** How long a seat is held before the tent is overtime (status 2). */
    public long seatLifeMillis = TimeUnit.HOURS.toMillis(12);

    /** Seat id -> the sns id of the user in it. */
    public final Map<Integer, String> seats = new TreeMap<>();
    /** Sns id -> when the user took their seat. */
    private final Map<String, Long> seatedAt = new TreeMap<>();
    /** Sns id -> the widgets of the user's tent, as the app sent them. */
    public final Map<String, String> widgets = new TreeMap<>();

    private final UserCenterService users;

    TentService(UserCenterService users) {
        this.users = users;
    }

    void register(StandInServer server) {
        server.route("/em-server/tentSeat", this::tentSeat);
        server.route("/em-server/tent", this::tent);
    }

    private synchronized void tentSeat(HttpExchange exchange, StandInServer.Call call) throws IOException {
        JsonObject params = StandInServer.params(call);
        int type = params.get("type").getAsInt();
        if (type == 1) {
            int page = params.get("tentId").getAsInt();
            int size = params.get("size").getAsInt();
            JsonArray list = new JsonArray();
            for (int seatId = page * size; seatId < (page + 1) * size; seatId++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("tentId", seatId);
                String snsId = seats.get(seatId);
                if (snsId != null) {
                    seat.addProperty("buildTime", seatedAt.get(snsId));
                    seat.add("tentUser", person(users.bySnsId(snsId)));
                }
                list.add(seat);
            }
            JsonObject data = new JsonObject();
            data.add("seats", list);
            send(exchange, data);
            return;
        }
        UserCenterService.Account account = UserCenterService.signed(call) ? caller(call) : null;
        if (account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(UserCenterService.NOT_LOGGED_IN, "not logged in"));
            return;
        }
        int wanted = Integer.parseInt(params.get("tentId").getAsString());
        if (wanted == -1) {
            leave(account.snsId);
        } else {
            if (wanted == -2) {
                wanted = 0;
                while (seats.containsKey(wanted) && !account.snsId.equals(seats.get(wanted))) {
                    wanted++;
                }
            }
            String holder = seats.get(wanted);
            if (holder != null && !holder.equals(account.snsId)) {
                StandInServer.sendJson(exchange, StandInServer.entity(SEAT_TAKEN, "该帐篷已有人入住，换一个吧"));
                return;
            }
            if (holder == null) {
                leave(account.snsId);
                seats.put(wanted, account.snsId);
                seatedAt.put(account.snsId, System.currentTimeMillis());
            }
        }
        JsonObject data = new JsonObject();
        data.add("person", person(account));
        data.addProperty("emptyTendId", 0);
        send(exchange, data);
    }

    /**
     * type 3: the user's tent, with status 2 once the seat is overtime; status 1 in the request
     * acknowledges the overtime and gives the seat up. type 2: keeps the tent's widgets.
     */
    private synchronized void tent(HttpExchange exchange, StandInServer.Call call) throws IOException {
        UserCenterService.Account account = UserCenterService.signed(call) ? caller(call) : null;
        if (account == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(UserCenterService.NOT_LOGGED_IN, "not logged in"));
            return;
        }
        JsonObject params = StandInServer.params(call);
        if (params.get("type").getAsInt() == 2) {
            if (seatOf(account.snsId) == null) {
                StandInServer.sendJson(exchange, StandInServer.entity(NO_SEAT, "no tent"));
                return;
            }
            widgets.put(account.snsId, params.get("tentInfo").getAsString());
            StandInServer.sendJson(exchange, StandInServer.entity(0, ""));
            return;
        }
        if (params.has("status") && params.get("status").getAsInt() == 1 && overtime(account.snsId)) {
            leave(account.snsId);
        }
        JsonObject data = new JsonObject();
        data.add("person", person(account));
        data.add("sources", new JsonArray());
        send(exchange, data);
    }

    /** The logged-in user that the request's common block names, or null. */
    private UserCenterService.Account caller(StandInServer.Call call) {
        JsonObject root = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject common = root.has("common") ? root.getAsJsonObject("common") : new JsonObject();
        if (!common.has("snsid") || !common.has("session_id")) {
            return null;
        }
        UserCenterService.Account account = users.bySnsId(common.get("snsid").getAsString());
        return account != null && common.get("session_id").getAsString().equals(account.sessionId) ? account : null;
    }

    private void leave(String snsId) {
        seats.values().remove(snsId);
        seatedAt.remove(snsId);
    }

    private Integer seatOf(String snsId) {
        for (Map.Entry<Integer, String> seat : seats.entrySet()) {
            if (seat.getValue().equals(snsId)) {
                return seat.getKey();
            }
        }
        return null;
    }

    private boolean overtime(String snsId) {
        Long at = seatedAt.get(snsId);
        return at != null && System.currentTimeMillis() - at >= seatLifeMillis;
    }

    /** A user as a seat shows them: status 0 no seat, 1 seated, 2 overtime. */
    private JsonObject person(UserCenterService.Account account) {
        Integer seat = seatOf(account.snsId);
        JsonObject person = new JsonObject();
        person.addProperty("snsId", account.snsId);
        person.addProperty("sex", account.sex);
        person.addProperty("status", seat == null ? 0 : overtime(account.snsId) ? 2 : 1);
        person.addProperty("seatNum", seat == null ? -1 : seat);
        person.addProperty("base", widgets.getOrDefault(account.snsId, ""));
        if (!account.hx.isEmpty()) {
            String hx = new String(Base64.getDecoder().decode(account.hx), StandardCharsets.UTF_8);
            person.addProperty("hx", JsonParser.parseString(hx).getAsJsonObject().get("name").getAsString());
        }
        return person;
    }

    private static void send(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject answer = StandInServer.entity(0, "");
        answer.add("data", data);
        StandInServer.sendJson(exchange, answer);
    }
}
