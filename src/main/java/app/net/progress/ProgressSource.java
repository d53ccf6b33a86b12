/*
 * Counts the bytes read from the wrapped source and reports each read to the owner's listener,
 * using the wrapped body's content length as the total.
 */
package app.net.progress;

import app.log.LogReporter;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody owner;

    // bytes have been read so far
    public long bytesRead = 0L;

    public ProgressSource(ProgressResponseBody owner, Source delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesReadCurrent = delegate().read(sink, byteCount);

        // Example: reads of 8192, 1808, then -1 report 8192, 10000, then 10000 with done true; the
        // final -1 adds nothing.
        bytesRead += bytesReadCurrent != -1 ? bytesReadCurrent : 0L;

        owner.listener.onProgress(
                bytesRead,
                owner.delegate.contentLength(),
                bytesReadCurrent == -1);
        LogReporter.info("progress", owner.delegate.contentLength()+ " - " + bytesRead + " - " + bytesReadCurrent);
        return bytesReadCurrent;
    }

}
