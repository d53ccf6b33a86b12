/*
 * Posts RequestParams.toJson as a UTF-8 JSON body. With a signer set, the JSON bytes followed by a
 * fixed UTF-8 suffix go to signBytes, and the returned key/value pair is appended to the URL as a
 * query parameter; the body itself is sent unchanged. It also adds the platform and RTraceID
 * headers, and an em-token header when the params carry a non-empty token.
 */
package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;
import com.dradenix.requestcore.entity.MJHeader;

import app.request.RequestParams;
import app.weather.sign.ParamSigner;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings(value = "unchecked")
public class JsonRequestBuilder implements RequestBuilder {

    public ParamSigner           encryptor;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public JsonRequestBuilder() {
    }

    public JsonRequestBuilder(ParamSigner encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public Request request(RequestParams params) throws JSONException {
        Request.Builder builder = new Request.Builder();
        String url = params.url;
        String json = params.toJson();
        // The body is built from the same json string that is signed, so the signed content
        // matches what is sent.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);

        // 判断是否有加密，没有加密，就不需要sign
        boolean hasEncryptor = encryptor != null;

        if (hasEncryptor) {
            try {
                byte[] sourceBytes = json.getBytes("UTF-8");
                byte[] encodeBytes = "SIGN_SALT_PLACEHOLDER".getBytes("UTF-8");
                // For JSON of n bytes and a suffix of m bytes, the array holds n + m bytes, with
                // the suffix starting at index n.
                byte[] resultContent = new byte[sourceBytes.length + encodeBytes.length];
                System.arraycopy(sourceBytes, 0, resultContent, 0, sourceBytes.length);
                System.arraycopy(encodeBytes, 0, resultContent, sourceBytes.length, encodeBytes.length);
                EncryptInfo encryptInfo = encryptor.signBytes(resultContent);
                HttpUrl httpUrl = HttpUrl.parse(url);
                // If the URL does not parse, the signature is dropped and the unsigned URL is
                // used.
                if (httpUrl != null) {
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    urlBuilder.addQueryParameter(encryptInfo.key, encryptInfo.value);
                    url = urlBuilder.build().toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        builder.url(url);
        builder.method("POST", body);
        builder.addHeader("xtkplatform", "Android");
        String traceId = params.traceId;
        builder.addHeader("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.addHeader("User-Agent", null);
        }
        MJHeader header = params.header;
        // The header is added only when a header object exists and its token is non-empty.
        if (header != null && !TextUtils.isEmpty(header.em_token)) {
            String emToken = header.em_token;
            builder.addHeader("em-token", emToken);
        }
        return builder.build();
    }
}
