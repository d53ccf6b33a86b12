/*
 * Plain-text GET request for a given URL; WbLoginTask runs it synchronously to fetch the Weibo
 * user JSON as a string.
 */
package app.share.callback;

import com.dradenix.share.activity.WBLoginActivity;

import app.request.PlainTextRequest;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;

public class WbUserInfoRequest extends PlainTextRequest {

    public WbUserInfoRequest(WBLoginActivity activity, String url) {
        super(url);
    }

    @Override
    public RequestBuilder method() {
        return new GetRequestBuilder();
    }
}
