package app.hint.listener;

/**
 * Wraps a DismissListener2 so it can be registered as a DismissListener; the dismiss cause is
 * dropped.
 */
public final class DismissListenerAdapter implements DismissListener {
    public final DismissListener2 dismissListener;

    public DismissListenerAdapter(DismissListener2 dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismissed(int causeByViewClick) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onReset() {

    }
}
