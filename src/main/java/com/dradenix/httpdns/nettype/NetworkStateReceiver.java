/*
 * Handles connectivity-change broadcasts: when an active network exists and
 * NetworkMonitor.sInstance is set, it starts a NetworkChangeTask on a new thread, off the
 * receiving thread.
 */
package com.dradenix.httpdns.nettype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.core.dns.network.NetworkChangeTask;
import app.core.dns.network.NetworkMonitor;

public class NetworkStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored.
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo networkInfo = null;
			if (null != context) {
				ConnectivityManager connectivityManager =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (null != connectivityManager) {
					networkInfo = connectivityManager.getActiveNetworkInfo();
				}
			}
			// A null context, a missing ConnectivityManager or no active network all leave
			// networkInfo null, so nothing runs.
			if (networkInfo != null) {
				// sInstance is read once into a local, so the null check and the task see the same
				// value.
				NetworkMonitor instance = NetworkMonitor.sInstance;
				if(instance != null){
					new Thread(new NetworkChangeTask(instance, true)).start();
				}
			}


		}
	}
}
