/*
 * Both callbacks end by notifying every thread waiting on the lock, so a waiter wakes whether the
 * read succeeded, failed or the service dropped. result is changed only when the reply is read,
 * and a failure leaves it as it was. Any Throwable from the binder call is logged under the tag
 * DeviceIDManager and not rethrown.
 */
package app.core.register

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import app.log.LogReporter
import kotlin.jvm.internal.Ref

/**
 * Connection to Huawei's open device id service: reads the OAID over the service's binder into
 * [result], then wakes the thread waiting on [lock].
 */
class OpenDeviceConnection(private val result: Ref.ObjectRef<String?>, private val lock: Any) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        try {
            if (service != null) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // The interface token goes first so the service can check the caller's
                    // interface; the request carries no other arguments.
                    data.writeInterfaceToken(DESCRIPTOR)
                    service.transact(TRANSACTION_GET_OAID, data, reply, 0)
                    // readException rethrows an error the service wrote into the reply, which the
                    // catch below logs; only after it succeeds is the string read.
                    reply.readException()
                    result.element = reply.readString()
                } finally {
                    // Both parcels are recycled even when transact or the reads throw.
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e: Throwable) {
            LogReporter.errorWithStack(TAG, e)
        } finally {
            synchronized(lock) {
                (lock as Object).notifyAll()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        synchronized(lock) {
            (lock as Object).notifyAll()
        }
    }

    companion object {
        private const val TAG = "DeviceIDManager"
        private const val DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService"
        private const val TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION
    }
}
