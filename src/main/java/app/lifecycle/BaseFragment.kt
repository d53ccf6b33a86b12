/*
 * Base fragment for screens. It logs the current subclass name on pause and resume when logging is
 * on, and it sends permission results to PermissionChecker with itself as the callback. Once
 * phone-state permission is granted, it reads the phone and SIM identifiers through DeviceTool.
 * Denied permissions lead to no action.
 */
package app.lifecycle

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.log.LogReporter
import app.permission.PermissionChecker
import com.dradenix.tool.DeviceTool

abstract class BaseFragment : Fragment(), PermissionChecker.PermissionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Uses the runtime simple class name, so each subclass logs its own name rather than
        // BaseFragment.
        val label = this.javaClass.simpleName
        TextUtils.isEmpty(null)
        // The message is built only when logging is enabled.
        if (LogReporter.logEnabled) {
            LogReporter.debug(
                "View-current",
                StringBuilder("current view is (")
                    .append(label).append(".java:1) click me for jump source file.")
                    .toString()
            )
        }
    }

    /**
     * Writes the same source-link log as onPause.
     */
    override fun onResume() {
        super.onResume()
        val label = this.javaClass.simpleName
        TextUtils.isEmpty(null)
        if (LogReporter.logEnabled) {
            LogReporter.debug(
                "View-current",
                StringBuilder("current view is (")
                    .append(label).append(".java:1) click me for jump source file.")
                    .toString()
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, permissionList: List<String>) {
            val context = DeviceTool.appContext;
            // 权限
            if (permissionList.isNotEmpty()) {
                for (i in permissionList) {
                    // Matches case-insensitively. Other granted permissions are ignored, an empty
                    // list does nothing, and a repeated entry repeats all six reads.
                    if (i.equals(Manifest.permission.READ_PHONE_STATE, true)) {
                        //初始化依赖电话状态权限的设备信息
                        DeviceTool.getImei()
                        DeviceTool.getDeviceId()
                        DeviceTool.getImsi()
                        DeviceTool.getSimSerialNumber()
                        DeviceTool.getPhoneNumber()
                        DeviceTool.getSimOperator()
                    }
                }
            }
    }

    override fun onPermissionsDenied(requestCode: Int, permissionList: List<String>) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards the raw result to PermissionChecker, passing this fragment as the callback
        // argument.
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
