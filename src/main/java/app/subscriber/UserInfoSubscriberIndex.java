/*
 * Registers the user info activity's single login handler with EventBus, through a static map
 * filled at class load and read by getSubscriberInfo.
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
public class UserInfoSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // UserInfoHolder is also subscribed in the login and main indexes, so one post reaches
        // every registered subscriber that declares it.
        putIndex(new SimpleSubscriberInfo(com.dradenix.usercenter.UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventLoginSuccess", app.user.model.UserInfoHolder.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Any later entry for the same class overwrites this one.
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
