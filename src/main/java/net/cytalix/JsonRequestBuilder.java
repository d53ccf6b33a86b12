package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;
import com.dradenix.requestcore.entity.MJHeader;

import app.request.RequestParams;
import app.weather.sign.ParamSigner;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import p.c0;
import p.f0;
import p.w;
import p.y;

@SuppressWarnings(value = "unchecked")
public class JsonRequestBuilder implements RequestBuilder {

    public ParamSigner           encryptor;

    public static final y JSON_MEDIA_TYPE = y.b("application/json; charset=utf-8");

    public JsonRequestBuilder() {
    }

    public JsonRequestBuilder(ParamSigner encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public c0 request(RequestParams params) throws JSONException {
        c0.a builder = new c0.a();
        String url = params.url;
        String json = params.toJson();
        f0 body = f0.c(JSON_MEDIA_TYPE, json);

        // 判断是否有加密，没有加密，就不需要sign
        boolean hasEncryptor = encryptor != null;

        if (hasEncryptor) {
            try {
                // Signed input is the UTF-8 JSON bytes followed by the salt bytes. For a 10 byte
                // body and the 21 byte salt that is 31 bytes. Only the query gains the signature;
                // the body stays the unsalted JSON.
                byte[] sourceBytes = json.getBytes("UTF-8");
                byte[] encodeBytes = "SIGN_SALT_PLACEHOLDER".getBytes("UTF-8");
                byte[] resultContent = new byte[sourceBytes.length + encodeBytes.length];
                System.arraycopy(sourceBytes, 0, resultContent, 0, sourceBytes.length);
                System.arraycopy(encodeBytes, 0, resultContent, sourceBytes.length, encodeBytes.length);
                EncryptInfo encryptInfo = encryptor.signBytes(resultContent);
                w httpUrl = w.m(url);
                // An unparseable url is sent without the signature parameter.
                if (httpUrl != null) {
                    w.a urlBuilder = httpUrl.l();
                    urlBuilder.a(encryptInfo.key, encryptInfo.value);
                    url = urlBuilder.b().i;
                }
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is only printed, and the request goes out unsigned.
                e.printStackTrace();
            }

        }

        builder.d(url);
        builder.c("POST", body);
        // Sent on every request from this builder, signed or not.
        builder.c.a("xtkplatform", "Android");
        String traceId = params.traceId;
        builder.c.a("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.c.a("User-Agent", null);
        }
        MJHeader header = params.header;
        // em-token is added only when a header exists and its token is non-empty.
        if (header != null && !TextUtils.isEmpty(header.em_token)) {
            String emToken = header.em_token;
            builder.c.a("em-token", emToken);
        }
        return builder.a();
    }
}
