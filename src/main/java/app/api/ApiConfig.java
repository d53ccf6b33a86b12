/*
 * Keeps process-wide static state for looking up API implementations across processes. It holds a
 * binding to one main service that knows which service name hosts each API interface, a cache of
 * bound remote services, and a local registry of implementations tagged with the registering
 * process id. init stores the context and requests the main binding. registerOrQueue and
 * registerInMainProcess store an implementation locally and report its interface name to the main
 * service. getAsync and fetchService return a same-process implementation or bind the named remote
 * service and deliver a dynamic proxy through a LoginCallback. Shared fields are guarded by the
 * ApiConfig class lock, and death recipients rebind up to a retry limit.
 */
package app.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.dradenix.api.service.APIBGService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.base.ApiBinding;
import app.api.base.BaseApi;
import app.api.bundle.ApiBundle;
import app.api.ipc.ApiManager;
import app.api.ipc.ApiService;
import app.api.log.ApiLog;
import app.api.proxy.ApiInvocationHandler;
import app.api.registry.ApiRegistry;
import app.util.text.TextFormatter;

/**
 * This class is responsible for IPC communication facility
 */
public class ApiConfig {

    /**
     * Application context set by init; registerInMainProcess and getAsync throw
     * IllegalStateException while it is null, and bindMainService returns without binding.
     */
    public static Context context;
    /**
     * When true, registerInMainProcess validates the class and implementation before registering
     * and throws IllegalArgumentException at the first failed check.
     */
    public static boolean debugMode;
    /**
     * Proxy to the main service, set in mainConnection.onServiceConnected and cleared on
     * disconnect; while null, fetchService cannot query service names and registerOrQueue queues
     * instead of registering.
     */
    public static ApiManager mainService;
    /**
     * Bound remote services keyed by service name, filled by RemoteConnection.onServiceConnected
     * and removed on disconnect or binder death; fetchService reuses an entry only if its binder
     * is alive and answers a ping.
     */
    public static final ConcurrentHashMap<String, ApiService> remoteServices = new ConcurrentHashMap<String,
            ApiService>();
    /**
     * The connection that currently owns each service name, so that a newer connection for the
     * same name can find and unbind the older one.
     */
    public static final ConcurrentHashMap<String, ServiceConnection> remoteConnections = new ConcurrentHashMap
            <String, ServiceConnection>();
    /**
     * Registrations made before the main service connected; they are drained under the class lock
     * when it connects, and the deque grows past its initial capacity of 5 as needed.
     */
    public static ArrayDeque<BaseApi> pendingTasks = new ArrayDeque<BaseApi>(5);
    /**
     * Result of the last main bindService call; bindMainService starts a new bind only when there
     * is no proxy and this is false, or when the held binder is dead or fails a ping.
     */
    public static boolean mainBound = false;
    /**
     * Set by init to the name of the service class passed in, and sent to the main service with
     * every registration in registerInMainProcess.
     */
    public static String mainServiceName;
    /** 以class名为key保存 Interface、serviceName对应关系 */
    public static final ConcurrentHashMap<String, String> classServiceNames = new ConcurrentHashMap<String,
            String>();
    /** 注册Service监听 */
    public static List<ServiceFilter> interceptors = new ArrayList<ServiceFilter>();
    /** 注册Service初始化成后回调 */
    public static List<InitListener> readyListeners = new ArrayList<InitListener>();

    /**
     * Returns true when at least one non-null filter intercepts the class. It returns false
     * without calling any filter when classServiceNames is empty, when there are no filters, or
     * when no non-empty service name is stored under the class name.
     */
    public static boolean shouldIntercept(Class t) {
        synchronized (ApiConfig.class) {
            if (classServiceNames.isEmpty()) {
                return false;
            }
        }
        if (interceptors == null || interceptors.isEmpty()) {
            return false;
        } else {
            boolean ifIntercept = false;
            String serviceName;
            synchronized (ApiConfig.class) {
                serviceName = classServiceNames.get(t.getName());
            }
            if (!TextUtils.isEmpty(serviceName)) {
                for (ServiceFilter serviceFilter : interceptors) {
                    if (serviceFilter != null) {
                        // The filter is called before its result is OR-ed in, so every non-null
                        // filter runs even after an earlier one returned true.
                        boolean isIntercept = serviceFilter.intercept(t, serviceName);
                        ifIntercept = ifIntercept || isIntercept;
                    }
                }
            }
            return ifIntercept;
        }
    }

