/*
 * Handles a click on a permission dialog. It dismisses the dialog, then requests the stored
 * permissions for the stored target through PermissionChecker, resetting PermissionChecker's
 * shared lastTag and setting its lastRequestTime first.
 */
package app.permission;

import android.os.SystemClock;
import android.view.View;

import app.log.LogReporter;

import com.dradenix.tool.permission.PermissionDialog;

public final class PermissionDialogListener implements android.view.View.OnClickListener {

    public final PermissionDialog dialog;
    public final Object target;
    public final String[] permissions;
    public final int requestCode;

    public PermissionDialogListener(PermissionDialog permissionDialog, Object target, String[] permissions, int
            requestCode) {
        super();
        this.dialog = permissionDialog;
        this.target = target;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        PermissionChecker.lastTag = "";
        dialog.dismiss();
        LogReporter.debug("EasyPermissions", "onClick dialog.dismiss");
        // Blocks the calling thread, which for a click handler is the main thread, for 200 ms
        // between dismissing the dialog and issuing the request.
        SystemClock.sleep(200);
        PermissionChecker.lastRequestTime = System.currentTimeMillis();
        PermissionChecker.requestPermissions(target, permissions, requestCode);
    }
}
