/*
 * Creates PhotoPresenter proxies whose intercepted calls pass through PermissionInvocationHandler.
 * Default gallery options are built on the first call and reused afterwards, as are the crop
 * options. The proxy implements only the interfaces PhotoCameraImpl declares directly, so the
 * PhotoPresenter cast needs PhotoPresenter among them.
 */
package camera.theme;

import android.app.Activity;

import com.dradenix.camera.PhotoCameraImpl;
import com.dradenix.camera.model.CropOptions;
import com.dradenix.camera.model.GalleryOptions;
import com.dradenix.camera.permission.PermissionManager;

import app.camera.permission.PermissionInvocationHandler;

import java.lang.reflect.Proxy;

/**
 * description ：自定义选项cameraProxy初始化类
 * <p>
 */
public class CameraProxyFactory {
    public static volatile CameraProxyFactory instance;

    public GalleryOptions gallery;
    public CropOptions crop;

    public PhotoPresenter createCamera(Activity activity, PermissionManager permissionManager, boolean isFloat) {
        if (gallery == null) {
            gallery = new GalleryOptions();
            gallery.setSingle(true);
            gallery.useGallery(true);
            // Single selection limits the gallery to one item.
            if(gallery.getSingle()) {
                gallery.setLimit(1);
            }
        }
        if (crop == null) {
            crop = new CropOptions();
            // needCrop is set only if a fresh CropOptions already carries positive aspect or
            // output dimensions.
            if (crop.getAspectX() > 0 && crop.getAspectY() > 0) {
                crop.setNeedCrop(true);
            }
            if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
                crop.setNeedCrop(true);
            }
        }
        PermissionInvocationHandler handler = new PermissionInvocationHandler(activity, permissionManager);
        // cameraApi is assigned before the proxy is returned, so every proxied call has a target.
        handler.cameraApi = new PhotoCameraImpl(activity, gallery, crop,isFloat);
        return (PhotoPresenter) Proxy.newProxyInstance(PhotoCameraImpl.class.getClassLoader(),
                PhotoCameraImpl.class.getInterfaces(), handler);
    }
}
