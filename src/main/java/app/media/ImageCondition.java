/*
 * Holds three EXIF verdicts for one photo and answers two questions from them. isValid needs all
 * three verdicts to hold, and getMessage picks the resource string for the first verdict that
 * fails.
 */
package app.media;

import com.dradenix.camera.R;
import com.dradenix.tool.DeviceTool;

/**
 * What a photo's EXIF data says for the gallery's mode 2 (a sky-watcher photo): it must carry its
 * capture time, that time must lie within the last three hours, and it must carry a location.
 * Built by ImageGridAdapter.readPhotoInfo; null stands for "no EXIF data could be read".
 */
public class ImageCondition {

    public final boolean hasTime;
    public final boolean hasLocation;
    public final boolean isRecent;

    public ImageCondition(boolean hasTime, boolean hasLocation, boolean isRecent) {
        this.hasTime = hasTime;
        this.hasLocation = hasLocation;
        this.isRecent = isRecent;
    }

    public static boolean isValid(ImageCondition condition) {
        return condition != null && condition.hasTime && condition.isRecent && condition.hasLocation;
    }

    /**
     * The toast text for a photo that isValid rejects, naming the first condition it fails.
     */
    public static String getMessage(ImageCondition condition) {
        int resId;
        // The checks run in a fixed order: unreadable, then time, then recency, then location. So
        // a photo missing both its time and its location reports only the missing time.
        if (condition == null) {
            resId = R.string.photo_info_unreadable;
        } else if (!condition.hasTime) {
            resId = R.string.photo_no_time;
        } else if (!condition.isRecent) {
            resId = R.string.photo_not_recent;
        } else if (!condition.hasLocation) {
            resId = R.string.photo_no_location;
        } else {
            // When all three verdicts hold, the method returns an empty string rather than a
            // resource, so it is only useful after isValid has returned false.
            return "";
        }
        return DeviceTool.getResString(resId);
    }
}
