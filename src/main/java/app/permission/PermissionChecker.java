/*
 * Keeps permission requests going through one path. requestPermissions checks the host and
 * forwards to ActivityCompat or the androidx Fragment. The platform answer then goes to
 * onRequestPermissionsResult, which clears the pending-request marker and sorts each permission by
 * its grant result. The three static fields are process-wide shared state, read and written
 * without locking.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Static permission helper in the EasyPermissions style: checks grants, asks an Activity or a
 * Fragment for permissions and sorts the result into granted and denied lists for the host's
 * callback.
 */
public final class PermissionChecker {

    /**
     * Permission names of the pending request joined with no separator; empty when none is
     * pending. Cleared when the result arrives.
     */
    public static String requestingPermissions = "";
    public static String lastTag = "";
    /**
     * Time in ms of the last request made from the rationale dialog.
     */
    public static long lastRequestTime;

    private PermissionChecker() {
    }

    /**
     * Receives the sorted result of a request.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> permissionList);

        void onPermissionsDenied(int requestCode, List<String> permissionList);
    }

    /**
     * True when every one of the given permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // With no permissions passed, the loop never runs and the result is true. The first
        // missing grant stops the check.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only an Activity or an androidx Fragment can ask for permissions.
     */
    public static void checkHost(Object host) {
        // Subclasses of Activity and of androidx Fragment pass. A platform android.app.Fragment
        // fails, because only the androidx type is tested.
        if (!(host instanceof Activity) && !(host instanceof Fragment)) {
            throw new IllegalArgumentException("Host must be an Activity or a Fragment: " + host);
        }
    }

    public static void requestPermissions(Object target, String[] perms, int requestCode) {
        checkHost(target);
        // An Activity host gets its result through the Activity's callback, and a Fragment host
        // through the Fragment's. Each must forward it to onRequestPermissionsResult.
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, perms, requestCode);
        } else {
            ((Fragment) target).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Ends the pending request and reports the granted permissions, then the denied ones, to the
     * receiver when it is a PermissionCallback. An empty list is not reported.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        // The marker is cleared first, even when the receiver is not a PermissionCallback.
        requestingPermissions = "";
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are read as parallel arrays by index. An empty permissions
        // array, which the platform delivers when a request is interrupted, reports nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A mixed result makes two calls, granted first and then denied. The same requestCode goes
        // to both.
        if (receiver instanceof PermissionCallback) {
            PermissionCallback callback = (PermissionCallback) receiver;
            if (!granted.isEmpty()) {
                callback.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callback.onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
