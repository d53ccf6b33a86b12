/*
 * Request whose raw and result types are both String, with StringConverter turning the response
 * body into text.
 */
package app.request;

import app.net.convert.ResponseConverter;
import app.net.convert.StringConverter;

public class PlainTextRequest extends BaseRequest2<String, String> {

    public PlainTextRequest(String url) {
        super(url);
    }

    @Override
    public ResponseConverter<String, String> getResponseConverterImpl() {
        return new StringConverter();
    }

}
