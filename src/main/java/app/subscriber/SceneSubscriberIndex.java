/*
 * Indexes the subscriber methods of three scene classes for EventBus: the main scene fragment, a
 * tent dialog fragment and a message center activity. The static block writes one entry per class
 * into a shared map at class load. getSubscriberInfo answers EventBus from that map when any of
 * them registers.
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
public class SceneSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Four main-thread handlers. eventLogout reacts to the same EnabledFlag event the main
        // indexes also subscribe to.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mainmodule.MainSceneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeDayNightModeEvent", app.core.forest.event.DayNightSwitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLogout", app.account.state.EnabledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowTentClickGuideEvent", app.hint.data.ResourceIdHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowInteractMsgDialogEvent", g.a.a.model.SlotIndex.class, ThreadMode.MAIN),
        }));

        // The dialog shares EMMaterialResDownloadStatusEvent with the main fragment, so one
        // download status post updates both when both are registered.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mainmodule.dialog.MyTentDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadEmojiStatusChanged", com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("evnetTentWidgetSelect", g.a.a.model.TentWidgetSelectEvent.class, ThreadMode.MAIN),
        }));

        // A single handler, named observeUpdateMsgList, taking MainEventHolder.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mainmodule.msgcenter.UserMsgCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("observeUpdateMsgList", g.a.a.viewmodel.MainEventHolder.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only the three classes put above resolve; anything else returns null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
