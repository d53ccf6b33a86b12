/*
 * Names the columns of the data usage table and builds the content URI under which that table is
 * reached through a ContentResolver.
 */
package app.datausage;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.util.text.TextFormatter;

public class DataUsageContract implements BaseColumns {

    /**
     * Full projection with _ID first; DataUsage's cursor constructor reads every entry here except
     * _ID by name.
     */
    public static final String[] COLUMNS = new String[]{
            /**自动增长id*/
            _ID,
            /**URL*/
            Column.URL,
            /***method方法*/
            Column.METHOD,
            /*网络类型**/
            Column.NET_TYPE,
            /***请求数据大小*/
            Column.REQUEST_LENGTH,
            /*返回的数据大小*/
            Column.RESPONSE_LENGTH,
            /*时间*/
            Column.TIMESTAMP,
            /*版本号*/
            Column.VERSION,
            /*请求状态*/
            Column.HTTP_CODE
    };

    public interface Column {
        String URL = "url";
        String METHOD = "method";
        String NET_TYPE = "netType";
        String REQUEST_LENGTH = "requestLength";
        String RESPONSE_LENGTH = "responseLength";
        String TIMESTAMP = "timestamp";
        String VERSION = "version";
        String HTTP_CODE = "httpCode";
    }

    private static final String DATA_USAGE_PATH = "/datause";

    /**
     * 获取ContentUri
     */
    public static Uri getContentUri(final Context context) {
        // Without a context there is no package name for the authority, so callers get null.
        if (context == null) {
            return null;
        }
        return Uri.parse(TextFormatter.createBuilder("content://").append(context.getPackageName()).append(".statistics.datause")
                .append(DATA_USAGE_PATH).toString());
    }
}
