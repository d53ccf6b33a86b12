package app.oauth;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

/**
 * The type We chat auth request.
 */
public class WeChatAuthRequest extends PlainTextRequest {

	/**
	 * Instantiates a new We chat auth request.
	 *
	 * @param openId      the open id
	 * @param accessToken the access token
	 */
	public WeChatAuthRequest(final String openId, final String accessToken) {
		// Both openid and access_token are sent as GET query parameters to check the token.
		super("https://api.weixin.qq.com/sns/auth");
		this.addKeyValue("openid", openId);
		this.addKeyValue("access_token", accessToken);
	}

	@Override
	public RequestBuilder method() {
		return new GetRequestBuilder();
	}
}
