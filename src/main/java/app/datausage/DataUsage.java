/*
 * Holds one recorded network exchange: its URL, method, network type, request and response sizes,
 * status code, time and a version string. Instances are built either from a cursor row of the
 * usage provider or from values captured at request time. Their public fields are written out
 * column by column by DataUsageHelper.toContentValues.
 */
package app.datausage;

import android.database.Cursor;

import com.dradenix.preferences.ProcessPrefer;

import app.util.text.TextFormatter;

/**
 * 描述：获取流量使用的信息容器类
 */
public class DataUsage {
    public String url = null;
    public String method = null;
    public String netType = null;
    public long requestLength = 0L;
    public long responseLength = 0L;
    public long httpCode = 0L;
    public long timestamp;
    public String version = "";

    /**
     * Looks up each column by its name from DataUsageContract.Column, so the cursor may come from
     * any projection that contains these eight names; a missing column makes getColumnIndexOrThrow
     * throw IllegalArgumentException.
     */
    public DataUsage(Cursor cursor) {
        this.url = cursor.getString(cursor.getColumnIndexOrThrow(DataUsageContract.Column.URL));
        this.method = cursor.getString(cursor.getColumnIndexOrThrow(DataUsageContract.Column.METHOD));
        this.netType = cursor.getString(cursor.getColumnIndexOrThrow(DataUsageContract.Column.NET_TYPE));
        this.requestLength = cursor.getLong(cursor.getColumnIndexOrThrow(DataUsageContract.Column.REQUEST_LENGTH));
        this.responseLength = cursor.getLong(cursor.getColumnIndexOrThrow(DataUsageContract.Column.RESPONSE_LENGTH));
        this.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(DataUsageContract.Column.TIMESTAMP));
        this.version = cursor.getString(cursor.getColumnIndexOrThrow(DataUsageContract.Column.VERSION));
        this.httpCode = cursor.getLong(cursor.getColumnIndexOrThrow(DataUsageContract.Column.HTTP_CODE));
    }

    @Override
    public String toString() {
        // hashCode is not overridden, so the last part is Object's identity hash and tells apart
        // instances with equal fields.
        return TextFormatter.createBuilder("DataUsage url:").append(this.url)
                .append(", method:").append(this.method)
                .append(", netType:").append(this.netType)
                .append(", requestLength:").append(this.requestLength)
                .append(", responseLength:").append(this.responseLength)
                .append(", httpStatus:").append(this.httpCode)
                .append(", time:").append(this.timestamp)
                .append(", mVersion:").append(this.version)
                .append(", hashCode:").append(hashCode()).toString();
    }

    public DataUsage(String url, String method, String netType,
                     long requestLength, long responseLength, long httpCode, long timestamp) {
        this.url = url;
        this.method = method;
        this.netType = netType;
        this.requestLength = requestLength;
        this.responseLength = responseLength;
        this.timestamp = timestamp;
        this.httpCode = httpCode;
        // The version is read from process preferences at construction, not passed in; with no
        // stored value it stays an empty string.
        this.version =  new ProcessPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
    }
}
