/*
 * Puts permission checks in front of a PhotoPresenter by acting as the handler of a dynamic proxy.
 * Calls other than openGallery and openCamera go straight to cameraApi. For those two, it checks
 * storage permission. openCamera also checks camera permission, and location permission when the
 * presenter asks for it. On Android 10 and later, media-location permission is checked too. If
 * anything is missing, it shows a rationale dialog once, guarded by the shared
 * PermissionChecker.requestingPermissions string. Either way, it reports GRANTED or WAIT through
 * permissionNotify and then forwards the original call, so cameraApi must be assigned before the
 * first invocation.
 */
package app.camera.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradenix.camera.R;
import com.dradenix.camera.permission.PermissionManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.PermissionDialog;

import camera.theme.PhotoPresenter;
import app.log.LogReporter;
import app.permission.PermissionChecker;
import app.permission.PermissionDialogListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：权限申请管理
 * <p>
 */
public class PermissionInvocationHandler implements InvocationHandler {
    /**
     * Host used for every permission check and as the dialog's owner.
     */
    public Activity activity;
    public PermissionManager permissionManager;
    /**
     * Real presenter that receives every forwarded call; the constructor does not set it, and
     * invoke dereferences it on every path.
     */
    public PhotoPresenter cameraApi;

    /**
     * Matched by exact method name, so all overloads of these names are intercepted.
     */
    public static final String[] interceptedMethods = {"openGallery", "openCamera"};

    public PermissionInvocationHandler(Activity activity, PermissionManager permissionManager) {
        this.activity = activity;
        this.permissionManager = permissionManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Only proxies that are PhotoPresenter instances get the permission flow; anything else is
        // forwarded unchanged.
        if (!(proxy instanceof PhotoPresenter)) {
            return method.invoke(cameraApi, args);
        }
        String methodName = method.getName();
        boolean isIntercept = false;
        for (String s : interceptedMethods) {
            if (android.text.TextUtils.equals(methodName, s)) {
                isIntercept = true;
                break;
            }
        }
        if (!isIntercept) {
            return method.invoke(cameraApi, args);
        }
        // Storage is checked for both intercepted calls; camera and location are checked only for
        // openCamera.
        boolean writeState = PermissionChecker.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraState = true;

        if (TextUtils.equals(methodName, "openCamera")) {
            cameraState = PermissionChecker.hasPermissions(activity, PermissionManager.cameraPermissions);
        }

        boolean locationState = true;
        // needLocationPermission is asked of the real presenter, not the proxy, so it does not
        // re-enter this handler.
        if (cameraApi.needLocationPermission() && TextUtils.equals(methodName, "openCamera")) {
            locationState = PermissionChecker.hasPermissions(activity, PermissionManager.locationPermissions);
        }

        boolean mediaLocationState = true;
        // Below API 29 media location counts as granted; from API 29 on, mediaLocationState ends
        // up equal to the check result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionChecker.hasPermissions(activity, PermissionManager.mediaLocationPermissions)) {
                mediaLocationState = PermissionChecker.hasPermissions(activity, PermissionManager.mediaLocationPermissions);
            }
        }

        // Any single missing permission sends the call down the WAIT path.
        boolean permissionState = writeState && cameraState && locationState && mediaLocationState;
        PermissionManager.TPermissionType permissionType;
        if (permissionState) {
            permissionType = PermissionManager.TPermissionType.GRANTED;
        } else {
            // 存在权限未申请
            List<String> arrayList = new ArrayList<>();
            // Missing storage requests both read and write together.
            if (!writeState) {
                arrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                arrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!cameraState) {
                // Only the first camera entry and the first two location entries are requested.
                arrayList.add(PermissionManager.cameraPermissions[0]);
            }
            if (!locationState) {
                arrayList.add(PermissionManager.locationPermissions[0]);
                arrayList.add(PermissionManager.locationPermissions[1]);
            }
            if (!mediaLocationState) {
                arrayList.add(PermissionManager.mediaLocationPermissions[0]);
            }
            // Request code passed to the dialog listener: 2000 for openCamera, 2001 for
            // openGallery.
            int type = 2001;
            if (TextUtils.equals(methodName, "openCamera")) {
                type = 2000;
            }
            String[] permissions = arrayList.toArray(new String[arrayList.size()]);
            // Rationale paragraphs follow a fixed order (location, camera, storage, exif),
            // separated by a blank line. For example, missing camera and storage gives "camera
            // text\n\nstorage text".
            StringBuilder message = new StringBuilder();
            if (!locationState) {
                message.append(DeviceTool.getResString(R.string.request_permission_location));
            }
            if (!cameraState) {
                if (!message.toString().isEmpty()) {
                    message.append("\n\n");
                }
                message.append(DeviceTool.getResString(R.string.request_permission_camera));
            }
            if (!writeState) {
                if (!message.toString().isEmpty()) {
                    message.append("\n\n");
                }
                message.append(DeviceTool.getResString(R.string.request_permission_storage));
            }
            if (!mediaLocationState) {
                if (!message.toString().isEmpty()) {
                    message.append("\n\n");
                }
                message.append(DeviceTool.getResString(R.string.request_permission_exif));
            }
            // Falls back to the location text if the appended resource strings left the message
            // empty.
            if (TextUtils.isEmpty(message)) {
                message.append(DeviceTool.getResString(R.string.request_permission_location));
            }
            String rationale = message.toString();
            PermissionChecker.checkHost(activity);
            // 仅在没有进行中的申请时弹出权限说明对话框
            if (TextUtils.isEmpty(PermissionChecker.requestingPermissions)) {
                // Permission names are joined with no separator into one marker string, and that
                // marker blocks further dialogs.
                StringBuilder requesting = new StringBuilder();
                for (int i = 0; i < permissions.length; i++) {
                    requesting.append(permissions[i]);
                }
                PermissionChecker.requestingPermissions = requesting.toString();
                // activity is declared as Activity, so the first branch is taken whenever it is
                // non-null; a null activity yields null.
                PermissionDialog dialog = new PermissionDialog(activity instanceof Activity ? activity
                        : (Object) activity instanceof Fragment ? ((Fragment) (Object) activity).getActivity() : null);
                // With cancel and outside-touch dismissal disabled, the dialog can only be left
                // through its confirm button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if (rationale != null) {
                    TextView descView = dialog.viewBinding.tvStoragePermissionDesc;
                    descView.setText(rationale);
                }
                dialog.show();
                // The listener gets the dialog, host, requested permissions and request code, and
                // handles the confirm click.
                PermissionDialogListener listener = new PermissionDialogListener(dialog, activity, permissions, type);
                dialog.viewBinding.btnConfirm.setOnClickListener(listener);
                LogReporter.log("EasyPermissions", "dialog.show()");
            }
            permissionType = PermissionManager.TPermissionType.WAIT;
        }
        ((PhotoPresenter) proxy).permissionNotify(permissionType);
        permissionManager.getClass();
        // The original call is forwarded even when permissions are still pending, and the target's
        // return value is passed back.
        return method.invoke(cameraApi, args);
    }
}
