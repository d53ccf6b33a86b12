/*
 * Part of the stand-in server: the camp's tents on the em-server (tentSeat, tent). A camp page
 * shows a row of seats: size seats from the first, which the app sends as tentId (seats are
 * numbered from 0). A logged-in user (the sns id and session of the request's common block)
 * takes one seat at a time, and keeps the widgets of their tent. The tent material is a zip of
 * placeholder pictures, one solid shape for each style of each widget type (<type>/<style>.png
 * and <type>/<style>_pre.png; postures per sex).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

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

    /** The widget types of a tent (the app's WidgetEnum) and the styles served for each. */
    public static final String[] TYPES = {"tent", "tabcloths", "prop", "postures"};
    public static final String[] STYLES = {"green", "blue"};
    static final String MATERIAL_PATH = "/em-server/material/tentMaterial.zip";

    private final UserCenterService users;
    private String address;
    private byte[] material;
    private String materialMd5;

    TentService(UserCenterService users) {
        this.users = users;
    }

    void register(StandInServer server) {
        server.route("/em-server/tentSeat", this::tentSeat);
        server.route("/em-server/tent", this::tent);
        server.route(MATERIAL_PATH, this::material);
        address = server.address();
    }

    private synchronized void tentSeat(HttpExchange exchange, StandInServer.Call call) throws IOException {
        JsonObject params = StandInServer.params(call);
        int type = params.get("type").getAsInt();
        if (type == 3) {
            zip();
            JsonObject info = new JsonObject();
            info.addProperty("id", "tentMaterial");
            info.addProperty("sourceMd5", materialMd5);
            info.addProperty("sourceUrl", "http://" + address + MATERIAL_PATH);
            JsonObject data = new JsonObject();
            boolean current = params.has("sourceMd5") && materialMd5.equals(params.get("sourceMd5").getAsString());
            data.addProperty("isUpdate", current ? 0 : 1);
            data.add("sourceInfo", info);
            send(exchange, data);
            return;
        }
        if (type == 1) {
            int first = params.get("tentId").getAsInt();
            int size = params.get("size").getAsInt();
            JsonArray list = new JsonArray();
            for (int seatId = first; seatId < first + size; seatId++) {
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
        UserCenterService.Account account = caller(call);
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
        UserCenterService.Account account = caller(call);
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
        JsonArray sources = new JsonArray();
        for (String widget : TYPES) {
            JsonObject source = new JsonObject();
            source.addProperty("title", widget);
            source.addProperty("type", widget);
            JsonArray styles = new JsonArray();
            for (String style : STYLES) {
                styles.add(style);
            }
            source.add("sourceInfos", styles);
            sources.add(source);
        }
        JsonObject data = new JsonObject();
        data.add("person", person(account));
        data.add("sources", sources);
        send(exchange, data);
    }

    private void material(HttpExchange exchange, StandInServer.Call call) throws IOException {
        zip();
        StandInServer.send(exchange, 200, "application/zip", material);
    }

    /** Builds the material zip once: each picture one solid shape, placed by its type. */
    private synchronized void zip() throws IOException {
        if (material != null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int t = 0; t < TYPES.length; t++) {
                for (int s = 0; s < STYLES.length; s++) {
                    String[] names = TYPES[t].equals("postures")
                            ? new String[]{"boy_" + STYLES[s], "girl_" + STYLES[s]} : new String[]{STYLES[s]};
                    for (String name : names) {
                        byte[] png = picture(t, s);
                        for (String file : new String[]{name + ".png", name + "_pre.png"}) {
                            zip.putNextEntry(new ZipEntry(TYPES[t] + "/" + file));
                            zip.write(png);
                            zip.closeEntry();
                        }
                    }
                }
            }
        }
        material = bytes.toByteArray();
        try {
            materialMd5 = Des.hex(MessageDigest.getInstance("MD5").digest(material));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Tent: the whole square; table cloth: the lower band; prop: a corner square; posture: a disc. */
    private static byte[] picture(int type, int style) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        float hue = type / 4f + style / 8f;
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.85f));
        switch (type) {
            case 0: g.fillRect(0, 0, 64, 64); break;
            case 1: g.fillRect(0, 44, 64, 20); break;
            case 2: g.fillRect(44, 4, 16, 16); break;
            default: g.fillOval(20, 16, 24, 24); break;
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The logged-in user that a signed request's common block names, or null. */
    private UserCenterService.Account caller(StandInServer.Call call) {
        return UserCenterService.signed(call) ? users.bySession(call) : null;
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
