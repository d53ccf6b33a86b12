/*
 * Relays five system broadcasts (screen off, user present, power connected or disconnected,
 * battery changed) to a single listener. The constructor keeps the context and builds the inner
 * receiver. setListener stores the listener first and only then registers the receiver, so no
 * broadcast can arrive before a listener exists. Failures in registering or dispatching are
 * printed and swallowed.
 */
package com.valbelix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DeviceEventMonitor {

    /**
     * 注册时的上下文，初始化时传入
     */
    private Context context;

    private DeviceEventListener listener;

    public class DeviceEventReceiver extends BroadcastReceiver {

        /**
         * Overwritten with each broadcast's action before it is matched.
         */
        private String lastAction = null;

        /**
         * Private, so only the enclosing monitor builds the receiver.
         */
        private DeviceEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // A Throwable from a callback, or from a listener set to null, is printed here and
            // does not leave onReceive.
            try {
                lastAction = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(lastAction)){
                    getListener(DeviceEventMonitor.this).onScreenOff();
                }else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
                    getListener(DeviceEventMonitor.this).onUserPresent();
                }else if(Intent.ACTION_POWER_CONNECTED.equals(lastAction)){
                    getListener(DeviceEventMonitor.this).onPowerConnected();
                }else if(Intent.ACTION_POWER_DISCONNECTED.equals(lastAction)){
                    getListener(DeviceEventMonitor.this).onPowerDisconnected();
                }else if(Intent.ACTION_BATTERY_CHANGED.equals(lastAction)) {
					// The whole intent is passed so the listener can read the battery extras
					// itself.
					getListener(DeviceEventMonitor.this).onBatteryChanged(intent);
				}
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private DeviceEventReceiver receiver;

    public interface DeviceEventListener {

        void onScreenOff();

        void onUserPresent();

		void onPowerConnected();
		
		void onPowerDisconnected();
		
		void onBatteryChanged(Intent intent);
    }

    public DeviceEventMonitor(Context context) {
        this.context = context;
        receiver = new DeviceEventReceiver();
    }

    public static DeviceEventListener getListener(DeviceEventMonitor monitor) {
        return monitor.listener;
    }

    public void setListener(DeviceEventListener listener) {
        this.listener = listener;
        registerActions();
    }

    private void registerActions() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Battery-changed is a sticky broadcast, so its current value is delivered right after
            // registration.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
