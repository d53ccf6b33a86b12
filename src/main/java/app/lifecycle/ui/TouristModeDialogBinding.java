/*
 * Binds the tourist-mode dialog layout to typed fields. inflate() inflates the layout without a
 * parent, looks up each of five TextViews by ID, and builds the binding only when all of them are
 * found. The root view is cast to LinearLayout. A missing view leaves the labelled block early and
 * raises a NullPointerException naming that view's resource.
 */
package app.lifecycle.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.base.R;

public final class TouristModeDialogBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView agreeEnterView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView exitView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView touristEnterView;

    public TouristModeDialogBinding(LinearLayout rootView, TextView agreeEnterView,
                                    TextView contentView, TextView exitView, TextView titleView,
                                    TextView touristEnterView) {
        this.rootView = rootView;
        this.agreeEnterView = agreeEnterView;
        this.contentView = contentView;
        this.exitView = exitView;
        this.titleView = titleView;
        this.touristEnterView = touristEnterView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TouristModeDialogBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own top view, unattached; the
        // caller has to place it in a dialog or window.
        View root = inflater.inflate(R.layout.tourist_mode_dialog_layout, null, false);
        // Holds the ID of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.agreeEnterView;
            TextView agreeEnterView = root.findViewById(id);
            if (agreeEnterView == null) break missingId;

            id = R.id.contentView;
            TextView contentView = root.findViewById(id);
            if (contentView == null) break missingId;

            id = R.id.exitView;
            TextView exitView = root.findViewById(id);
            if (exitView == null) break missingId;

            id = R.id.titleView;
            TextView titleView = root.findViewById(id);
            if (titleView == null) break missingId;

            id = R.id.touristEnterView;
            TextView touristEnterView = root.findViewById(id);
            if (touristEnterView == null) break missingId;

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new TouristModeDialogBinding((LinearLayout) root,
                    agreeEnterView, contentView, exitView, titleView,
                    touristEnterView);
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
