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
     * The counting sink is built on the first call only; later calls reuse it even if a different
     * sink is passed, and bytesWritten keeps growing across calls.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (bufferedSink == null) {
            ProgressSink progressSink = new ProgressSink(this, sink);
            bufferedSink = Okio.buffer(progressSink);
        }
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still buffered in the wrapper through ProgressSink, so the final
        // progress call happens before this method returns.
        bufferedSink.flush();
    }

}
