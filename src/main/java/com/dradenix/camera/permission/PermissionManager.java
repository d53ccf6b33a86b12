/*
 * Declares permission groups for location, camera and media location, an enum of permission
 * outcomes with display labels, and the handler for a refusal. showDeniedTip reads the shared
 * timestamp PermissionChecker.lastRequestTime. When it is called within 400 ms of that time, it
 * first opens the system app-details settings page. Then, if the activity is still running, it
 * shows a tip that matches the outcome and finishes the activity.
 */
package com.dradenix.camera.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dradenix.camera.R;

import app.util.EventPoster;
import app.log.LogReporter;
import app.permission.PermissionChecker;

public class PermissionManager {

    //定位地位信息
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    public static final String[] mediaLocationPermissions = new String[]{
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };
    /**
     * Each constant carries a human-readable label, returned by stringValue(). Only the denial
     * constants and DENIED pick a tip in showDeniedTip.
     */
    public enum TPermissionType {
        GRANTED("已授权"),
        DENIED("未授权"),
        WAIT("等待授权"),
        NOT_NEED("无需授权"),
        CAMERA_DENIED("没有拍照权限"),
        STORAGE_DENIED("没有读写SD卡权限"),
        LOCATION_DENIED("没有定位权限");
        public String stringValue;

        TPermissionType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String stringValue() {
            return stringValue;
        }
    }

    /**
     * A call within 400 ms of the last recorded request opens settings. Any call with a live
     * activity ends by finishing it, whichever type is passed.
     */
    public final void showDeniedTip(Activity activity, TPermissionType permissionType) {
        //距离上次记录的时间不足400毫秒时，打开应用详情设置页
        if (System.currentTimeMillis() - PermissionChecker.lastRequestTime < 400L) {
            // The exception is logged and not rethrown, so the tip and finish below still run when
            // no settings screen can handle the intent.
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme with this app's own package name points the settings screen
                // at this app's details.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                LogReporter.errorWithStack("PermissionManager", ex);
            }
        }

        if (activity != null && !activity.isFinishing()) {
            switch (permissionType) {
            case DENIED: {
                EventPoster.buildTipText(activity.getResources().getString(R.string.tip_permission_camera_storage), 0).show();
            }
            break;
            case STORAGE_DENIED: {
                EventPoster.buildTipText(activity.getResources().getString(R.string.tip_permission_storage), 0).show();
            }
            break;
            case CAMERA_DENIED: {
                EventPoster.buildTipText(activity.getResources().getString(R.string.tip_permission_camera), 0).show();
            }
            break;
            case LOCATION_DENIED: {
                EventPoster.buildTipText(activity.getResources().getString(R.string.tip_permission_location), 0).show();
            }
            break;
            // GRANTED, WAIT and NOT_NEED land here. They show no tip, but the activity is still
            // finished below.
            default:
                break;
            }
            // This runs for every type once the guard passes, so even a granted outcome closes the
            // screen.
            activity.finish();
        }
    }
}
