/*
 * GET request to the Weibo short-URL endpoint whose JSON reply Gson converts into ShortUrlResp.
 */
package app.share.net;

import app.request.BaseRequest;
import com.dradenix.share.entity.ShortUrlResp;
import net.cytalix.GetRequestBuilder;
import net.cytalix.RequestBuilder;
import app.net.convert.GsonConverter;
import app.net.convert.ResponseConverter;
import app.util.text.TextFormatter;

public class WeiboShortUrlRequest extends BaseRequest<String, ShortUrlResp> {
    public WeiboShortUrlRequest(String longUrl) {
        // longUrl is concatenated unescaped, so callers must URL-encode it first, as
        // WeiboShareBuilder.shortenUrl does.
        super(TextFormatter.concatStrings("https://api.weibo.com/2/short_url/shorten.json?source=WEIBO_APP_KEY&url_long=", longUrl));
    }

    @Override
    public ResponseConverter getResponseConverterImpl() {
        return new GsonConverter<>();
    }

    @Override
    public RequestBuilder method() {
        return new GetRequestBuilder();
    }
}
