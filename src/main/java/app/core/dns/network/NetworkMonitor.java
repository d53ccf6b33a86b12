/*
 * The constructor must run before update or sInstance is used: it sets NetworkInfo's static
 * context and instance and fills them once, and only then publishes itself. update writes straight
 * into the shared NetworkInfo object, overwriting its four fields, rather than building a new one.
 */
package app.core.dns.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.net.info.NetworkInfo;

import com.dradenix.httpdns.nettype.NetworkStateReceiver;

/**
 * 记录当前网络类型和运营商到NetworkInfo.instance，httpdns按运营商分别缓存解析结果；
 * 网络变化时由NetworkStateReceiver通过NetworkChangeTask重新读取
 */
public class NetworkMonitor {

    public static volatile NetworkMonitor sInstance;

    public final Context context;

    /**
     * 读取一次当前网络，并注册网络变化的监听
     */
    public NetworkMonitor(Context context) {
        // The application context is kept because the monitor is held statically in sInstance and
        // so outlives any single activity.
        this.context = context.getApplicationContext();
        NetworkInfo.context = this.context;
        // A NetworkInfo already created elsewhere is kept and refilled, not replaced, so existing
        // references to it see the new values.
        if (NetworkInfo.instance == null) {
            NetworkInfo.instance = new NetworkInfo();
        }
        update();
        // sInstance is set only after the first update, so anything reaching the monitor through
        // it finds NetworkInfo already filled.
        sInstance = this;
        // Registered on the application context, so the receiver is not tied to the lifetime of an
        // activity.
        this.context.registerReceiver(new NetworkStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 读取当前网络类型和SIM卡运营商
     */
    public void update() {
        NetworkInfo info = NetworkInfo.instance;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active =
                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (active != null) {
            info.netType = active.getType();
            info.netTypeName = active.getTypeName();
        } else {
            // -1111 goes into both type fields whenever there is no ConnectivityManager or no
            // active network.
            info.netType = -1111;
            info.netTypeName = "-1111";
        }

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager != null ? telephonyManager.getSimOperator() : null;
        String operatorName = telephonyManager != null ? telephonyManager.getSimOperatorName() : null;
        // 运营商ID为MCC+MNC，例如46000
        info.operatorId = !TextUtils.isEmpty(operator) && TextUtils.isDigitsOnly(operator)
                ? Integer.parseInt(operator) : -1111;
        // An operator code that is empty, null or not all digits gives operatorId -1111; an empty
        // or null name likewise becomes the string "-1111".
        info.operatorName = TextUtils.isEmpty(operatorName) ? "-1111" : operatorName;
    }
}
