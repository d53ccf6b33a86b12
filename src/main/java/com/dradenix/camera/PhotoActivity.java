/*
 * Builds the picker once per creation from the intent's gallery and crop options. Every activity
 * result, permission outcome and saved state is routed to that picker. The picker answers through
 * the PhotoPresenter.Callback methods below, and each of them ends this screen. The chooser dialog
 * shows only while actionDone is false. That flag survives recreation through onSaveInstanceState,
 * so a screen rebuilt after the camera or gallery returns does not ask again. The choice and
 * cancel listeners receive this activity and act on it from there.
 */
package com.dradenix.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.base.MJActivity;
import com.dradenix.camera.model.GalleryOptions;
import com.dradenix.camera.model.Image;
import com.dradenix.camera.model.Param;
import com.dradenix.camera.permission.PermissionManager;
import com.dradenix.dialog.MJDialog;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.type.RadioDialog;
import app.util.ToastUtils;
import camera.theme.CameraChoiceListener;
import camera.theme.CameraProxyFactory;
import camera.theme.GalleryChoiceListener;
import camera.theme.PhotoCancelListener;
import camera.theme.PhotoPresenter;

/**
 * The photo source chooser that PhotoFragmentActivity starts with request 555: camera or gallery
 * in a two-button dialog, then the picker (PhotoCameraImpl behind its permission proxy) does the
 * work, and its result goes back as "result_extra_data".
 */
public class PhotoActivity extends MJActivity implements PhotoPresenter.Callback {

    /**
     * Told which source the user chose: 1 camera, 2 gallery, 3 none (the chooser was cancelled).
     */
    public interface PhotoListener {
        void onSourceChosen(int source);
    }

    public static PhotoListener photoListener;

    public PhotoPresenter picker;
    public Param param;
    public ArrayList<Image> images;
    public GalleryOptions galleryOptions;
    public MJMultipleStatusLayout statusLayout;
    /**
     * This manager is passed to the factory, so the picker's proxy and onPermissionsDenied share
     * one instance.
     */
    private final PermissionManager permissionManager = new PermissionManager();
    /** Set once a source is chosen, so that a recreated screen waits for the result instead. */
    private boolean actionDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_source);
        statusLayout = findViewById(R.id.status_layout);
        Intent intent = getIntent();
        galleryOptions = intent.getParcelableExtra("extra_data_gallery_options");
        param = (Param) intent.getSerializableExtra("params");
        CameraProxyFactory factory = new CameraProxyFactory();
        factory.gallery = galleryOptions;
        factory.crop = intent.getParcelableExtra("extra_data_crop_options");
        picker = factory.createCamera(this, permissionManager, false);
        // Gets the same bundle that picker.onSaveInstanceState wrote into, so the picker can
        // restore its own state next to actionDone.
        picker.initArgs(savedInstanceState, this);
        if (savedInstanceState != null) {
            actionDone = savedInstanceState.getBoolean("action_done");
        }
        // On a first start actionDone is false, so the chooser shows. Entry one is the camera and
        // entry two the gallery, each with its own listener.
        if (!actionDone) {
            RadioDialog.RadioParams chooser = new RadioDialog.RadioParams(this);
            chooser.title = intent.getStringExtra("extra_data_title");
            chooser.texts = new CharSequence[]{getString(R.string.take_photo), getString(R.string.choose_from_gallery)};
            chooser.backgroundResIds = new int[]{R.drawable.ic_photo_source_camera, R.drawable.ic_photo_source_gallery};
            chooser.textColorIds = new int[]{R.color.photo_source_text, R.color.photo_source_text};
            chooser.oneSelectListener = new CameraChoiceListener(this);
            chooser.twoSelectListener = new GalleryChoiceListener(this);
            MJDialog dialog = chooser.show();
            // Dismissing the chooser by back or an outside touch goes to PhotoCancelListener, not
            // to either choice listener.
            dialog.setOnCancelListener(new PhotoCancelListener(this));
        }
    }

    /**
     * Marks that a source was chosen; the flag is saved under action_done and read back in
     * onCreate.
     */
    public void onActionDone() {
        actionDone = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to the picker.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker hears of the grant first, then the request code decides what opens. Any other
        // code only notifies the picker.
        picker.permissionNotify(PermissionManager.TPermissionType.GRANTED);
        // 2000 and 2001 are the requests of PermissionInvocationHandler for the camera and the gallery.
        if (requestCode == 2000) {
            picker.openCamera(this, param);
        } else if (requestCode == 2001) {
            picker.openGallery(this, param, images);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any request other than 2000, including 2001, gets the storage-denied tip.
        permissionManager.showDeniedTip(this, requestCode == 2000
                ? PermissionManager.TPermissionType.CAMERA_DENIED : PermissionManager.TPermissionType.STORAGE_DENIED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved before the picker's own state, into the same bundle.
        outState.putBoolean("action_done", actionDone);
        picker.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        // A cancelled pick ends with RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void takeFail(String message) {
        // A null or empty message finishes quietly, without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message, 0);
        }
        // The result stays as the picker set it (RESULT_CANCELED, with ERROR_CODE for an unsupported format).
        finish();
    }

    @Override
    public void takeSuccess(ArrayList<Image> stateList, boolean fromCamera, Param param) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("result_extra_data", stateList);
        // False whenever param is null, so the extra is always present in the result.
        data.putExtra("extra_data_is_article", param != null && param.isPublishArticle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void takeWebpSuccess(String path, int width, int hight) {
        // Wraps the single file path as a one-image list and reports it through takeSuccess with
        // this screen's param, so callers get the same result shape as any other pick.
        ArrayList<Image> list = new ArrayList<>();
        list.add(new Image(Uri.fromFile(new File(path))));
        takeSuccess(list, true, param);
    }
}
