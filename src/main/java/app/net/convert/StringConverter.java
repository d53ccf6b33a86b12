/*
 * Reads a response body as text and passes it through deserialize unchanged.
 */
package app.net.convert;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.ResponseBody;

public class StringConverter extends ResponseConverter<String, String> {

    @Override
    public String parseResponse(ResponseBody response) throws IOException {
        String strBody;
        try {
            strBody = response.string();
        } catch (UnsupportedCharsetException err) {
            // If the declared charset is unsupported, the raw bytes are decoded as UTF-8, with no
            // logging.
            byte[] body = response.bytes();
            strBody = new String(body, StandardCharsets.UTF_8);
        }
        return strBody;
    }

    @Override
    public String deserialize(String body, Class<String> clazz) throws MJException {
        // The clazz argument is ignored.
        return body;
    }

}
