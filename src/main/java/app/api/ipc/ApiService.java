/*
 * Carries one kind of cross-process call over an Android Binder: running a method of an API
 * implementation by reflection. A caller gets an ApiService from asInterface. Within the same
 * process that is the stub itself. Otherwise it is a Proxy, which writes the class, method and
 * parameters into a Parcel, each behind a 1/0 presence flag, and transacts TRANSACTION_invoke. The
 * stub's onTransact reads them back in the same order and hands them to its own invoke. That
 * method finds the registered implementation in ApiRegistry under the ApiConfig class lock, checks
 * the RemoteMethod mark and reflects the call. Lookup and invocation failures come back as an
 * APIResult with a failure code rather than as an exception.
 */
package app.api.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dradenix.api.ipc.APIClass;
import com.dradenix.api.ipc.APIMethod;
import com.dradenix.api.ipc.APIParameter;
import com.dradenix.api.ipc.APIResult;

import java.lang.reflect.Method;

import app.api.ApiConfig;
import app.api.annotation.RemoteMethod;
import app.api.bundle.ApiBundle;
import app.api.log.ApiLog;
import app.api.registry.ApiRegistry;

/**
 * Interface of a process's API service: runs a method of an API registered in that process.
 */
public interface ApiService extends IInterface {

    /**
     * Implemented by the stub for calls that run here and by Proxy for calls that go through a
     * binder; the result code in the APIResult tells success apart from each kind of failure.
     */
    APIResult invoke(APIClass apiClass, APIMethod apiMethod, APIParameter apiParameter)
            throws RemoteException;

    /**
     * Returned from onBind by the service that ApiConfig.init names; calls go to the API
     * implementation registered in its own process, and only to methods marked RemoteMethod
     * (on the API interface or on the implementation).
     */
    class ApiServiceStub extends Binder implements ApiService {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both sides must hold the same string; asInterface also uses it to find a stub in the
         * same process.
         */
        private static final String DESCRIPTOR = "app.api.ipc.ApiService";
        /**
         * The only transaction code handled here besides INTERFACE_TRANSACTION; any other code
         * goes to Binder.onTransact.
         */
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;

        public ApiServiceStub() {
            // Registers this stub under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ApiService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process yields the stub itself, so the call runs directly without
            // parceling; a binder from another process gets wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ApiService) {
                return (ApiService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public APIResult invoke(APIClass apiClass, APIMethod apiMethod, APIParameter apiParameter) {
            // Without the class or the method no lookup is possible; a null apiParameter is
            // allowed and means no arguments.
            if (apiClass == null || apiMethod == null) {
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_PARAM_ERROR);
            }
            Class clazz;
            Class<?>[] parameterTypes;
            try {
                // The API class and each parameter type are loaded by name, so a type this process
                // cannot load ends the call with the class-loader code.
                clazz = apiClass.getAPIClass();
                parameterTypes = apiMethod.getParameterType();
            } catch (ClassNotFoundException e) {
                ApiLog.error("APIManager", "invoke " + apiClass + " failed", e);
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_CLASS_LOADER_ERROR);
            }
            ApiBundle apiBundle;
            // Taken on ApiConfig.class, the same lock under which ApiConfigTest writes
            // ApiRegistry.bundles.
            synchronized (ApiConfig.class) {
                apiBundle = ApiRegistry.getBundle(clazz);
            }
            // An API not registered in this process, or registered without an implementation,
            // cannot be served.
            if (apiBundle == null || apiBundle.apiImpl == null) {
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_REMOTE_INSTANCE_ERROR);
            }
            Method method;
            boolean remote;
            try {
                // The method is resolved on the API interface by name and parameter types. It
                // counts as remote when either the interface method or the implementation's public
                // method with the same signature carries RemoteMethod. For example, LoginImpl
                // marks login but not logout, so logout reaches the check below with remote false.
                method = clazz.getMethod(apiMethod.getMethodName(), parameterTypes);
                remote = method.isAnnotationPresent(RemoteMethod.class) || apiBundle.apiImpl.getClass()
                        .getMethod(method.getName(), parameterTypes).isAnnotationPresent(RemoteMethod.class);
            } catch (Throwable e) {
                // A method missing on either class lands here with the reflect code.
                ApiLog.error("APIManager", "invoke " + apiMethod + " failed", e);
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_REMOTE_REFLECT_ERROR);
            }
            // An unmarked method is refused with the same reflect code as a failed lookup, so the
            // caller receives the same code for both.
            if (!remote) {
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_REMOTE_REFLECT_ERROR);
            }
            // Arguments are unpacked against the declared parameter types; a null apiParameter
            // passes a null array, which Method.invoke accepts for a method without parameters.
            Object[] parameters = apiParameter == null ? null : apiParameter.getParameters(parameterTypes);
            try {
                // An exception thrown by the implementation arrives wrapped in
                // InvocationTargetException and is reported only as the method-error code.
                Object ret = method.invoke(apiBundle.apiImpl, parameters);
                return new APIResult(ret, APIResult.RESULT_CODE_SUCCESS);
            } catch (Throwable e) {
                ApiLog.error("APIManager", "invoke " + apiMethod + " failed", e);
                return new APIResult(null, APIResult.RESULT_CODE_FAIL_REMOTE_METHOD_ERROR);
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_invoke: {
                    // Throws SecurityException when the parcel's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Before each argument, Proxy.writeOptional writes an int flag: 0 means null
                    // and nothing follows, nonzero means a parcelable follows. The reads must keep
                    // the write order of class, method, parameter.
                    APIClass apiClass = data.readInt() != 0 ? APIClass.CREATOR.createFromParcel(data) : null;
                    APIMethod apiMethod = data.readInt() != 0 ? APIMethod.CREATOR.createFromParcel(data) : null;
                    APIParameter apiParameter = data.readInt() != 0 ? APIParameter.CREATOR.createFromParcel(data) : null;
                    APIResult result = invoke(apiClass, apiMethod, apiParameter);
                    // The reply takes the layout Proxy reads: the no-exception header, then a
                    // presence flag, then the result.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    // Unknown codes fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process; with flags 0 each call blocks in transact
         * until the remote stub has replied.
         */
        private static class Proxy implements ApiService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public APIResult invoke(APIClass apiClass, APIMethod apiMethod, APIParameter apiParameter)
                    throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(data, apiClass);
                    writeOptional(data, apiMethod);
                    writeOptional(data, apiParameter);
                    remote.transact(TRANSACTION_invoke, data, reply, 0);
                    // Consumes the exception header and rethrows any exception the remote side
                    // reported.
                    reply.readException();
                    return reply.readInt() != 0 ? APIResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the 1/0 presence flag that onTransact reads before each argument.
             */
            private static void writeOptional(Parcel data, android.os.Parcelable parcelable) {
                if (parcelable != null) {
                    data.writeInt(1);
                    parcelable.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
