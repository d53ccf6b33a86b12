/*
 * Plain-text GET that exchanges an authorization code for a WeChat access token. It sends the app
 * id, secret, code and grant type as parameters.
 */
package app.share.net;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

public class WxAccessTokenRequest extends PlainTextRequest {

    public WxAccessTokenRequest(String appId, String secret, String code, String grantType) {
        super("https://api.weixin.qq.com/sns/oauth2/access_token");
        addKeyValue("appid", appId);
        addKeyValue("secret", secret);
        addKeyValue("code", code);
        addKeyValue("grant_type", grantType);
    }

    @Override
    public RequestBuilder method() {
        return new GetRequestBuilder();
    }
}
