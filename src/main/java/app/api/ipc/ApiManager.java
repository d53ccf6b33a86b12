/*
 * A hand-written Binder interface in the AIDL style. Serving code extends ApiManagerStub, whose
 * onTransact unpacks each parcel and calls the abstract registerRemoteApi or queryApi; asInterface
 * returns the stub itself to same-process callers and otherwise a Proxy that packs arguments into
 * a Parcel and sends them with transact.
 */
package app.api.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the main service (APIBGService): which service hosts an API class.
 */
public interface ApiManager extends IInterface {

    /**
     * Records that className is served by the service named processName.
     */
    boolean registerRemoteApi(String className, String processName) throws RemoteException;

    /**
     * @return the service name registered for className, or null when none is known
     */
    String queryApi(String className) throws RemoteException;

    abstract class ApiManagerStub extends Binder implements ApiManager {
        /**
         * Interface token: the proxy writes it first and onTransact checks it with
         * enforceInterface, which throws SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "app.api.ipc.ApiManager";
        /**
         * Codes follow method order; proxy and stub must agree, or a call reaches the wrong
         * method.
         */
        static final int TRANSACTION_registerRemoteApi = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryApi = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ApiManagerStub() {
            // Lets queryLocalInterface return this stub, so same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static ApiManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ApiManager) {
                return (ApiManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerRemoteApi: {
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read in the order the proxy wrote them: class name, then process
                    // name.
                    boolean result = registerRemoteApi(data.readString(), data.readString());
                    // The header comes before the result because the proxy calls readException
                    // before reading it.
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and the proxy reads any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryApi: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = queryApi(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ApiManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean registerRemoteApi(String className, String processName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block returns both pooled parcels even when transact or
                // readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(className);
                    data.writeString(processName);
                    // Flag 0 makes a blocking call: this thread waits until the remote method
                    // returns.
                    remote.transact(TRANSACTION_registerRemoteApi, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before any
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String queryApi(String className) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(className);
                    remote.transact(TRANSACTION_queryApi, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
