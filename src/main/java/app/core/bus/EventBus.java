package app.core.bus;

import android.text.TextUtils;

import r.a.a.c;

/**
 * Only the event name's emptiness is checked; only the bean reaches the underlying bus.
 */
public class EventBus {

    public c bus;

    private EventBus() {
        bus = c.b();
    }

    public static class EventBusHolder {
        public static EventBus instance = new EventBus();
    }

    /**
     * The name is validated but never forwarded, so subscribers see the bean alone.
     */
    public <T> void postEvent(String name, T bean) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("BusEvent Name must not be null.");
        } else {
            bus.f(bean);
        }

    }
}
