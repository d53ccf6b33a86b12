/*
 * Wraps the default greenrobot EventBus in a singleton that is created lazily through
 * EventBusHolder.instance; postEvent requires a non-empty name but posts only the bean.
 */
package app.core.bus;

import android.text.TextUtils;

public class EventBus {

    public org.greenrobot.eventbus.EventBus bus;

    private EventBus() {
        bus = org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static class EventBusHolder {
        public static EventBus instance = new EventBus();
    }

    public <T> void postEvent(String name, T bean) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("BusEvent Name must not be null.");
        } else {
            bus.post(bean);
        }

    }
}
