/*
 * Plain-text GET to the WeChat user-info endpoint, identified by the access token and openid from
 * the token step.
 */
package app.share.net;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

public class WxUserInfoRequest extends PlainTextRequest {

    public WxUserInfoRequest(String token, String openId) {
        super("https://api.weixin.qq.com/sns/userinfo");
        addKeyValue("access_token", token);
        addKeyValue("openid", openId);
    }

    @Override
    public RequestBuilder method() {
        return new GetRequestBuilder();
    }
}
