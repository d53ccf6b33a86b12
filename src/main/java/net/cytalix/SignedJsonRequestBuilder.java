/*
 * Posts RequestParams.toJson as a UTF-8 JSON body and, when a signer is given, appends the
 * key/value from signParams(json) to the URL as a query parameter. Unlike JsonRequestBuilder, it
 * signs the JSON string directly with no suffix and sends no platform or em-token header.
 */
package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;

import app.request.RequestParams;
import app.weather.sign.ParamSigner;

import org.json.JSONException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings(value = "unchecked")
public class SignedJsonRequestBuilder implements RequestBuilder {

    public ParamSigner           encryptor;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public SignedJsonRequestBuilder(ParamSigner encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public Request request(RequestParams params) throws JSONException {
        Request.Builder builder = new Request.Builder();
        String url = params.url;
        String json = params.toJson();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);

        // 判断是否有加密，没有加密，就不需要sign
        ParamSigner signer = encryptor;
        boolean hasEncryptor = signer != null;

        if (hasEncryptor) {
            // The signature covers the exact json string used for the body; if the URL does not
            // parse, the signature is dropped.
            EncryptInfo encryptInfo = signer.signParams(json);
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                urlBuilder.addQueryParameter(encryptInfo.key, encryptInfo.value);
                url = urlBuilder.build().toString();
            }
        }

        builder.url(url);
        builder.method("POST", body);
        String traceId = params.traceId;
        // EventListener reads this header to key the recorded address.
        builder.addHeader("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.addHeader("User-Agent", null);
        }
        return builder.build();
    }
}
