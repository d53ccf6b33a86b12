package app.update;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * Cancel button; it does nothing beyond requiring a non-null updater.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final UpgradeStrategy updater;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // nothing to do on cancel apart from the null check
        Objects.requireNonNull(updater);
    }

    public CancelClickListener(UpgradeStrategy updater) {
        this.updater = updater;
    }
}
