package app.oauth;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

/**
 * The type Qq me request.
 */
public class QqMeRequest extends PlainTextRequest {

	/**
	 * Instantiates a new Qq me request.
	 *
	 * @param accessToken the access token
	 */
	public QqMeRequest(final String accessToken) {
		// Query parameter access_token is sent as part of a GET to the QQ "me" endpoint.
		super("https://openmobile.qq.com/oauth2.0/me");
		this.addKeyValue("access_token", accessToken);
	}

	@Override
	public RequestBuilder method() {
		return new GetRequestBuilder();
	}
}
