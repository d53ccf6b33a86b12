/*
 * Part of the stand-in server: the upload server's image upload (a multipart form with the file
 * in its "Image" part). It keeps each file and answers {"full_path": the URL it serves it at}.
 * The file store's log upload (uid, amp, token = upper-case MD5 of "client" + uid + amp, and the
 * zipped logs in "file"): it keeps the file under a new resource id and answers {"code":0,"resId"}.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadService {

    static final String FILES = "/snsupload/files/";

    /** The kept files by their name under FILES. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The uploaded log files by their resource id. */
    public final Map<String, byte[]> logs = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.route("/snsupload/upload/json/upload", this::upload);
        server.route(FILES, this::file);
        server.route("/fstore/ctl/resource/upload", this::log);
    }

    private void log(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String type = call.headers.getFirst("Content-Type");
        String boundary = type == null ? "" : type.substring(type.indexOf("boundary=") + 9);
        byte[] uid = part(call.bytes, boundary, "uid");
        byte[] amp = part(call.bytes, boundary, "amp");
        byte[] token = part(call.bytes, boundary, "token");
        byte[] file = part(call.bytes, boundary, "file");
        JsonObject answer = new JsonObject();
        if (uid == null || amp == null || token == null || file == null
                || !md5(("client" + new String(uid, StandardCharsets.UTF_8) + new String(amp, StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(new String(token, StandardCharsets.UTF_8))) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad token or no file");
        } else {
            String resId = UUID.randomUUID().toString();
            logs.put(resId, file);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
            answer.addProperty("resId", resId);
        }
        StandInServer.sendJson(exchange, answer);
    }

    /** Lower-case hex MD5 of [bytes]. */
    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void upload(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String type = call.headers.getFirst("Content-Type");
        byte[] image = type == null ? null : part(call.bytes, type.substring(type.indexOf("boundary=") + 9), "Image");
        if (image == null) {
            StandInServer.send(exchange, 400, "text/plain", "no Image part");
            return;
        }
        String name = UUID.randomUUID() + ".jpg";
        files.put(name, image);
        JsonObject answer = new JsonObject();
        answer.addProperty("full_path", "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES + name);
        StandInServer.sendJson(exchange, answer);
    }

    private void file(HttpExchange exchange, StandInServer.Call call) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring(FILES.length()));
        if (bytes == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such file");
            return;
        }
        StandInServer.send(exchange, 200, "image/jpeg", bytes);
    }

    /** The content of the form part named [name], or null. */
    static byte[] part(byte[] body, String boundary, String name) {
        // ISO-8859-1 keeps one char per byte, so indexes carry over to the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) {
                return null;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next && text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }
}
