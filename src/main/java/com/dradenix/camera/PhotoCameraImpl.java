/*
 * Launches photo capture or image picking for a host activity and turns each returned result into
 * Image records for a Callback. openCamera and openGallery save the callback and Param, then start
 * a system camera, an in-app camera, a camera-and-video screen, a system picker or a grid picker,
 * each under its own request code. onActivityResult switches on that code to fill outList, send
 * one image on to CropImageActivity, or report straight through goResult. Photos from the system
 * camera or the camera-and-video screen are copied into MediaStore by an IO task before the result
 * is handled. CameraOutUri and cropOptions are kept across activity recreation by
 * onSaveInstanceState and initArgs.
 */
package com.dradenix.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import camera.theme.PhotoPresenter;
import app.common.camera.config.SharePaths;
import app.common.camera.request.IntentRequest;
import app.util.MediaSaver;
import app.log.LogReporter;
import app.util.text.TextFormatter;

import com.dradenix.camera.model.CropOptions;
import com.dradenix.camera.model.GalleryOptions;
import com.dradenix.camera.model.Image;
import com.dradenix.camera.model.Param;
import com.dradenix.camera.permission.PermissionManager;
import com.dradenix.camera2.CameraAndVideoActivity;
import com.dradenix.crop.CropImageActivity;
import com.dradenix.multiselector.activity.ImageGridActivity;
import com.dradenix.multiselector.bean.ImageItem;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.soundcloud.android.crop.Crop;

