/*
 * Checks PermissionChecker in two ways. First, hasPermissions is compared against Robolectric's
 * grant list. Second, a request is made from a BaseFragment and the test answers it by hand
 * through the activity. The answer goes from the activity's onRequestPermissionsResult to the
 * fragment, whose BaseFragment hands it to PermissionChecker, and the granted and denied
 * permissions come back to the fragment's callbacks. requestingPermissions is set to the joined
 * names before the request and is expected to be empty after the answer.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.lifecycle.BaseFragment
import com.dradenix.tool.AppDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerTest {

    /**
     * Records what PermissionChecker reports. The granted callback calls super first, so
     * BaseFragment's own handling still runs.
     */
    class CameraFragment : BaseFragment() {
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        override fun onPermissionsGranted(requestCode: Int, permissionList: List<String>) {
            super.onPermissionsGranted(requestCode, permissionList)
            granted += permissionList
        }
        override fun onPermissionsDenied(requestCode: Int, permissionList: List<String>) {
            denied += permissionList
        }
    }

    @Test
    fun requestFromFragmentReportsGrantedAndDeniedPermissions() {
        val app = RuntimeEnvironment.getApplication()
        AppDelegate.setAppContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // True only while every listed permission is granted; CAMERA alone is granted.
        assertTrue(PermissionChecker.hasPermissions(app, Manifest.permission.CAMERA))
        assertFalse(PermissionChecker.hasPermissions(app, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CameraFragment()
        // commitNow attaches the fragment immediately, so the request has an activity to go
        // through.
        activity.supportFragmentManager.beginTransaction().add(fragment, "camera").commitNow()

        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The names are joined with no separator, for example
        // "android.permission.CAMERAandroid.permission.RECORD_AUDIO".
        PermissionChecker.requestingPermissions = perms.joinToString("")
        PermissionChecker.requestPermissions(fragment, perms, 2000)
        // The recorded request's own code is sent back below, so the answer matches whatever code
        // reached the activity.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(perms.toList(), request.requestedPermissions.toList())

        // The system answers the activity; the fragment's BaseFragment hands it to PermissionChecker.
        activity.onRequestPermissionsResult(
            request.requestCode, perms,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        // Each permission lands in exactly one list: CAMERA as granted and RECORD_AUDIO as denied.
        assertEquals(listOf(Manifest.permission.CAMERA), fragment.granted)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), fragment.denied)
        // Cleared once the answer has been handled.
        assertEquals("", PermissionChecker.requestingPermissions)
    }
}
