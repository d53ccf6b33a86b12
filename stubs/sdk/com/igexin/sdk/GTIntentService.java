/* Stand-in for Getui push SDK's com.igexin.sdk.GTIntentService (the app's receiver of SDK callbacks, started by the SDK with one event per intent: the client id or a transparent message). */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTIntentService extends Service {
    public static final String TAG = "GTIntentService";
    static final String ACTION_CLIENT_ID = "com.igexin.sdk.standin.CLIENT_ID";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.standin.MESSAGE_DATA";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";
    static final String EXTRA_PAYLOAD = "payload";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the client id and transparent messages ever arrive; onReceiveOnlineState and
        // onNotificationMessageClicked are never called, unlike the real service.
        if (intent != null && ACTION_CLIENT_ID.equals(intent.getAction())) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (intent != null && ACTION_MESSAGE_DATA.equals(intent.getAction())) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