import app.util.FilePathUtils;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoCameraImpl implements PhotoPresenter {

    /**
     * Extra key placed on the activity's own result intent when a GIF is picked but cropping is
     * required; its value is UN_SUPPORT_FORMAT.
     */
    public static final String ERROR_CODE = "error_code";

    private static final String TAG = "PhotoCameraImpl";
    private Activity mActivity;
    /**
     * Receives every outcome. goResult and goWebpResult do nothing while this is null, and the
     * constructor does not set it, so an open call or a non-empty initArgs must come first.
     */
    private Callback mCallback;

    private GalleryOptions galleryOptions;
    private CropOptions cropOptions;
    /**
     * Set by each open call and returned to takeSuccess; focus 1 selects the crop camera (and
     * single-image editing after a grid pick), focus 2 the camera-and-video screen.
     */
    private Param mParam;
    private boolean needRecordAudioPermission;
    /**
     * Last value from permissionNotify; while it is WAIT, both open methods return without
     * starting anything.
     */
    private PermissionManager.TPermissionType permissionType;

    /**
     * File URI of the photo being captured; getImage reads its bytes from this path, and whether
     * it is non-null becomes takeSuccess's second argument. Once set it is not cleared anywhere in
     * this class.
     */
    private Uri CameraOutUri;
    /**
     * Internal codes used only by goResult, separate from Activity result codes.
     */
    private static int RESULT_SUCCESS = 0;
    public static int RESULT_FAIL = 1;
    public static int RESULT_CANCEL = 2;
    /**
     * The list handed to takeSuccess; each result branch clears it and refills it before
     * reporting, and the same list object is reused across results.
     */
    private ArrayList<Image> outList = new ArrayList<>();
    private static String SAVED_INSTANCE_STATE_CAMERAOUTURI = "saved_instance_state_cameraouturi";
    private static String SAVED_INSTANCE_STATE_CROPOPTIONS = "saved_instance_state_cropoptions";

    public static final String GIF = "gif";

    /**
     * Value stored under ERROR_CODE when a GIF reaches the crop path.
     */
    public static final int UN_SUPPORT_FORMAT = 2;

    /**
     * Crop settings passed here can be replaced later by initArgs from saved state.
     */
    public PhotoCameraImpl(Activity activity, GalleryOptions builder, CropOptions cropOptions, boolean needRecordAudioPermission) {
        this.mActivity = activity;
        galleryOptions = builder;
        this.cropOptions = cropOptions;
        this.needRecordAudioPermission = needRecordAudioPermission;
    }

    /**
     * True only when options exist and getFrom() is 2; the same value is passed to the grid picker
     * as intent_extra_from.
     */
    @Override
    public boolean needLocationPermission() {
        if (galleryOptions == null) {
            return false;
        } else {
            return galleryOptions.getFrom() == 2;
        }
    }
    public boolean needRecordAudioPermission() {
        return needRecordAudioPermission;
    }

    /**
     * Each case matches a launch made in this class: 1008 grid picker, 1007 ACTION_PICK, 1005
     * ACTION_GET_CONTENT, 1003 system camera, 233 crop camera, plus the camera-and-video,
     * gallery-edit and crop screens. Unknown codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1008:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    outList.clear();
                    ArrayList<ImageItem> imageItems = intent.getParcelableArrayListExtra("request_result_extra_data");
                    // With focus 1 only the first selection goes to GalleryOpActivity for editing;
                    // outList stays empty until that screen answers under its own request code.
                    if (mParam != null && mParam.focus == 1 && !imageItems.isEmpty()) {
                        Image image = getImage(imageItems.get(0));
                        GalleryOpActivity.start(mActivity, image, GalleryOpActivity.REQUEST_CODE, mParam);
                    } else {
                        for (ImageItem item : imageItems) {
                            Image image = getImage(item);
                            // createOutImage yields null for an empty path, and such items are
                            // skipped rather than reported.
                            if (image != null) {
                                outList.add(image);
                            }
                        }
                        goResult(RESULT_SUCCESS);
                    }
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case 1007:
            case 1005:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    outList.clear();
                    // No content URI is passed, so createOutImage derives one from the picked URI
                    // and creates the two placeholder files.
                    Image out = createOutImage(intent.getData(), null);
                    if (out != null) outList.add(out);
                    if (cropOptions != null && cropOptions.isNeedCrop()) {
                        // GIFs cannot go to the crop screen, so the activity's result is set to
                        // canceled with the error code and the callback gets a failure.
                        if (out != null && isGif(out)) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra(ERROR_CODE, UN_SUPPORT_FORMAT);
                            mActivity.setResult(Activity.RESULT_CANCELED, mIntent);
                            goResult(RESULT_FAIL, "unSupportFormat");
                        } else {
                            // The crop screen's answer comes back as Crop.REQUEST_CROP, which
                            // reports this same outList, so the Image built here (with its crop
                            // output URI) is what the caller receives.
                            onCrop(out);
                        }
                    } else {
                        goResult(RESULT_SUCCESS);
                    }
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK){
                    // directUpload is true, the take time 0 makes setExif skip, and the empty path
                    // is used only for EXIF.
                    insertPictureToAlbum(true, 0, "");
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // outList is left as it was filled before the crop was launched.
                    goResult(RESULT_SUCCESS);
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case 233:
                if (resultCode == Activity.RESULT_OK) {
                    outList.clear();
                    // The crop camera writes to a fixed path; this branch builds the Image from
                    // that file alone, without MediaStore copying or placeholder files.
                    File file = new File(CameraActivity.CAMERA_CROP_PATH);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(mActivity, FilePathUtils.getAuthority(mActivity), file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Image out = new Image(uri);
                    out.isCamera = 1;
                    outList.add(out);
                    goResult(RESULT_SUCCESS);
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case CameraAndVideoActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    int resultType = intent.getIntExtra("key_file_type", 0);
                    String resultPath = intent.getStringExtra("key_file_path");
                    // With an empty path no callback is made at all.
                    if (!TextUtils.isEmpty(resultPath)) {
                        //照片
                        if (resultType == 0) {
                            // Defaults to now when absent. CameraOutUri is pointed at the returned
                            // file so getImage copies from it; setExif then tags that same file
                            // after the copy.
                            long resultTakeTime = intent.getLongExtra("key_take_time", System.currentTimeMillis());
                            CameraOutUri = Uri.fromFile(new File(resultPath));
                            insertPictureToAlbum(false, resultTakeTime,  resultPath);
                        } else { //webp
                            // WebP output skips outList and cropping; width and height default to
                            // 0 when missing.
                            goWebpResult(resultPath, intent.getIntExtra("key_file_width", 0), intent.getIntExtra("key_file_height", 0));
                        }
                    }
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            case GalleryOpActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    outList.clear();
                    // The edited single Image replaces whatever was in outList.
                    Image image = intent.getParcelableExtra("result_extra_data");
                    outList.add(image);
                    goResult(RESULT_SUCCESS);
                } else {
                    goResult(RESULT_CANCEL);
                }
                break;
            default:
        }
    }

    /**
     * Runs getImage on an IO thread at high priority. A null result (failed insert or copy)
     * produces no callback. directUpload decides whether handleResult runs straight from
     * onPostExecute or is posted with runOnUiThread.
     */
    public void insertPictureToAlbum (boolean directUpload, long resultTakeTime, String path) {
        MJAsyncTask<Void, Void, Image> mjAsyncTask = new MJAsyncTask<Void, Void, Image>(ThreadPriority.HIGH) {
            @Override
            public Image doInBackground(Void... params) {
                Image out = getImage(path, resultTakeTime);
                return out;
            }

            @Override
            public void onPostExecute(Image result) {
                if (result != null) {
                    onResult(result, directUpload);
                }
            }
        };
        mjAsyncTask.execute(ThreadType.IO_THREAD);
    }

    private void onResult(Image out, boolean directUpload) {
        if (directUpload) {
            handleResult(out);
        } else {
            handleInMainThread(out);
        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and otherwise posts to it.
     */
    private void handleInMainThread(final Image out) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResult(out);
            }
        });
    }

    /**
     * A null Image becomes a failure with a resource message; otherwise the single image is
     * reported, or first sent to cropping when crop options ask for it.
     */
    public void handleResult(Image out) {
        if (out == null) {
            goResult(RESULT_FAIL, DeviceTool.getResString(R.string.camera_fail_retry));
        } else {
            outList.clear();
            outList.add(out);
            if (cropOptions != null && cropOptions.isNeedCrop()) {
                onCrop(out);
            } else {
                goResult(RESULT_SUCCESS);
            }
        }
    }

    @Override
    public void initArgs(Bundle savedInstanceState, Callback listener) {
        // A null or empty bundle returns before mCallback is set, leaving the callback to the next
        // open call.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) return;
        mCallback = listener;
        String cameraOutTemp = savedInstanceState.getString(SAVED_INSTANCE_STATE_CAMERAOUTURI);
        if (!TextUtils.isEmpty(cameraOutTemp)) CameraOutUri = Uri.parse(cameraOutTemp);
        // Replaces the constructor's crop options with the saved ones, which may be null if null
        // was saved.
        cropOptions = savedInstanceState.getParcelable(SAVED_INSTANCE_STATE_CROPOPTIONS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The URI is stored as a string because only a plain string key is used; cropOptions is
        // written even when null.
        if (CameraOutUri != null) {
            outState.putString(SAVED_INSTANCE_STATE_CAMERAOUTURI, CameraOutUri.toString());
        }
        outState.putParcelable(SAVED_INSTANCE_STATE_CROPOPTIONS, cropOptions);
    }

    private Image getImage(ImageItem item) {
        Image out;
        if (MediaSaver.isContentUri(Uri.parse(item.path))) {
            out = createOutImage(Uri.parse(item.path), null);
        } else {
            out = createOutImage(Uri.parse(TextFormatter.createBuilder("file://").append(item.path).toString()), null);
        }
        return out;
    }

    /**
     * Inserts a JPEG row into external MediaStore, streams the CameraOutUri file into it with
     * Okio, and returns an Image whose original is CameraOutUri and whose content URI is the new
     * row. The path argument is used only for EXIF; any throwable is logged and gives null.
     */
    private Image getImage(String path, long time) {
        ContentResolver cr = mActivity.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // MediaStore date columns hold seconds, hence the division by 1000.
        long date = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, date);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, date);
        OutputStream out = null;
        try (InputStream outStream = new FileInputStream(CameraOutUri.getPath()); ) {
            Image result;
            final Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null insert result means no row was created, so nothing is copied and null is
            // returned.
            if (uri != null) {
                out = cr.openOutputStream(uri);
                BufferedSink sink = Okio.buffer(Okio.sink(out));
                sink.writeAll(Okio.source(outStream));
                // push the buffered tail to the stream before it is closed
                sink.flush();
                Uri originUri = CameraOutUri;
                setExif(path, time);
                result = createOutImage(originUri, uri);
                result.isCamera = 1;
                return result;
            } else {
                return null;
            }
        } catch (Throwable thr) {
            LogReporter.errorWithStack(TAG, thr);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogReporter.errorWithStack(TAG, e);
                }
            }

        }

    }

    /**
     * Builds an Image from four URIs: the original, a content URI (given, the original itself when
     * it already has the content scheme, or a FileProvider URI for a file path), and two empty
     * files under the storage root for the original copy and the crop result. Existing files with
     * the same name are reused.
     */
    private Image createOutImage(Uri originalUri, Uri contentUri) {
        if (originalUri == null) return null;
        if (contentUri == null) {
            String path = originalUri.getPath();
            // Opaque URIs have no path, so the whole string stands in for it.
            if (TextUtils.isEmpty(path)) path = originalUri.toString();
            if (TextUtils.isEmpty(path)) return null;
            if (ContentResolver.SCHEME_CONTENT.equals(originalUri.getScheme())) {
                contentUri = originalUri;
            } else {
                // FileProvider throws IllegalArgumentException when the file lies outside its
                // configured paths.
                contentUri = FileProvider.getUriForFile(mActivity, FilePathUtils.getAuthority(mActivity), new File(path));
            }
        }

        // Takes the last path segment without its last extension: "a.b.jpg" gives "a.b", a media
        // id such as "123" stays "123", and an empty name becomes "name".
        String name = new File(contentUri.getPath()).getName();
        if (TextUtils.isEmpty(name)) {
            name = "name";
        } else if (name.contains(".")) {
            int index = name.lastIndexOf(".");
            name = name.substring(0, index);
        }
        String extension = FilePathUtils.getExtension(mActivity, contentUri);

        // Name is prefix + base name + "." + extension; if the extension comes back as "jpg", base
        // "123" gives originalPrefix + "123.jpg".
        File srcFile = new File(FilePathUtils.getStorageRoot(), SharePaths.originalPrefix + name + "." + extension);
        if (!srcFile.getParentFile().exists()) {
            srcFile.getParentFile().mkdirs();
        }
        if (!srcFile.exists()) {
            try {
                // A failed creation is only logged; the URI for the file is still returned.
                srcFile.createNewFile();
            } catch (IOException e) {
                LogReporter.errorWithStack("FileUtils", e);
            }
        }
        Uri srcOutUri = Uri.fromFile(srcFile);

        File cropFile = new File(FilePathUtils.getStorageRoot(), SharePaths.resultPrefix + name + "." + extension);
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        if (!cropFile.exists()) {
            try {
                cropFile.createNewFile();
            } catch (IOException e) {
                LogReporter.errorWithStack("FileUtils", e);
            }
        }
        Uri cropOutUri = Uri.fromFile(cropFile);

        return new Image(originalUri, contentUri, srcOutUri,cropOutUri);
    }

    /**
     * Picks the crop mode in order: fixed aspect when aspectX*aspectY is positive (4 and 3 give
     * 12), else maximum output size when outputX*outputY is positive (800 by 600), else a 1:1
     * aspect. Callers check cropOptions for null before calling.
     */
    private void onCrop(Image out) {
        if (cropOptions.getAspectX() * cropOptions.getAspectY() > 0) {
            Intent cropIntent = new Intent();
            cropIntent.putExtra("image", out);
            int aspectX = cropOptions.getAspectX();
            int aspectY = cropOptions.getAspectY();
            cropIntent.putExtra("aspect_x", aspectX);
            cropIntent.putExtra("aspect_y", aspectY);
            cropIntent.setClass(mActivity, CropImageActivity.class);
            mActivity.startActivityForResult(cropIntent, Crop.REQUEST_CROP);
        } else if (cropOptions.getOutputX() * cropOptions.getOutputY() > 0) {
            Intent cropIntent = new Intent();
            cropIntent.putExtra("image", out);
            int outputX = cropOptions.getOutputX();
            int outputY = cropOptions.getOutputY();
            cropIntent.putExtra("max_x", outputX);
            cropIntent.putExtra("max_y", outputY);
            cropIntent.setClass(mActivity, CropImageActivity.class);
            mActivity.startActivityForResult(cropIntent, Crop.REQUEST_CROP);
        } else {
            Intent cropIntent = new Intent();
            cropIntent.putExtra("image", out);
            cropIntent.putExtra("aspect_x", 1);
            cropIntent.putExtra("aspect_y", 1);
            cropIntent.setClass(mActivity, CropImageActivity.class);
            mActivity.startActivityForResult(cropIntent, Crop.REQUEST_CROP);
        }
    }

    private boolean isGif(Image image) {
        // Compares the extension case-insensitively, so "GIF" and "gif" both match.
        String type = FilePathUtils.getExtension(mActivity, image.originalUri);
        return GIF.equalsIgnoreCase(type);
    }

    /**
     * Writes the take time and the device model into the file's EXIF in place. Non-positive times
     * skip all writing, and failures are logged rather than thrown.
     */
    private static void setExif(String fileName, long takeTimeMills) {
        if (takeTimeMills <= 0) return;

        Date date = new Date(takeTimeMills);
        // The EXIF date layout, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
        String res = sdf.format(date);

        try {
            if (!TextUtils.isEmpty(fileName)) {
                ExifInterface exif = new ExifInterface(fileName);
                // The original-time tag is written only from Android N; the plain date-time tag is
                // written on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, res);
                }
                exif.setAttribute(ExifInterface.TAG_DATETIME, res);
                exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
                exif.saveAttributes();
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("ExifUtils", e);
        }
    }


    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        permissionType = type;
    }

    /**
     * Without a Param, the system camera branch is used.
     */
    public void openCamera(Callback listener) {
        this.openCamera(listener, null);
    }

    /**
     * Ignored while permission is WAIT. Otherwise it stores the callback and Param, deletes temp
     * files older than a day, creates an empty uniquely named JPEG, and starts the screen chosen
     * by focus. Only the system camera branch hands that file to the launched screen.
     */
    @Override
    public void openCamera(Callback livePublishActivity, Param param) {
        if (PermissionManager.TPermissionType.WAIT.equals(this.permissionType)) {
            return;
        }
        mCallback = livePublishActivity;
        mParam = param;

        File cacheFile = new File(FilePathUtils.getStorageRoot(), SharePaths.tempDir);
        if (cacheFile.exists()) {
            File[] files = cacheFile.listFiles();
            if (files != null) {
                if (files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        long modifyTime = files[i].lastModified();
                        // 1000*60*60*24 is 86,400,000 ms, so a file last modified 25 hours ago is
                        // deleted and one from 23 hours ago is kept.
                        if (System.currentTimeMillis() - modifyTime > 1000 * 60 * 60 * 24) {
                            files[i].delete();
                        }
                    }
                }
            }
        }
        // Appending the current millis makes each capture file name distinct.
        String timeStr = TextFormatter.createBuilder("liveview_photo").append(System.currentTimeMillis()).toString();
        // 保存文件为jpg
        File file = new File(FilePathUtils.getStorageRoot(), SharePaths.tempDir + timeStr + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogReporter.errorWithStack("FileUtils", e);
            }
        }
        if (mParam != null && mParam.focus == 1) {
            CameraActivity.start(mActivity, 233, mParam);
        } else if (mParam != null && mParam.focus == 2) {
            Intent intent = new Intent(mActivity, CameraAndVideoActivity.class);
            // Turns WebP output off when coming from the publish page.
            if (mParam.fromPublishPage) intent.putExtra("key_is_support_webp", false);
            mActivity.startActivityForResult(intent, CameraAndVideoActivity.REQUEST_CODE);
        } else {
            Uri uri;
            // From M on, the camera app gets a FileProvider content URI with a read grant, while
            // CameraOutUri keeps the plain file URI so getImage can open it by path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraOutUri =Uri.fromFile(file);
                uri = FileProvider.getUriForFile(mActivity, FilePathUtils.getAuthority(mActivity), file);
            } else {
                CameraOutUri = Uri.fromFile(file);
                uri =Uri.fromFile(file);
            }
            Intent cameraIntent = new Intent();
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // When no installed activity handles the capture intent, the caller gets a failure
            // instead of an ActivityNotFoundException.
            if (mActivity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_ALL).isEmpty()) {
                goResult(RESULT_FAIL, DeviceTool.getResString(R.string.cannot_find_camera));
            } else {
                mActivity.startActivityForResult(cameraIntent, 1003);
            }
        }
    }

    public void openGallery(Callback listener) {
        this.openGallery(listener, null, null);
    }

    /**
     * Single mode uses ACTION_PICK (1007) or ACTION_GET_CONTENT (1005) depending on isGallery;
     * multi mode opens the grid picker (1008) with earlier choices preselected. galleryOptions
     * must be non-null here.
     */
    @Override
    public void openGallery(Callback livePublishActivity, Param param, ArrayList<Image> collocation) {
        if (PermissionManager.TPermissionType.WAIT.equals(this.permissionType)) {
            return;
        }
        mCallback = livePublishActivity;
        mParam = param;
        IntentRequest intentRequest;
        if (galleryOptions.getSingle()) {
            if (galleryOptions.isGallery()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                intentRequest = new IntentRequest(intent, 1007);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intentRequest = new IntentRequest(intent, 1005);
            }
        } else {
            ArrayList<ImageItem> selected = new ArrayList<>();
            if (collocation != null) {
                for (Image image : collocation) {
                    String path;
                    // Reverses getImage(ImageItem): content URIs are passed as full strings, file
                    // URIs as bare paths, so the picker can match its own items.
                    if (MediaSaver.isContentUri(image.originalUri)) {
                        path = image.originalUri.toString();
                    } else {
                        path = image.originalUri.getPath();
                        if (TextUtils.isEmpty(path)) {
                            path = image.originalUri.toString();
                        }
                    }
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.isCamera = image.isCamera;
                    item.selected = true;
                    selected.add(item);
                }
            }
            int limit = galleryOptions.getLimit();
            int from = galleryOptions.getFrom();
            Intent intent = new Intent(mActivity, ImageGridActivity.class);
            // A limit of zero or less is sent as 1.
            intent.putExtra("intent_extra_limit", limit <= 0 ? 1 : limit);
            intent.putExtra("intent_extra_from", from);
            intent.putExtra("intent_extra_is_from_article", mParam != null && mParam.isPublishArticle);
            intent.putParcelableArrayListExtra("intent_extra_selecteds", selected);
            intentRequest = new IntentRequest(intent, 1008);
        }
        // Fails with a message when nothing can handle the chosen intent.
        if (mActivity.getPackageManager().queryIntentActivities(intentRequest.intent, PackageManager.MATCH_ALL).isEmpty()) {
            goResult(RESULT_FAIL, DeviceTool.getResString(R.string.cannot_find_gallery));
        } else {
            mActivity.startActivityForResult(intentRequest.intent, intentRequest.requestCode);
        }
    }

    /**
     * Success reports outList, whether a capture URI exists, and the Param. RESULT_FAIL reaches
     * takeFail only with a message; goResult(RESULT_FAIL) with no message falls through to
     * takeCancel.
     */
    private void goResult(int resultCode, String... error) {
        if (mCallback == null) {
            return;
        }
        if (resultCode == RESULT_SUCCESS) {
            mCallback.takeSuccess(outList, CameraOutUri != null, mParam);
        } else if (resultCode == RESULT_FAIL && error.length > 0) {
            mCallback.takeFail(error[0]);
        } else {
            mCallback.takeCancel();
        }
    }

    /**
     * Reports WebP output by path and size, separately from outList.
     */
    private void goWebpResult(String path, int width, int height) {
        if (mCallback == null) {
            return;
        }
        mCallback.takeWebpSuccess(path, width, height);
    }

}
