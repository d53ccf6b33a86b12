/*
 * Declares calls a host makes to set up arguments from a Bundle, ask whether location permission
 * is needed, forward activity results, permission events and saved state, and open the camera or
 * gallery. The nested Callback returns the outcome.
 */
package camera.theme;

import android.content.Intent;
import android.os.Bundle;

import com.dradenix.camera.model.Image;
import com.dradenix.camera.model.Param;
import com.dradenix.camera.permission.PermissionManager;

import java.util.ArrayList;

public interface PhotoPresenter {

    void initArgs(Bundle savedInstanceState, Callback mCallback);

    boolean needLocationPermission();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openCamera(Callback acOrFag, Param param);

    void permissionNotify(PermissionManager.TPermissionType type);

    void openGallery(Callback acOrFag, Param param, ArrayList<Image> images);

    void onSaveInstanceState(Bundle outState);

    interface Callback {

        void takeCancel();

        void takeFail(String message);

        /**
         * Success carries the resulting image list, a flag telling whether the images came from
         * the camera, and the Param used.
         */
        void takeSuccess(ArrayList<Image> stateList, boolean fromCamera, Param param);

        /**
         * 拍照结束回调方法
         *
         * @param width  宽度
         * @param hight  高度
         */
        void takeWebpSuccess(String path, int width, int hight);
    }

}
