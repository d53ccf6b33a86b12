/*
 * Robolectric tests of the cross-process API path. The first queues an implementation before
 * connecting, lets the main looper register it, and then finds it both locally and through a
 * binder proxy. The others cover a proxy whose service has nothing registered answering defaults,
 * arguments crossing as their declared type, and only methods marked RemoteMethod being served.
 * The served tests skip binding: they put a bundle straight into ApiRegistry.bundles under the
 * ApiConfig lock and drive an ApiServiceStub through ApiInvocationHandler, so each call takes the
 * reflection path a call from another process would take.
 */
package app.api

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Process
import app.api.annotation.RemoteMethod
import app.api.bundle.ApiBundle
import app.api.ipc.ApiService
import app.api.proxy.ApiInvocationHandler
import app.api.registry.ApiRegistry
import com.dradenix.api.ipc.ObjectWrapper
import com.dradenix.api.service.APIBGService
import com.dradenix.iapi.notify.INotifyAPI
import com.dradenix.share.entity.ThirdLoginInfo
import com.dradenix.tool.AppDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Date

/**
 * Counts startNotify calls so that a call through the proxy can be seen. startNotify and the
 * isSystemNotificationStyle getter carry RemoteMethod here, which lets ApiServiceStub run them for
 * another process.
 */
class NotifyImpl : INotifyAPI {
    var started = 0
    override val notifySwitch get() = true
    override val isHuaWeiStyle get() = false
    /**
     * Reads true after one startNotify, which the first test checks through the proxy.
     */
    @get:RemoteMethod override val isSystemNotificationStyle get() = started > 0
    @RemoteMethod override fun startNotify() { started++ }
}

/** An API that no process has registered. */
interface UnservedApi : ApiInterface {
    fun count(): Int
    fun enabled(): Boolean
}

/** An API that takes a log-in result, as IAPILogin does, and answers a number; only login is served to other processes. */
interface LoginApi : ApiInterface {
    fun login(info: ThirdLoginInfo?): Int
    fun logout()
}

class LoginImpl : LoginApi {
    var info: ThirdLoginInfo? = null
    /**
     * Returns 6, which a proxy call must bring back as the Int it declares.
     */
    @RemoteMethod override fun login(info: ThirdLoginInfo?): Int { this.info = info; return 6 }
    override fun logout() { info = null }
}

/** The service that ApiConfig.init names: serves this process's APIs to other processes. */
class ApiHostService : Service() {
    override fun onBind(intent: Intent?): IBinder = ApiService.ApiServiceStub()
}

/**
 * A plain Application, and the bind state left by earlier tests' applications cleared: the app's
 * own Application binds the main service before a test starts, and that bind is never delivered
 * once its test ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiConfigTest {

    /**
     * Records what a LoginCallback delivers; error stays 0 unless onError is called, which lets
     * the first test see that no error arrived.
     */
    private class Result<T> : LoginCallback<T> {
        var api: T? = null
        var error = 0
        override fun onSuccess(t: T) { api = t }
        override fun onError(code: Int) { error = code }
    }

    @Test
    fun queuedApiIsRegisteredOnConnectAndFoundLocallyAndThroughTheServiceProxy() {
        val app = RuntimeEnvironment.getApplication()
        AppDelegate.setAppContext(app)
        // Cleared so that init binds again in this test instead of relying on a bind started under
        // an earlier test's application.
        ApiConfig.mainBound = false
        ApiConfig.mainService = null
        // Robolectric delivers no bind unless told which binder a component returns, so each
        // service is set up and its onBind result registered for an Intent naming it.
        for (service in listOf(APIBGService::class.java, ApiHostService::class.java)) {
            val component = ComponentName(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(component),
                component, Robolectric.setupService(service).onBind(null))
        }

        ApiConfig.init(app, ApiHostService::class.java, true)
        val impl = NotifyImpl()
        ApiConfig.registerOrQueue(INotifyAPI::class.java, impl)
        // Registration waits for the connection, so right after registerOrQueue the implementation
        // is not found yet.
        assertNull(ApiConfig.getLocal(INotifyAPI::class.java))

        // Running the main looper delivers the connection callbacks, which register the queued
        // implementation.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(impl, ApiConfig.getLocal(INotifyAPI::class.java))
        val local = Result<INotifyAPI>()
        ApiConfig.getAsync(INotifyAPI::class.java, local)
        // With an implementation registered here, getAsync answers at once with the local
        // instance, without idling the looper.
        assertSame(impl, local.api)

        val remote = Result<INotifyAPI>()
        // Asks through the bound service: the answer is a proxy distinct from impl whose calls
        // still reach impl.
        ApiConfig.fetchService(INotifyAPI::class.java, remote, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, remote.error)
        val proxy = remote.api!!
        assertNotSame(impl, proxy)
        proxy.startNotify()
        // The count in impl rises and the marked getter then reads true, so both calls went
        // through the stub.
        assertEquals(1, impl.started)
        assertTrue(proxy.isSystemNotificationStyle)
    }

    @Test
    fun aCallThatTheOtherProcessCannotServeAnswersZeroAndFalse() {
        // Nothing is registered for UnservedApi, so the stub returns the remote-instance failure
        // and the handler supplies 0 and false for the primitive returns.
        val proxy = Proxy.newProxyInstance(UnservedApi::class.java.classLoader, arrayOf(UnservedApi::class.java),
            ApiInvocationHandler(UnservedApi::class.java, ApiService.ApiServiceStub())) as UnservedApi
        assertEquals(0, proxy.count())
        assertFalse(proxy.enabled())
    }

    /** Registers impl in this process and calls it through the service, as another process does. */
    private fun servedToAnotherProcess(impl: LoginImpl): LoginApi {
        // Written under the same lock that ApiServiceStub.invoke takes to read the registry.
        synchronized(ApiConfig::class.java) { ApiRegistry.bundles[LoginApi::class.java] = ApiBundle(impl, Process.myPid()) }
        return Proxy.newProxyInstance(LoginApi::class.java.classLoader, arrayOf(LoginApi::class.java),
            ApiInvocationHandler(LoginApi::class.java, ApiService.ApiServiceStub())) as LoginApi
    }

    @Test
    fun aValueCrossesAsTheTypeThatTheMethodDeclaresAndNoOther() {
        val impl = LoginImpl()
        val proxy = servedToAnotherProcess(impl)
        // login carries RemoteMethod on LoginImpl, so it runs and its argument arrives with its
        // fields set.
        assertEquals(6, proxy.login(ThirdLoginInfo().apply { nick = "Camper"; user_type = 6 }))
        assertEquals("Camper", impl.info!!.nick)

        val parcel = Parcel.obtain()
        // A wrapper holding a Date, asked for a ThirdLoginInfo, gives null instead of a converted
        // object.
        ObjectWrapper(Date(0)).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertNull(ObjectWrapper.CREATOR.createFromParcel(parcel).getObject(ThirdLoginInfo::class.java))
    }

    @Test
    fun onlyAMethodMarkedRemoteRunsForAnotherProcess() {
        val impl = LoginImpl()
        val proxy = servedToAnotherProcess(impl)
        proxy.login(ThirdLoginInfo().apply { nick = "Camper" })
        // logout is not marked, so the stub refuses it and info keeps the value that login set.
        proxy.logout()
        assertEquals("Camper", impl.info!!.nick)
    }
}
