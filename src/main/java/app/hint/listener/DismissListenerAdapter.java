package app.hint.listener;

/**
 * Wraps a HintDismissCallback so it can be registered as a DismissListener; the dismiss cause is
 * dropped.
 */
public final class DismissListenerAdapter implements DismissListener {
    public final HintDismissCallback dismissListener;

    public DismissListenerAdapter(HintDismissCallback dismissListener) {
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
