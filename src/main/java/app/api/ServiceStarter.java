/*
 * Resolves an API class on a worker thread. A filter must first intercept the class, otherwise the
 * callback gets error 5. It then returns a same-process registered implementation if there is one.
 * Otherwise it calls fetchService with fromSync true, so a missing service name ends with error 2
 * or 3 instead of starting another thread.
 */
package app.api;

import android.os.Process;

import app.api.bundle.ApiBundle;
import app.api.registry.ApiRegistry;

/**
 * Runs the interceptors, then resolves the API in the current process or fetches the remote one.
 */
public final class ServiceStarter implements Runnable {
    public final Class serviceClass;
    public final LoginCallback callback;

    public ServiceStarter(Class serviceClass, LoginCallback callback) {
        this.serviceClass = serviceClass;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!ApiConfig.shouldIntercept(serviceClass)) {
            if (callback != null) {
                callback.onError(5);
            }

            return;
        }
        ApiBundle apiBundle;
        synchronized (ApiConfig.class) {
            apiBundle = ApiRegistry.getBundle(serviceClass);
        }
        if (apiBundle != null && Process.myPid() == apiBundle.pid) {
            if (callback != null) {
                callback.onSuccess(apiBundle.apiImpl);
            }
            return;
        }

        // fetch remote service
        ApiConfig.fetchService(serviceClass, callback, true);
    }
}
