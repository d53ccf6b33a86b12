/*
 * Wraps a response body so that reading it reports download progress to the listener; length and
 * type come from the wrapped body.
 */
package app.net.progress;

import app.request.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody  extends ResponseBody {

    public final ResponseBody delegate;

    public final ProgressListener listener;

    public BufferedSource bufferedSource;

    public ProgressResponseBody (ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every caller of source() shares one counting source and the
        // byte count keeps running across them.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
        }
        return bufferedSource;
    }


}
