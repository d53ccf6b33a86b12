/*
 * Keeps the current network type and operator as public fields on a static shared instance. It
 * renders them either as a multi-line description or as the short label that the lookup code
 * stores on each result.
 */
package app.net.info;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("NewApi")
public class NetworkInfo extends NetworkInfoBase {

    public static NetworkInfo instance;
    public static Context context;

    public String carrierName;
    /**
     * Numeric fields start at -1111 and name fields at "-1111" until assigned, and both methods
     * print those values as they are.
     */
    public int netType = -1111;
    public String netTypeName = "-1111";
    public int operatorId = -1111;
    public String operatorName = "-1111";

    // 网络类型为 1 时返回服务商名字，否则返回服务商 ID
    public String getOperatorLabel() {
        // While netType is still -1111 it does not equal 1, so the label is operatorId, "-1111" by
        // default.
        return netType == 1
                ? operatorName
                : String.valueOf(operatorId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("")
                .append("当前网络类型ID:")
                .append(netType).append("\n")
                .append("当前网络类型名字:")
                .append(netTypeName).append("\n\n")
                .append("当前服务商类型ID:")
                .append(operatorId).append("\n")
                .append("当前服务商类型名字:")
                .append(operatorName).append("\n\n");
        return sb.toString();
    }

}
