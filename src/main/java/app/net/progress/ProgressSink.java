package app.net.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {

    public final ProgressRequestBody owner;

    // bytes have been written so far
    public long bytesWritten = 0L;

    // content-length of the request/subsequent write
    public long contentLength = 0L;

    public ProgressSink(ProgressRequestBody owner, Sink delegate) {
        super(delegate);
        this.owner = owner;
    }

    /**
     * The write goes to the wrapped sink before counting, so a failed write throws and reports no
     * progress.
     */
    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegate().write(source, byteCount);

        // get the content-length if we haven't already
        if (contentLength == 0) {
            contentLength = owner.contentLength();
        }
        // increment the total bytes written
        bytesWritten += byteCount;

        // Done is true only on an exact match, so with an unknown length (-1) it never becomes
        // true.
        owner.listener.onProgress(
                bytesWritten,
                contentLength,
                bytesWritten == contentLength);
    }

}
