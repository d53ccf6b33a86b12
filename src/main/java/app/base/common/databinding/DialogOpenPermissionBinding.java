/*
 * Inflates the permission dialog layout and looks up its two text views, failing at once with the
 * resource name of the first missing one instead of leaving a null field.
 */
package app.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.tool.R;

/**
 * Views of the permission dialog layout: the permission description and the confirm button.
 */
public final class DialogOpenPermissionBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvStoragePermissionDesc;

    @NonNull
    public final TextView btnConfirm;

    public DialogOpenPermissionBinding(LinearLayout root, TextView tvStoragePermissionDesc,
                                       TextView btnConfirm) {
        this.root = root;
        this.tvStoragePermissionDesc = tvStoragePermissionDesc;
        this.btnConfirm = btnConfirm;
    }

    @NonNull
    public static DialogOpenPermissionBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root comes back detached, and its XML layout
        // params are not applied.
        View root = inflater.inflate(R.layout.dialog_open_permission, null, false);
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the missing view's id,
        // which the message then names.
        missingId: {
            id = R.id.tv_storage_permission_desc;
            TextView tvStoragePermissionDesc = root.findViewById(id);
            if (tvStoragePermissionDesc == null) break missingId;

            id = R.id.btn_confirm;
            TextView btnConfirm = root.findViewById(id);
            if (btnConfirm == null) break missingId;

            // The cast assumes the layout's root is a LinearLayout.
            return new DialogOpenPermissionBinding((LinearLayout) root, tvStoragePermissionDesc, btnConfirm);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
