package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;

import app.request.RequestParams;
import app.weather.sign.ParamSigner;

import org.json.JSONException;

import p.c0;
import p.f0;
import p.w;
import p.y;

@SuppressWarnings(value = "unchecked")
public class SignedJsonRequestBuilder implements RequestBuilder {

    public ParamSigner           encryptor;

    public static final y JSON_MEDIA_TYPE = y.b("application/json; charset=utf-8");

    public SignedJsonRequestBuilder(ParamSigner encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public c0 request(RequestParams params) throws JSONException {
        c0.a builder = new c0.a();
        String url = params.url;
        String json = params.toJson();
        f0 body = f0.c(JSON_MEDIA_TYPE, json);

        // 判断是否有加密，没有加密，就不需要sign
        ParamSigner signer = encryptor;
        boolean hasEncryptor = signer != null;

        if (hasEncryptor) {
            // Signing uses the exact string sent as the body, so the body must not change after
            // this point.
            EncryptInfo encryptInfo = signer.signParams(json);
            w httpUrl = w.m(url);
            // An unparseable url is sent without the signature parameter.
            if (httpUrl != null) {
                w.a urlBuilder = httpUrl.l();
                urlBuilder.a(encryptInfo.key, encryptInfo.value);
                url = urlBuilder.b().i;
            }
        }

        builder.d(url);
        builder.c("POST", body);
        String traceId = params.traceId;
        builder.c.a("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.c.a("User-Agent", null);
        }
        return builder.a();
    }
}
