package app.net.progress;

import app.request.ProgressListener;

import java.io.IOException;

import p.f0;
import p.y;

import q.f;
import q.t;

public class ProgressRequestBody extends f0 {

    public final f0 delegate;

    public final ProgressListener listener;

    public f bufferedSink;

    public ProgressRequestBody (f0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long a() throws IOException {
        return delegate.a();
    }

    @Override
    public y b() {
        return delegate.b();
    }

    /**
     * The counting sink is built on the first call only; later calls reuse it even if a different
     * sink is passed, and bytesWritten keeps growing across calls.
     */
    @Override
    public void e(f sink) throws IOException {
        if (bufferedSink == null) {
            ProgressSink progressSink = new ProgressSink(this, sink);
            bufferedSink = new t(progressSink);
        }
        delegate.e(bufferedSink);
        // Flushing pushes bytes still buffered in the wrapper through ProgressSink, so the final
        // progress call happens before this method returns.
        bufferedSink.flush();
    }

}
