package app.net.progress;

import app.request.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    public final RequestBody delegate;

    public final ProgressListener listener;

    public BufferedSink bufferedSink;

    public ProgressRequestBody (RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * Each call wraps the sink it is given in a new counting sink, so a body written again (a
     * retry) goes to the new sink and its progress counts from zero.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ProgressSink progressSink = new ProgressSink(this, sink);
        bufferedSink = Okio.buffer(progressSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still buffered in the wrapper through ProgressSink, so the final
        // progress call happens before this method returns.
        bufferedSink.flush();
    }

}
