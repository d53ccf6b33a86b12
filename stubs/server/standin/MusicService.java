/*
 * Part of the stand-in server: the music catalogue. Reads its pages, albums (containers) and songs
 * from music.json next to this file; answers a page's album list as the FlatBuffers Rsp (data:
 * Layer) that MusicInfoViewModel parses, an album's songs as the JSON of PSMusicListResp, and each
 * song's audio as a silent WAV of the song's length that it makes itself.
 */
package standin;

import com.dradenix.http.fbbean.rsp.BaseRsp;
import com.dradenix.http.fbbean.rsp.Block;
import com.dradenix.http.fbbean.rsp.Container;
import com.dradenix.http.fbbean.rsp.Layer;
import com.dradenix.http.fbbean.rsp.ResType;
import com.dradenix.http.fbbean.rsp.Rsp;
import com.dradenix.http.fbbean.rsp.RspData;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the sleep-music catalogue from one JSON tree that the constructor loads from music.json
 * once and then only reads. register stores the server's address, which every song url is built
 * from, so it must run before any catalogue request is answered. A page request is checked with
 * UserCenterService.signed and answered as a FlatBuffers Rsp holding a Layer of containers of
 * blocks. An album request gets the same check and returns copied song objects with a url added.
 * The file route has no sign check and makes a silent WAV whose length comes from the song's
 * "len".
 */
public class MusicService {

    /** rc / base codes of the answers that the app shows as errors. */
    public static final int NO_SUCH_PAGE = 2001;
    public static final int NO_SUCH_CONTAINER = 2002;
    public static final int BAD_SIGN = UserCenterService.BAD_SIGN;

    /**
     * Shared by the route in register, by url() when it builds song links, and by file() when it
     * strips the prefix to get the song id.
     */
    static final String FILE_PATH = "/music/file/";

    /** The catalogue as read from music.json: {"pages":[…], "containers":[…]}. */
    public final JsonObject catalogue;
    /**
     * Set by register; url() puts it into every song link, so links point back at this server.
     */
    private String address;

    MusicService() {
        // Resolved against the working directory, so the server has to be started from the tree's
        // root or construction fails with IllegalStateException.
        File file = new File(System.getProperty("user.dir"), "stubs/server/standin/music.json");
        try {
            catalogue = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("music catalogue " + file + " unreadable", e);
        }
    }

    void register(StandInServer server) {
        address = server.address();
        server.route("/em-server/audio/containers", this::containers);
        server.route("/em-server/audio/list", this::audios);
        server.route(FILE_PATH, this::file);
    }

    /** The page's albums, each with its songs as blocks; an unknown page answers NO_SUCH_PAGE. */
    private void containers(HttpExchange exchange, StandInServer.Call call) throws IOException {
        // FlatBuffers needs strings and vectors finished before the table that refers to them
        // starts; passing the createString calls as arguments to the create methods does this,
        // since Java evaluates arguments first.
        FlatBufferBuilder builder = new FlatBufferBuilder(1024);
        if (!UserCenterService.signed(call)) {
            sendRsp(exchange, builder, error(builder, BAD_SIGN, "sign error"));
            return;
        }
        JsonObject params = StandInServer.params(call);
        // A missing pageId becomes -1; find compares text, so a page with "pageId": 3 matches "3".
        int pageId = params.has("pageId") ? params.get("pageId").getAsInt() : -1;
        JsonObject page = find(catalogue.getAsJsonArray("pages"), "pageId", String.valueOf(pageId));
        if (page == null) {
            sendRsp(exchange, builder, error(builder, NO_SUCH_PAGE, "no page " + pageId));
            return;
        }
        List<Integer> containers = new ArrayList<>();
        for (JsonElement id : page.getAsJsonArray("containers")) {
            // An id that a page lists but no container has is skipped rather than reported.
            JsonObject container = find(catalogue.getAsJsonArray("containers"), "id", id.getAsString());
            if (container == null) {
                continue;
            }
            JsonArray audios = container.getAsJsonArray("audios");
            int[] blocks = new int[audios.size()];
            for (int i = 0; i < blocks.length; i++) {
                JsonObject audio = audios.get(i).getAsJsonObject();
                // Each song becomes a block of ResType.A, with 0 and an empty string in the fields
                // the catalogue lacks, and the url of this server's file route.
                blocks[i] = Block.createBlock(builder,
                        builder.createString(string(audio, "id")),
                        builder.createString(string(audio, "name")),
                        ResType.A,
                        builder.createString(string(audio, "icon")),
                        builder.createString(string(audio, "summary")),
                        0L,
                        builder.createString(""),
                        builder.createString(url(audio)),
                        builder.createString(string(audio, "secret")),
                        builder.createString(string(audio, "author")));
            }
            // Every block of this container is already finished here, so the vector can be made
            // before the container table starts.
            int infos = Container.createInfosVector(builder, blocks);
            containers.add(Container.createContainer(builder,
                    builder.createString(string(container, "id")),
                    builder.createString(string(container, "name")),
                    0, 0, infos));
        }
        // Copied into an int[] because createInfosVector takes an array, not a list.
        int[] infos = new int[containers.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = containers.get(i);
        }
        int layer = Layer.createLayer(builder,
                Layer.createInfosVector(builder, infos),
                builder.createString(string(page, "name")),
                builder.createString(string(page, "desc")),
                builder.createString(string(page, "icon")));
        // Code 0 with an empty message is success; error() is used for the non-zero codes.
        int base = BaseRsp.createBaseRsp(builder, 0, builder.createString(""));
        sendRsp(exchange, builder, Rsp.createRsp(builder, base, RspData.Layer, layer));
    }

