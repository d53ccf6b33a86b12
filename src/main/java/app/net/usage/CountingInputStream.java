/*
 * Counts the bytes passing through a stream. When a read returns end of stream, it reports data
 * usage with that count as the response size, using the request details held in the record.
 */
package app.net.usage;

import app.share.util.AppUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

    /**
     * Bytes delivered by reads plus bytes skipped.
     */
    public long count;
    public DataUsageRecord record;


    public CountingInputStream(InputStream in, DataUsageRecord record) {
        super(in);
        this.record = record;
    }


    /**
     * Passes res through unchanged; only -1 triggers a report, and nothing is reported when record
     * is null.
     */
    public final synchronized int reportEndOfStream(int res) {
        if (res == -1) {
            if (record != null) {
                AppUtils.reportDataUsage(
                        record.host,
                        record.method,
                        record.netType,
                        record.reqLength,
                        String.valueOf(count),
                        record.statusCode);
            }
        }
        return res;
    }

    @Override
    public int read() throws IOException {
        int res = reportEndOfStream(super.read());
        if (-1 != res) {
            count++;
        }
        return res;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Reset is refused, matching markSupported returning false, so count never includes bytes
        // read twice.
        throw new UnsupportedOperationException("reset not supported by CountingInputStream");
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public long skip(long n) throws IOException {
        long skip = super.skip(n);
        if (skip > 0) {
            count += skip;
        }
        return skip;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // The local count shadows the field, hence this.count. Example: a 100-byte stream read
        // with a 64-byte buffer returns 64, 36, then -1, and the report sends "100".
        int count = reportEndOfStream(super.read(buffer));
        if (count>0) {
            this.count += count;
        }
        return count;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = reportEndOfStream(super.read(buffer, offset, length));
        if (count>0) {
            this.count += count;
        }
        return count;
    }

}
