/*
 * Camera callback whose real work is in onPictureTaken. A background MJAsyncTask stops the camera
 * view, reads the JPEG's Exif orientation, decodes and rotates the picture, and crops it to the
 * screen's aspect ratio into activity.previewBitmap. On the main thread, the result is shown in
 * activity.holder and the holder's drawing cache is cut to activity.focusRect. That bitmap goes to
 * SaveOriginTask on the IO thread. A failure dismisses the processing dialog and finishes with
 * RESULT_FAIL; the open and close callbacks only log.
 */
package camera.theme;

import android.graphics.Bitmap;

import com.dradenix.camera.CameraActivity;
import com.dradenix.camera.PhotoCameraImpl;
import com.dradenix.cameraview.CameraView;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.log.LogReporter;
import shared.compat.ApiChecks;

public class CameraListener extends CameraView.Callback {

    public final CameraActivity activity;

    public CameraListener(CameraActivity cameraActivity) {
        super();
        activity = cameraActivity;
    }

    @Override
    public void onCameraClosed(CameraView camera) {
        LogReporter.debug("CameraActivity", "onCameraClosed");
    }

    @Override
    public void onCameraOpened(CameraView camera) {

        LogReporter.debug("CameraActivity", "onCameraOpened");
    }

    @Override
    public void onPictureTaken(final CameraView cameraView, final byte[] data) {

        // The task is stored in activity.pictureTask. If it has already been cancelled when it
        // starts, it returns false before touching the camera or the data.
        activity.pictureTask = new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.BACKGROUND) {
            @Override
            public Boolean doInBackground(Void[] params) {
                if (isCancelled()) {
                    return false;
                }
                // The camera view is stopped before the decode and crop below.
                activity.cameraView.stop();
                // This stays 0 unless a supported orientation value is found. Every exit from the
                // parseExif block, including malformed data, falls through to decoding with
                // whatever value has been reached.
                int orientationDegrees = 0;
                // 从 JPEG 数据的 Exif 段中读取方向
                parseExif:
                if (data != null) {
                    // offset walks the JPEG markers. length ends up holding the bytes left in the
                    // Exif segment after its 8-byte header, or 0 when no Exif segment was found.
                    int offset = 0;
                    int length = 0;
                    // 查找 APP1 (Exif) 段
                    while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
                        // offset has already moved past an 0xFF, so this reads the marker byte. A
                        // further 0xFF is fill padding and is retried without advancing, so the
                        // next pass takes it as the prefix.
                        int marker = data[offset] & 0xFF;
                        if (marker == 0xFF) {
                            continue;
                        }
                        offset++;
                        // Start-of-image and the other marker tested here have no length field, so
                        // only the marker byte is skipped.
                        if (marker == 0xD8 || marker == 0x01) {
                            continue;
                        }
                        // End-of-image or start-of-scan means no Exif segment comes before the
                        // image data. length is 0 at that point, so the check after the loop
                        // reports "not found".
                        if (marker == 0xD9 || marker == 0xDA) {
                            break;
                        }
                        // The two bytes after the marker give the segment length, big-endian as
                        // JPEG requires. The length counts those two bytes themselves, which is
                        // why a value below 2 is rejected.
                        length = ApiChecks.readInt(data, offset, 2, false);
                        if (length < 2 || offset + length > data.length) {
                            LogReporter.error("CameraExif", "Invalid length");
                            break parseExif;
                        }
                        // An APP1 segment qualifies only if the Exif identifier and two zero bytes
                        // follow the length field. Skipping these 8 bytes leaves offset at the
                        // TIFF header. Example: FF D8 FF E1 00 5C gives offset 4 and length 92
                        // here, then offset 12 and length 84.
                        if (marker == 0xE1 && length >= 8
                                && ApiChecks.readInt(data, offset + 2, 4, false) == 0x45786966
                                && ApiChecks.readInt(data, offset + 6, 2, false) == 0) {
                            offset += 8;
                            length -= 8;
                            break;
                        }
                        // Any other segment is skipped whole and length is cleared, so running out
                        // of data also ends up as "not found".
                        offset += length;
                        length = 0;
                    }
                    // 8 bytes or fewer cannot hold the 8-byte TIFF header plus any directory after
                    // it.
                    if (length <= 8) {
                        LogReporter.info("CameraExif", "Orientation not found");
                        break parseExif;
                    }
                    // The first four TIFF bytes are read big-endian and compared with the two
                    // accepted byte-order signatures. The first signature makes every later read
                    // little-endian.
                    int byteOrder = ApiChecks.readInt(data, offset, 4, false);
                    if (byteOrder != 0x49492A00 && byteOrder != 0x4D4D002A) {
                        LogReporter.error("CameraExif", "Invalid byte order");
                        break parseExif;
                    }
                    boolean littleEndian = byteOrder == 0x49492A00;
                    // The IFD0 offset from the TIFF header, plus 2 to skip the entry count, puts
                    // offset on the first entry. The usual offset of 8 gives count 10, moving from
                    // 12 to 22 in the example above and leaving length 74. Offsets under 8 would
                    // point back into the header.
                    int count = ApiChecks.readInt(data, offset + 4, 4, littleEndian) + 2;
                    if (count < 10 || count > length) {
                        LogReporter.error("CameraExif", "Invalid offset");
                        break parseExif;
                    }
                    offset += count;
                    length -= count;
                    // The two bytes just before the first entry hold the directory's entry count,
                    // which is reused as the loop counter.
                    count = ApiChecks.readInt(data, offset - 2, 2, littleEndian);
                    // Each directory entry is 12 bytes: tag, type, count, then a 4-byte value
                    // field. The loop stops after the counted entries or when fewer than 12 bytes
                    // remain.
                    while (count-- > 0 && length >= 12) {
                        // 0x0112: 方向标签
                        if (ApiChecks.readInt(data, offset, 2, littleEndian) == 0x0112) {
                            // The orientation is read as a 2-byte value at the start of the value
                            // field. Values 1, 3, 6 and 8 give 0, 180, 90 and 270 degrees; any
                            // other value is logged and leaves 0.
                            switch (ApiChecks.readInt(data, offset + 8, 2, littleEndian)) {
                                case 1:
                                    break parseExif;
                                case 3:
                                    orientationDegrees = 180;
                                    break parseExif;
                                case 6:
                                    orientationDegrees = 90;
                                    break parseExif;
                                case 8:
                                    orientationDegrees = 270;
                                    break parseExif;
                                default:
                                    LogReporter.info("CameraExif", "Unsupported orientation");
                                    break parseExif;
                            }
                        }
                        offset += 12;
                        length -= 12;
                    }
                    // This is reached only when the entries run out without the tag, because every
                    // matching tag leaves through break parseExif.
                    LogReporter.info("CameraExif", "Orientation not found");
                }
                // Decoding uses the screen dimensions, and the rotation uses the angle found
                // above, so the crop below measures the rotated bitmap.
                final Bitmap bitmap = activity.getFitSampleBitmap(data, activity.screenWidth, activity.screenHeight);
                Bitmap rotateBitmap = CameraActivity.rotateBitmap(activity, bitmap, orientationDegrees);

                // Any exception while measuring or cutting the rotated bitmap, including a null
                // one, makes the task return false.
                try {
                    final float bitmapWidth = rotateBitmap.getWidth();
                    float bitmapHeight = rotateBitmap.getHeight();
                    int cropWidth = activity.screenWidth;
                    int screenHeight = activity.screenHeight;
                    // 按屏幕宽高比裁剪
                    if (bitmapWidth / bitmapHeight > (float) cropWidth / screenHeight) {
                        cropWidth = (int) (cropWidth * (bitmapHeight / screenHeight));
                    } else {
                        bitmapHeight = screenHeight * (bitmapWidth / cropWidth);
                        cropWidth = (int) bitmapWidth;
                    }

                    activity.previewBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, cropWidth, (int) bitmapHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean save2MemoryResult) {
                // On success the preview is put into activity.holder, so the holder's drawing
                // cache is what gets cut and saved below.
                if (save2MemoryResult) {
                    activity.holder.setImageBitmap(activity.previewBitmap);

                    activity.holder.setDrawingCacheEnabled(true);
                    activity.holder.buildDrawingCache();

                    Bitmap bitmap = activity.holder.getDrawingCache();
                    // The focusRect cut is made only when the rectangle fits inside the cache
                    // bitmap. Otherwise the whole cache bitmap is handed to SaveOriginTask.
                    if (activity.focusRect.left + activity.focusRect.width() <= bitmap.getWidth() && activity.focusRect.top + activity
                            .focusRect.height() <= bitmap.getHeight()) {
                        bitmap = Bitmap.createBitmap(bitmap, activity.focusRect.left, activity.focusRect.top,
                                activity.focusRect.width(),
                                activity.focusRect.height());
                        activity.holder.destroyDrawingCache();
                    }

                    // 保存裁剪后的图像
                    activity.saveOriginTask = new SaveOriginTask(activity, ThreadPriority.BACKGROUND, bitmap).execute(ThreadType.IO_THREAD);
                } else {
                    // On the failure path the processing dialog is closed and the activity ends
                    // with PhotoCameraImpl.RESULT_FAIL.
                    activity.processingDialog.dismiss();
                    activity.setResult(PhotoCameraImpl.RESULT_FAIL);
                    activity.finish();
                }
            }
        }.execute(ThreadType.IO_THREAD);
    }
}
