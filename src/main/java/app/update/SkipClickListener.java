/*
 * Dialog button handler for skipping an optional upgrade. A click only checks that updater is not
 * null and otherwise does nothing.
 */
package app.update;

import android.content.DialogInterface;

import java.util.Objects;

public final class SkipClickListener implements DialogInterface.OnClickListener {

    public final OptionalUpgrade updater;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(updater);
    }

    public SkipClickListener(OptionalUpgrade updater) {
        this.updater = updater;
    }
}
