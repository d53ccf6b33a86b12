/*
 * A plain mutable holder of one request's facts. reqLength is kept as text, the form in which
 * AppUtils.reportDataUsage takes lengths and parses them, counting an empty or non-numeric value
 * as 0.
 */
package app.net.usage;

/**
 * What is known of a request when its response body is still to be counted: CountingInputStream
 * reports it with the byte count once the body has been read to the end.
 */
public class DataUsageRecord {

    public String host;
    public String method;
    public String reqLength;
    public String netType;
    public int statusCode;

    public DataUsageRecord(String host, String method, String reqLength, String netType, int statusCode) {
        this.host = host;
        this.method = method;
        this.reqLength = reqLength;
        this.netType = netType;
        this.statusCode = statusCode;
    }
}
