/*
 * Holds one request's URL, headers, parameters, trace id and upload files, and turns them into a
 * JSON body for the request builders. toJson places commonParams under "common" and the name/value
 * params under "params", converting each value by its runtime type so that org.json objects and
 * arrays nest as real JSON rather than quoted text. Every instance starts with platform set to
 * Android in commonParams.
 */
package app.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.dradenix.requestcore.NameValuePair;
import com.dradenix.requestcore.entity.MJHeader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.LogReporter;
import app.security.crypto.Encryptor;
import app.util.text.TextFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings(value = "unchecked")
public class RequestParams {
    public String url;

    /**
     * Encryptor
     */
    public Encryptor encryptor;

    /**
     * Http Header
     */
    public MJHeader header;

    public byte type;
    /**
     * Http Param
     */
    public List<NameValuePair> params = new ArrayList<>();

    /**
     * Seeded by the constructor; callers may add keys before toJson, which embeds this same object
     * in the output rather than a copy.
     */
    public JsonObject commonParams = new JsonObject();

    public int retryCount;
    /** TraceID */
    public String traceId = "";

    /**
     * Read by MultipartRequestBuilder, which accepts File and byte[] values.
     */
    public Map<String, Object> uploadFiles = new HashMap<>();

    public Gson gson = new Gson();

    public RequestParams() {
        commonParams.addProperty("platform", "Android");
    }

    public String toJson() {
        JsonObject root = new JsonObject();
        root.add("common", commonParams);

        JsonObject paramsJson = new JsonObject();
        // Entries with a null name or value are skipped; a repeated name replaces the earlier
        // value, since JsonObject.add overwrites an existing key.
        for (NameValuePair nameValuePair : params) {
            String key = nameValuePair.getName();
            Object value = nameValuePair.getValue();
            if (key == null || value == null) {
                continue;
            }

            // org.json values are re-parsed from their text so they nest; for example, a JSONArray
            // [1,2] becomes "key":[1,2] rather than "key":"[1,2]".
            if ((value instanceof JSONObject || value instanceof JSONArray)) {
                StringReader reader = new StringReader(value.toString());
                JsonReader jsonReader = new JsonReader(reader);
                //必须加
                jsonReader.setLenient(true);
                paramsJson.add(key, new JsonParser().parse(jsonReader));
                try {
                    reader.close();
                    jsonReader.close();
                } catch (IOException e) {
                    LogReporter.e("RequestParams", e);
                }
            } else if (value instanceof CharSequence || value instanceof Character) {
                // Strings and characters stay strings, so the char 'a' becomes "a".
                paramsJson.addProperty(key, value.toString());
            } else if (value instanceof Number) {
                paramsJson.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                paramsJson.addProperty(key, (Boolean) value);
            } else {
                // Any other object goes through Gson reflection, so its fields become a nested
                // JSON object.
                paramsJson.add(key, gson.toJsonTree(value));
            }
        }
        root.add("params", paramsJson);
        return root.toString();
    }

    @Override
    public String toString() {
        // Prints only the params list and the common block, not the URL, headers or trace id.
        return TextFormatter.createBuilder("RequestParams:").append(Arrays.toString(params.toArray())).append(", commonParams:").append(commonParams.toString()).toString();
    }
}
