/*
 * Entry describing a cached item by key, offset and length. It is stamped with the wall-clock time
 * in milliseconds when it is created.
 */
package app.webview.cache;

public class CacheRecord {
    public String key;
    public long offset;
    public long length;
    public long timestamp;

    public CacheRecord(String key, long offset, long length) {
        this.key = key;
        this.offset = offset;
        this.length = length;
        this.timestamp = System.currentTimeMillis();
    }
}
