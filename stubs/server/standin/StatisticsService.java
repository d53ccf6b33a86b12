/*
 * Part of the stand-in server: the event statistics upload (UploadLogFile, a multipart POST of
 * "uid", "did" and the zipped event log "statfile"). Each upload is kept as it came, with the
 * lines of the log files inside its zip.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StatisticsService {

    /** One upload: its form fields, its files (field name -> bytes) and the log lines in them. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        /** The lines of every file inside the "statfile" zip, in order. */
        public final List<String> lines = new ArrayList<>();
    }

    /** Every upload taken, oldest first. */
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    void register(StandInServer server) {
        server.route("/aMoUp", this::upload);
    }

    private void upload(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String type = call.headers.getFirst("Content-Type");
        String boundary = boundary(type);
        if (boundary == null) {
            StandInServer.send(exchange, 400, "text/plain", "multipart body expected");
            return;
        }
        Upload upload = parse(call.bytes, boundary);
        byte[] statfile = upload.files.get("statfile");
        if (statfile == null) {
            StandInServer.send(exchange, 400, "text/plain", "statfile missing");
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(statfile))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                for (String line : text.split("\n")) {
                    if (!line.isEmpty()) {
                        upload.lines.add(line);
                    }
                }
            }
        }
        uploads.add(upload);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("count", upload.lines.size());
        StandInServer.sendJson(exchange, answer);
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body into its fields and files. */
    private static Upload parse(byte[] body, String boundary) {
        Upload upload = new Upload();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            // "--" after the delimiter closes the body
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // the CRLF before the delimiter
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    upload.files.put(name, content);
                    upload.fileNames.put(name, fileName);
                } else {
                    upload.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return upload;
    }

    /** The value of name="…" in a part's Content-Disposition header. */
    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
