package app.net.convert;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import p.i0;

public class StringConverter extends ResponseConverter<String, String> {

    @Override
    public String parseResponse(i0 response) throws IOException {
        String strBody;
        try {
            strBody = response.v();
        } catch (UnsupportedCharsetException err) {
            byte[] body = response.e();
            strBody = new String(body, StandardCharsets.UTF_8);
        }
        return strBody;
    }

    @Override
    public String deserialize(String body, Class<String> clazz) throws MJException {
        return body;
    }

}
