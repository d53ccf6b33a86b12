package app.net.progress;

import app.request.ProgressListener;

import p.i0;
import p.y;

import q.g_2;
import q.u;

public class ProgressResponseBody  extends i0 {

    public final i0 delegate;

    public final ProgressListener listener;

    public g_2 bufferedSource;

    public ProgressResponseBody (i0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long j() {
        return delegate.j();
    }

    @Override
    public y k() {
        return delegate.k();
    }

    /**
     * The progress source is created once and cached, so every caller reads the same stream and
     * progress is counted once.
     */
    @Override
    public g_2 u() {
        if (bufferedSource == null) {
            bufferedSource = new u(new ProgressSource(this, delegate.u()));
        }
        return bufferedSource;
    }


}
