/*
 * Gives EventBus a prebuilt table of subscriber methods, so it need not scan subscriber classes by
 * reflection. The static block fills one map keyed by subscriber class when the class loads, and
 * getSubscriberInfo answers EventBus lookups from that map.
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
public class BadgeSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each handler is resolved by method name and event parameter type, so renaming a method
        // or changing its parameter breaks registration. The true flag also has EventBus check
        // superclasses, and MAIN delivers on the main thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.badge.BadgeView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBadgeNum", com.dradenix.badge.BadgeType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateBadgeStyle", app.subscriber.badge.BadgeStyleEvent.class, ThreadMode.MAIN),
        }));

    }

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
