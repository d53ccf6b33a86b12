/*
 * Decodes a response as text, then maps the JSON to an instance of the requested class, building a
 * fresh Gson on each call. The string from parseResponse is what deserialize takes.
 */
package app.net.convert;

import app.log.LogReporter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.ResponseBody;

public class GsonConverter<M> extends ResponseConverter<String, M> {

    @Override
    public String parseResponse(ResponseBody response) throws IOException {
        String strBody;
        try {
            strBody = response.string();
        } catch (UnsupportedCharsetException err) {
            // An unsupported declared charset is logged, and the raw bytes are then decoded as
            // UTF-8 instead.
            LogReporter.reportException(new Exception("UnsupportedCharsetException", err));
            strBody = new String(response.bytes(), StandardCharsets.UTF_8);
        }
        return strBody;
    }

    @Override
    public M deserialize(String strBody, Class<M> clazz) throws MJException {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(strBody, clazz);

        } catch (JsonSyntaxException err) {
            // JSON syntax errors become code 1003; any other failure becomes 600.
            throw new MJException(
                    1003,
                    err);
        } catch (Exception err) {
            throw new MJException(
                    600,
                    err);
        }
    }

}