    /** The songs of the album asked for ("containerId"). */
    private void audios(HttpExchange exchange, StandInServer.Call call) throws IOException {
        if (!UserCenterService.signed(call)) {
            StandInServer.sendJson(exchange, StandInServer.entity(BAD_SIGN, "sign error"));
            return;
        }
        JsonObject params = StandInServer.params(call);
        // A missing containerId becomes "", which matches no container unless one has an empty id.
        String containerId = params.has("containerId") ? params.get("containerId").getAsString() : "";
        JsonObject container = find(catalogue.getAsJsonArray("containers"), "id", containerId);
        if (container == null) {
            StandInServer.sendJson(exchange, StandInServer.entity(NO_SUCH_CONTAINER, "no container " + containerId));
            return;
        }
        JsonArray audios = new JsonArray();
        for (JsonElement element : container.getAsJsonArray("audios")) {
            // Copied so that adding "url" leaves the shared catalogue as it was for later
            // requests.
            JsonObject audio = element.getAsJsonObject().deepCopy();
            audio.addProperty("url", url(audio));
            audios.add(audio);
        }
        JsonObject data = new JsonObject();
        data.addProperty("desc", string(container, "desc"));
        data.add("audios", audios);
        JsonObject answer = StandInServer.entity(0, "");
        answer.add("data", data);
        StandInServer.sendJson(exchange, answer);
    }

    /** /music/file/<song id>.wav: 8 kHz 8-bit mono silence, as long as the song's "len" seconds. */
    private void file(HttpExchange exchange, StandInServer.Call call) throws IOException {
        // For /music/file/s1.wav the name is "s1.wav" and the id is "s1"; a name without .wav is
        // taken as the id itself.
        String name = exchange.getRequestURI().getPath().substring(FILE_PATH.length());
        String id = name.endsWith(".wav") ? name.substring(0, name.length() - 4) : name;
        JsonObject audio = null;
        // The loop does not stop at the first hit, so when two containers hold the same id, the
        // later one is used.
        for (JsonElement container : catalogue.getAsJsonArray("containers")) {
            JsonObject found = find(container.getAsJsonObject().getAsJsonArray("audios"), "id", id);
            if (found != null) {
                audio = found;
            }
        }
        if (audio == null) {
            StandInServer.send(exchange, 404, "text/plain", "no audio " + id);
            return;
        }
        // A song without an integer "len" throws here instead of getting a 404.
        byte[] wav = silentWav(audio.get("len").getAsInt());
        StandInServer.send(exchange, 200, "audio/wav", wav);
    }

    /**
     * Builds a 44-byte header and then one byte for each sample; for 3 seconds that is 24000
     * samples and 24044 bytes in all.
     */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        // RIFF size is the file length minus the 8 bytes of "RIFF" and this field: 36 + 24000 =
        // 24036 for 3 seconds.
        writeInt(out, 36 + samples);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // 16 is the length of the PCM fmt chunk that follows.
        writeInt(out, 16);
        writeShort(out, 1);      // PCM
        writeShort(out, 1);      // mono
        writeInt(out, rate);
        writeInt(out, rate);     // byte rate: 1 byte a sample
        writeShort(out, 1);      // block align
        writeShort(out, 8);      // bits a sample
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(0x80);     // 8-bit PCM is unsigned: 0x80 is silence
        }
        return out.toByteArray();
    }

    /**
     * The song id goes into the path unescaped; file() reverses this by stripping FILE_PATH and
     * ".wav".
     */
    private String url(JsonObject audio) {
        return "http://" + address + FILE_PATH + string(audio, "id") + ".wav";
    }

    /**
     * RspData.NONE with offset 0 carries no data, so the app reads only the code and message.
     */
    private static int error(FlatBufferBuilder builder, int code, String message) {
        int base = BaseRsp.createBaseRsp(builder, code, builder.createString(message));
        return Rsp.createRsp(builder, base, RspData.NONE, 0);
    }

    private static void sendRsp(HttpExchange exchange, FlatBufferBuilder builder, int rsp) throws IOException {
        // Finishing writes the root offset; sizedByteArray then returns only the bytes in use, not
        // the builder's whole backing buffer.
        Rsp.finishRspBuffer(builder, rsp);
        byte[] bytes = builder.sizedByteArray();
        StandInServer.send(exchange, 200, "application/octet-stream", bytes);
    }

    /**
     * Returns the first match; elements must be objects and the compared value a primitive, or the
     * Gson accessors throw.
     */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * A missing key gives "" so that createString and url() never get null.
     */
    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /**
     * Little-endian, as RIFF needs; write keeps only the low 8 bits of each shift, so 24036
     * (0x5DE4) is written as E4 5D 00 00.
     */
    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
