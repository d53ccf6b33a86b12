/*
 * Supplies EventBus with the subscriber methods of one browser activity, filled into a static map
 * when the class loads. getSubscriberInfo reads that map when the activity registers, so EventBus
 * skips a reflective scan for it.
 */
package app.subscriber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Maps subscriber classes to the EventBus methods they subscribe with.
 */
public class BrowserSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Four main-thread handlers; each name and single event parameter type must match a method
        // the activity declares, or registration fails when EventBus resolves them.
        putIndex(new SimpleSubscriberInfo(com.dradenix.webview.BrowserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("jsShare", app.webview.callback.WebShareHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLoginSuccess", app.core.account.event.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginActionEvent", app.core.web.event.LoginActionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindPhoneEvent", app.core.web.event.BindPhoneEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * put replaces any earlier entry for the same class, so only the last putIndex for a given
     * class is kept.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
