/* Stand-in for Getui push SDK's com.igexin.sdk.PushService (the SDK's long-lived push connection service; here it keeps no connection). */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    public PushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
