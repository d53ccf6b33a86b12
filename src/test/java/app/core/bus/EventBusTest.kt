package app.core.bus

import app.user.model.UserInfoHolder
import com.dradenix.http.usercenter.resp.HxUserInfo
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.greenrobot.eventbus.meta.SubscriberMethodInfo
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * None of the app's subscriber indexes compiles yet (their subscriber classes are missing), so the
 * index here is built the way LoginSubscriberIndex builds its entry: method "eventLoginSuccess"
 * taking UserInfoHolder, on the main thread. The subscriber has no @Subscribe annotation, so only
 * the index can find it.
 */
@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    class LoginSubscriber {
        var received: UserInfoHolder? = null

        fun eventLoginSuccess(holder: UserInfoHolder) {
            received = holder
        }
    }

    @Test
    fun postedBeanReachesSubscriberFoundThroughTheIndex() {
        val index = SubscriberInfoIndex { subscriberClass ->
            if (subscriberClass == LoginSubscriber::class.java) SimpleSubscriberInfo(
                LoginSubscriber::class.java, true,
                arrayOf(SubscriberMethodInfo("eventLoginSuccess", UserInfoHolder::class.java, ThreadMode.MAIN))
            ) else null
        }
        val appBus = EventBus.EventBusHolder.instance
        val previous = appBus.bus
        appBus.bus = org.greenrobot.eventbus.EventBus.builder().addIndex(index).build()
        try {
            val subscriber = LoginSubscriber()
            appBus.bus.register(subscriber)
            val holder = UserInfoHolder(HxUserInfo())

            appBus.postEvent("eventLoginSuccess", holder)

            assertSame(holder, subscriber.received)
        } finally {
            appBus.bus = previous
        }
    }
}
