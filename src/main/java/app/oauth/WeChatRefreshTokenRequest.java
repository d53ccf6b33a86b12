package app.oauth;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

/**
 * The type We chat refresh token request.
 */
public class WeChatRefreshTokenRequest extends PlainTextRequest {

	/**
	 * Instantiates a new We chat refresh token request.
	 *
	 * @param appId        the app id
	 * @param refreshToken the refresh token
	 */
	public WeChatRefreshTokenRequest(final String appId, final String refreshToken) {
		// The grant_type is fixed to refresh_token, so only appid and the refresh token vary per
		// call.
		super("https://api.weixin.qq.com/sns/oauth2/refresh_token");
		this.addKeyValue("appid", appId);
		this.addKeyValue("grant_type", "refresh_token");
		this.addKeyValue("refresh_token", refreshToken);
	}

	@Override
	public RequestBuilder method() {
		return new GetRequestBuilder();
	}
}
