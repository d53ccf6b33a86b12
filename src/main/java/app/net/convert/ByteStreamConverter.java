/*
 * Hands a response body to callers as a raw InputStream without buffering or decoding it.
 * parseResponse wraps the body's byte stream in ResponseBodyStream, and deserialize returns that
 * stream unchanged. The caller owns the stream and must close it to release the response.
 */
package app.net.convert;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ByteStreamConverter extends ResponseConverter<InputStream, InputStream> {

    @Override
    public InputStream  parseResponse(ResponseBody response) throws IOException {
        // Keeping the ResponseBody beside its stream lets closing the returned stream also close
        // the body.
        return new ResponseBodyStream(response.byteStream(), response);
    }

    @Override
    public InputStream deserialize(InputStream body, Class<InputStream> clazz) throws MJException {
        //noinspection RedundantCast
        return (InputStream) body;
    }

    /**
     * Forwards every read, skip, mark and reset call to source; it adds only the extra close of
     * the body.
     */
    public static class ResponseBodyStream extends InputStream {

        public InputStream source;
        public ResponseBody body;

        public ResponseBodyStream(InputStream source, ResponseBody body) {
            this.source = source;
            this.body = body;
        }

        @Override
        public int available() throws IOException {
            return this.source.available();
        }

        @Override
        public void close() throws IOException {
            // The source is closed first, then the body; if closing the source throws, the body
            // close does not run.
            this.source.close();
            this.body.close();
        }

        @Override
        public synchronized void mark(int i) {
            this.source.mark(i);
        }

        @Override
        public boolean markSupported() {
            return this.source.markSupported();
        }

        @Override
        public int read() throws IOException {
            return this.source.read();
        }

        @Override
        public synchronized void reset() throws IOException {
            this.source.reset();
        }

        @Override
        public long skip(long l) throws IOException {
            return this.source.skip(l);
        }

        @Override
        public int read(byte[] bytes) throws IOException {
            return this.source.read(bytes);
        }

        @Override
        public int read(byte[] bytes, int i, int i1) throws IOException {
            return this.source.read(bytes, i, i1);
        }

    }

}
