/*
 * Registers the subscriber methods of the main fragment and the main activity with EventBus, both
 * entries written into one static map when the class loads. getSubscriberInfo looks a registering
 * class up in that map. The two classes subscribe to several of the same event types, so one post
 * can reach both when both are registered.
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
public class MainSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // For example, a single EnabledFlag post calls eventLogout here and in the activity entry
        // below, as long as both instances are registered.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjsleep.MainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadEmojiStatusChanged", com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeMJSplashFragment", app.lifecycle.event.NetworkEventUtil.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLogout", app.account.state.EnabledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLoginSuccess", app.user.model.UserInfoHolder.class, ThreadMode.MAIN),
        }));

        // Six main-thread handlers for the activity. Each pairs a method name with its event
        // class, and both must stay in step with the activity's code.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjsleep.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventSyncClientID", app.lifecycle.event.ForegroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLogout", app.account.state.EnabledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeMJSplashFragment", app.lifecycle.event.NetworkEventUtil.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventUpgradeDialog", app.update.UpdateHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventHXNetChang", com.dradenix.mjemotion.huanxin.entity.HXNetStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventNetChang", app.lifecycle.event.NetworkEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by subscriber class, so a second putIndex for the same class would replace the first
     * entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns the entry for an exact class match only; any other class yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
