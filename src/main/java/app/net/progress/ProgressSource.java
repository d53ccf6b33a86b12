package app.net.progress;

import app.log.LogReporter;

import java.io.IOException;

import q.e;
import q.i_2;
import q.y;

public class ProgressSource extends i_2 {

    public final ProgressResponseBody owner;

    // bytes have been read so far
    public long bytesRead = 0L;

    public ProgressSource(ProgressResponseBody owner, y delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public long i(e sink, long byteCount) throws IOException {
        // The wrapped source returns -1 at end of stream.
        long bytesReadCurrent = a.i(sink, byteCount);

        // The -1 end marker is not added, so bytesRead stays the real byte total.
        bytesRead += bytesReadCurrent != -1 ? bytesReadCurrent : 0L;

        owner.listener.onProgress(
                bytesRead,
                owner.delegate.j(),
                bytesReadCurrent == -1);
        LogReporter.info("progress", owner.delegate.j()+ " - " + bytesRead + " - " + bytesReadCurrent);
        return bytesReadCurrent;
    }

}
