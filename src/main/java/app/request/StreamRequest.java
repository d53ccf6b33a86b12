/*
 * Request whose raw and result types are both InputStream, with ByteStreamConverter handing the
 * response body to the caller as a stream.
 */
package app.request;

import java.io.InputStream;

import app.net.convert.ByteStreamConverter;
import app.net.convert.ResponseConverter;

public class StreamRequest extends BaseRequest2<InputStream, InputStream> {

    public StreamRequest(String url) {
        super(url);
    }

    @Override
    public ResponseConverter<InputStream, InputStream> getResponseConverterImpl() {
        return new ByteStreamConverter();
    }

}
