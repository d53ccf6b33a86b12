/*
 * A registry served over Binder: processes record which process serves an API class, and others
 * look that process up by class name. Both calls come through the ApiManager stub returned from
 * onBind, on Binder threads, which is why the map is concurrent.
 */
package com.dradenix.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import app.api.ipc.ApiManager;

/**
 * The main service that ApiConfig binds: keeps which service hosts each registered API class.
 */
public class APIBGService extends Service {

    /** API class name to the name of the service that hosts it. */
    private final ConcurrentHashMap<String, String> apiServices = new ConcurrentHashMap<String, String>();

    private final ApiManager.ApiManagerStub binder = new ApiManager.ApiManagerStub() {
        @Override
        public boolean registerRemoteApi(String className, String processName) {
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(processName)) {
                return false;
            }
            // A later registration for the same class replaces the earlier process name.
            apiServices.put(className, processName);
            return true;
        }

        @Override
        public String queryApi(String className) {
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            // Returns null for a class that was never registered.
            return apiServices.get(className);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