    /**
     * On connect it links a death recipient, stores the proxy and replays queued registrations. On
     * binder death it rebinds while the retry count stays below 3. retryCount is private and only
     * ever incremented, so deaths one and two give counts 1 and 2 and trigger rebinds, while the
     * third gives 3 and ends the retries for the life of the process.
     */
    public static ServiceConnection mainConnection = new ServiceConnection() {

        private AtomicInteger retryCount = new AtomicInteger(0);
        private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                ApiLog.info("APIManager", TextFormatter.createBuilder("MainService binderDied " +
                        "retryTimes").append(retryCount).toString());

                if (mainService != null) {
                    try {
                        // Detaches this recipient from the dead proxy's binder before a rebind
                        // links a new one.
                        mainService.asBinder().unlinkToDeath(this, 0);
                    } catch (Throwable e) {
                        ApiLog.throwable("APIManager", e);
                    }
                }

                // 尝试重新连接
                if (retryCount.addAndGet(1) < 3) {
                    ApiLog.info("APIManager", TextFormatter.createBuilder("MainService binderDied" +
                            " try reconnect, retryTimes").append(retryCount).toString());
                    // The old proxy is still set but its binder is dead, so bindMainService's
                    // liveness check passes and a new bind starts.
                    bindMainService();
                }
            }
        };

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ApiLog.info("APIManager", "MainService onServiceConnected :" + name);
            try {
                // Linking happens before the proxy is stored; if it throws, the failure is only
                // logged and this binder gets no death-triggered rebind.
                binder.linkToDeath(deathRecipient, 0);
            } catch (Throwable e) {
                ApiLog.throwable("APIManager", e);
            }
            synchronized (ApiConfig.class) {
                // Cleared once connected; from now on bindMainService decides by the proxy's
                // liveness checks rather than by this flag.
                mainBound = false;
                mainService = ApiManager.ApiManagerStub.asInterface(binder);
                // If asInterface yields null, queued registrations stay in pendingTasks until a
                // later successful connection.
                if (mainService == null) {
                    return;
                }
                BaseApi baseApi;
                // Replay happens while still holding the class lock; registerInMainProcess takes
                // the same lock again, which Java monitors allow on the same thread.
                while ((baseApi = pendingTasks.poll()) != null) {
                    // Only entries of kind 3 are cast and registered; any other BaseApi polled
                    // here is dropped from the queue.
                    if (baseApi.kind == 3) {
                        ApiBinding apiBinding = (ApiBinding) baseApi;
                        registerInMainProcess(apiBinding.apiClass, apiBinding.apiInterface);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ApiLog.info("APIManager", "MainService onServiceDisconnected :" + name);
            synchronized (ApiConfig.class) {
                // With the proxy cleared, the next bindMainService call starts a fresh bind, and
                // registerOrQueue queues registrations again in the meantime.
                mainBound = false;
                mainService = null;
            }
        }
    };

    /** 自动检测bindMainService 用于初始化&自修复 */
    public synchronized static void bindMainService() {
        // Binds when there is no proxy and no bind is pending, or when the held proxy's binder is
        // dead or fails pingBinder; otherwise it does nothing.
        if ((mainService == null && !mainBound) || (mainService != null && (!mainService.asBinder
                ().isBinderAlive() || !mainService.asBinder().pingBinder()))) {
            ApiLog.info("APIManager", "checkMainProcess main service need bind main service");

            if (context == null) {
                ApiLog.info("APIManager", "checkMainProcess main service need bind main service " +
                        "but no context");
                return;
            }

            try {
                Intent intent = new Intent();
                // Targets the imported background service class as a component of this
                // application's own package.
                ComponentName componentName = new ComponentName(context.getPackageName(),
                        APIBGService.class.getName());
                intent.setComponent(componentName);
                // BIND_AUTO_CREATE starts the service if needed; a false return leaves mainBound
                // false, so a later call tries again.
                mainBound = context.bindService(intent, mainConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable t) {
                mainBound = false;
                ApiLog.error("APIManager", "bindService main service failed", t);
            }
        }
    }

    /**
     * Binds the component named serviceName in this application's package with the given
     * connection. An empty name returns false at once. When binding returns false or throws, a
     * still-reachable callback receives error 4 before the connection is unbound.
     */
    public static boolean bindRemoteService(String serviceName, RemoteConnection connection) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        boolean bindResult = false;
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(context.getPackageName(),
                    serviceName);
            intent.setComponent(componentName);
            bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            ApiLog.error("APIManager", "connectRemoteService:" + serviceName + " failed", t);
        }

        if (!bindResult) {
            // Connections created by the death-retry path carry no callback, so a failed retry is
            // only logged.
            if (connection.callbackRef != null) {
                LoginCallback loginCallback = (LoginCallback) connection.callbackRef.get();
                if (loginCallback != null) {
                    loginCallback.onError(4);
                }
            }
            context.unbindService(connection);
        }

        return bindResult;
    }

    /**
     * Stores the implementation in the local registry under apiClass with this process id, then
     * tells the main service that apiClass's name is served by mainServiceName. It returns the
     * main service's answer, or false when the main service is not connected or the call throws;
     * the local entry is kept either way. The bind requested first completes asynchronously, so
     * this call may still find mainService null.
     */
    public static boolean registerInMainProcess(Class<? extends ApiInterface> apiClass,
                                                ApiInterface apiImpl) {
        if (context == null) {
            throw new IllegalStateException("Should call APIManager.init(ApplicationContext) to" +
                    " init first");
        }

        bindMainService();

        // These checks run only in debug mode; otherwise null or mismatched arguments are not
        // validated before they reach the registry.
        if (debugMode) {
            if (apiClass == null) {
                throw new IllegalArgumentException("apiClass can not be null");
            }
            if (apiImpl == null) {
                throw new IllegalArgumentException("apiImpl can not be null");
            }
            if (!ApiInterface.class.isAssignableFrom(apiClass)) {
                throw new IllegalArgumentException(apiClass.getName() + " apiClass must implements" +
                        " IAPI interface");
            }
            if (!ApiInterface.class.isAssignableFrom(apiImpl.getClass())) {
                throw new IllegalArgumentException(apiImpl.getClass().getName() + " apiImpl must " +
                        "implements IAPI interface");
            }
            // apiClass must be a supertype of the implementation; an implementation of a different
            // ApiInterface passes both checks above but fails here.
            if (!(apiClass.isAssignableFrom(apiImpl.getClass()))) {
                throw new IllegalArgumentException(apiImpl.getClass().getName() + " apiImpl must " +
                        "implements " + apiClass.getName() + " interface");
            }
            // anonymous class can not do IPC
            if (apiImpl.getClass().isAnonymousClass()) {
                throw new IllegalArgumentException(apiImpl.getClass().getName() + " anonymous " +
                        "class can not do IPC");
            } else if (apiImpl.getClass().isLocalClass()) {
                throw new IllegalArgumentException(apiImpl.getClass().getName() + " local class " +
                        "can not do IPC");
            }
            // abstract class can not do IPC
            if (Modifier.isAbstract(apiImpl.getClass().getModifiers())) {
                throw new IllegalArgumentException(apiImpl.getClass().getName() + " abstract " +
                        "class can not do IPC");
            }
        }

        synchronized (ApiConfig.class) {
            // The pid lets lookups tell same-process entries apart: getAsync, getLocal and
            // ServiceStarter return apiImpl directly only when it equals Process.myPid().
            ApiBundle apiBundle = new ApiBundle(apiImpl, Process.myPid());
            ApiRegistry.bundles.put(apiClass, apiBundle);
        }

        boolean result = false;
        final String myProcessName = mainServiceName;
        synchronized (ApiConfig.class) {
            // The remote call is made while holding the class lock, so other lookups and
            // connection callbacks wait until it returns.
            if (mainService != null) {
                try {
                    result = mainService.registerRemoteApi(apiClass.getName(), myProcessName);
                } catch (Throwable e) {
                    ApiLog.error("APIManager", "registerInMainProcess failed", e);
                }
            }
        }

        return result;
    }

    /**
     * 获取异步
     *
     * @param apiClass the API interface class
     * @param callback callback with the IAPIInterface object
     */
    public static <T extends ApiInterface> void getAsync(final Class<T> apiClass, final LoginCallback<T>
            callback) {
        // Resolution order: a same-process registry entry first, else fetchService with fromSync
        // false, which may hand off to ServiceStarter on a new thread.
        final ApiBundle apiBundle;
        synchronized (ApiConfig.class) {
            if (context == null) {
                throw new IllegalStateException("Should call APIManager.init(ApplicationContext) " +
                        "to init first");
            }
            // Each lookup also checks the main binding, so a dead main service is rebound lazily
            // here.
            bindMainService();
            apiBundle = ApiRegistry.getBundle(apiClass);
        }
        // A missing entry, or one whose pid differs from this process, falls through to the remote
        // path.
        if (apiBundle != null && Process.myPid() == apiBundle.pid) {
            // In this case the callback runs on the caller's thread before getAsync returns.
            callback.onSuccess((T) apiBundle.apiImpl);
            return;
        }

        // fetch remote service
        fetchService(apiClass, callback, false);
    }

    /**
     * Returns the API registered in the current process; otherwise runs the interceptors on a
     * background thread and returns null.
     *
     * @param apiClass the API interface class
     * @return 当前进程可用 IAPIInterface object, 在其他进程不可用
     */
    public static synchronized <T extends ApiInterface> T getLocal(final Class<T> apiClass) {
        ApiBundle apiBundle = ApiRegistry.getBundle(apiClass);

        if (apiBundle != null && Process.myPid() == apiBundle.pid) {
            return (T) apiBundle.apiImpl;
        }
        // On a miss the interceptors run on a new thread and their result is discarded; the caller
        // gets null whether or not a filter intercepts.
        Runnable serviceStarter = new Runnable() {
            @Override
            public void run() {
                shouldIntercept(apiClass);
            }
        };
        new Thread(serviceStarter).start();
        return null;
    }

    public static synchronized void init(Context context, Class service, boolean turnOn) {
        ApiLog.info("APIManager", "init , service:" + service + ", debugMode:" + turnOn);

        // Uses the application context when one exists and falls back to the passed context when
        // getApplicationContext returns null.
        if (context.getApplicationContext() == null) {
            ApiConfig.context = context;
        } else {
            ApiConfig.context = context.getApplicationContext();
        }
        ApiConfig.debugMode = turnOn;
        // The bind is only requested here; mainService is set later in
        // mainConnection.onServiceConnected, so the ready listeners below may run before the main
        // service is connected.
        bindMainService();
        mainServiceName = service.getName();

        if (readyListeners != null && !readyListeners.isEmpty()) {
            for (InitListener initListener : readyListeners) {
                if (initListener != null) {
                    initListener.onReady();
                }
            }
        }
    }

    /**
     * Asks the main service which service name hosts apiClass. With a name, it wraps a cached live
     * ApiService in a proxy or binds the service and lets RemoteConnection deliver the proxy.
     * Without a name, a call with fromSync false hands off to ServiceStarter on a new thread. A
     * call from ServiceStarter, which passes true, ends the lookup with an error code instead.
     */
    public static <T extends ApiInterface> void fetchService(final Class<T> apiClass, LoginCallback<T>
            callback, boolean fromSync) {
        // ask the main service for the service name first
        String name = "";
        synchronized (ApiConfig.class) {
            if (mainService != null) {
                try {
                    name = mainService.queryApi(apiClass.getName());
                } catch (Throwable e) {
                    ApiLog.error("APIManager", "getAPIInterfaceServiceName failed", e);
                }
            }
        }

        // A null or empty name, including after queryApi threw or when mainService was null, takes
        // the no-name branch.
        if (!TextUtils.isEmpty(name)) {
            ApiService service;
            synchronized (ApiConfig.class) {
                service = remoteServices.get(name);
            }
            // A cached binder is reused only if it is alive and answers a ping; otherwise a new
            // RemoteConnection with retry count 0 is bound, even though the stale entry may still
            // sit in remoteServices.
            if (service != null && service.asBinder().isBinderAlive() && service.asBinder()
                    .pingBinder()) {
                // With a null callback a live service yields no proxy and the call ends here.
                if (callback != null) {
                    ApiInvocationHandler apiInvocationHandler = new ApiInvocationHandler(apiClass,
                            service);
                    // The proxy implements only apiClass and routes each call through
                    // ApiInvocationHandler to the remote service.
                    T proxy = (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class[]
                            {apiClass,}, apiInvocationHandler);
                    callback.onSuccess(proxy);
                }
            } else {
                RemoteConnection connection = new RemoteConnection(name, apiClass, 0, callback);
                // The bind result is not checked here; a failure reaches the callback inside
                // bindRemoteService as error 4.
                bindRemoteService(name, connection);
            }
        } else {
            // fromSync is true only for calls from ServiceStarter, so the no-name path starts at
            // most one ServiceStarter per getAsync call instead of looping.
            if (!fromSync) {
                ServiceStarter serviceStarter = new ServiceStarter(apiClass, callback);
                Thread thread = new Thread(serviceStarter);
                thread.start();
            } else {
                // Example: called from ServiceStarter with mainService null, the query was
                // skipped, name stays empty and the callback gets 2; with mainService set but
                // queryApi returning an empty name, it gets 3.
                boolean isMainProcessExist = false;
                synchronized (ApiConfig.class) {
                    if (mainService != null) {
                        isMainProcessExist = true;
                    }
                }

                if (!isMainProcessExist) {
                    if (callback != null) {
                        callback.onError(2);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3);
                    }
                }
            }
        }
    }

    /**
     * Registers at once when the main proxy exists; otherwise it queues an ApiBinding for
     * mainConnection to replay on connect. A queued implementation enters the local registry only
     * at that replay, because the registry write happens inside registerInMainProcess.
     */
    public static synchronized void registerOrQueue(Class<? extends ApiInterface> apiClass,
                                                    ApiInterface apiImpl) {
        if (mainService == null) {
            ApiBinding apiBinding = new ApiBinding(apiClass, apiImpl);
            pendingTasks.offer(apiBinding);
        } else {
            registerInMainProcess(apiClass, apiImpl);
        }
    }

    /**
     * Binds one remote service by name for one interface class. On connect it caches the
     * ApiService, becomes the owner in remoteConnections, unbinds any previous owner, and hands
     * its callback a proxy. On binder death it drops the cache entry, unbinds itself and rebinds
     * with a new connection that carries the incremented count and no callback.
     */
    public static class RemoteConnection<T extends ApiInterface> implements ServiceConnection {

        public String serviceName;
        public Class serviceClass;
        /**
         * Starts at the value passed in; fetchService passes 0 and each retry passes the current
         * count on, so a chain of deaths reaches 3 after the third and stops rebinding.
         */
        public AtomicInteger retryCount;
        /**
         * Soft reference, so the garbage collector may clear the callback before the connection
         * completes, in which case no result is delivered.
         */
        public SoftReference<LoginCallback<T>> callbackRef = null;
        public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                ApiLog.info("APIManager", TextFormatter.createBuilder("RemoteService binderDied " +
                        "service:").append(serviceName).append(", for class:").append
                        (serviceClass).append(", retryTimes").append(retryCount).toString());

                // Without a name there is no cache entry to drop and no service to rebind.
                if (TextUtils.isEmpty(serviceName)) {
                    return;
                }

                ApiService apiService = null;
                synchronized (ApiConfig.class) {
                    apiService = remoteServices.remove(serviceName);
                    // The two-argument remove drops the owner entry only while it still maps to
                    // this connection, leaving a newer connection's entry in place.
                    remoteConnections.remove(serviceName, RemoteConnection.this);
                }
                try {
                    context.unbindService(RemoteConnection.this);
                } catch (Throwable e) {
                    ApiLog.throwable("APIManager", e);
                }
                if (apiService != null) {
                    try {
                        apiService.asBinder().unlinkToDeath(this, 0);
                    } catch (Throwable e) {
                        ApiLog.throwable("APIManager", e);
                    }
                }

                // 尝试重新连接
                if (retryCount.addAndGet(1) < 3) {
                    ApiLog.info("APIManager", TextFormatter.createBuilder("RemoteService binderDied" +
                            " try reconnect service:").append(serviceName).append(", for class:")
                            .append(serviceClass).append(", retryTimes").append(retryCount.get()
                            ).toString());
                    // The retry connection has no callback, so a successful rebind only refreshes
                    // remoteServices and remoteConnections.
                    bindRemoteService(serviceName, new RemoteConnection(serviceName, serviceClass,
                            retryCount.get(), null));
                }
            }
        };

        public RemoteConnection(String serviceName, Class serviceClass, int retry,
                                LoginCallback<T> callback) {
            this.serviceName = serviceName;
            this.serviceClass = serviceClass;
            if (callback != null) {
                callbackRef = new SoftReference<LoginCallback<T>>(callback);
            }
            this.retryCount = new AtomicInteger(retry);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ApiLog.info("APIManager", "RemoteService onServiceConnected :" + name);
            // asInterface may return null; the binder is still linked to death below, but the
            // callback then gets error 4.
            ApiService apiService = ApiService.ApiServiceStub.asInterface(binder);

            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (Throwable e) {
                ApiLog.throwable("APIManager", e);
            }

            if (apiService != null) {
                ServiceConnection previous;
                synchronized (ApiConfig.class) {
                    remoteServices.put(serviceName, apiService);
                    // Replaces and unbinds any earlier connection stored for the same service name.
                    previous = remoteConnections.put(serviceName, this);
                }
                // The identity check keeps a repeated connect of the same connection from
                // unbinding itself.
                if (previous != null && previous != this) {
                    if (previous instanceof RemoteConnection) {
                        try {
                            // Detaches the earlier owner's recipient from this binder; any
                            // exception is only logged.
                            binder.unlinkToDeath(((RemoteConnection) previous).deathRecipient, 0);
                        } catch (Throwable e) {
                            ApiLog.throwable("APIManager", e);
                        }
                    }
                    try {
                        context.unbindService(previous);
                    } catch (Throwable e) {
                        ApiLog.throwable("APIManager", e);
                    }
                }

                if (callbackRef != null) {
                    LoginCallback<T> loginCallback = callbackRef.get();
                    if (loginCallback != null) {
                        // check the apiService to make sure it still alive
                        if (serviceClass == null || !apiService.asBinder().isBinderAlive() ||
                                !apiService.asBinder().pingBinder()) {
                            loginCallback.onError(4);
                        } else {
                            ApiInvocationHandler apiInvocationHandler = new ApiInvocationHandler
                                    (serviceClass, apiService);
                            T proxy = (T) Proxy.newProxyInstance(serviceClass.getClassLoader(),
                                    new Class[]{serviceClass,}, apiInvocationHandler);
                            loginCallback.onSuccess(proxy);
                        }
                    }
                }
            } else {
                if (callbackRef != null) {
                    LoginCallback<T> loginCallback = callbackRef.get();
                    if (loginCallback != null) {
                        loginCallback.onError(4);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ApiLog.info("APIManager", "RemoteService onServiceDisconnected :" + name);
            synchronized (ApiConfig.class) {
                // Only the cached service is dropped; this connection stays in remoteConnections
                // and stays bound.
                remoteServices.remove(serviceName);
            }
        }
    }
}
