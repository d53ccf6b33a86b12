/*
 * Part of the stand-in server: the upload server's image upload (a multipart form with the file
 * in its "Image" part). It keeps each file and answers {"full_path": the URL it serves it at}.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadService {

    static final String FILES = "/snsupload/files/";

    /** The kept files by their name under FILES. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.route("/snsupload/upload/json/upload", this::upload);
        server.route(FILES, this::file);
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
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
