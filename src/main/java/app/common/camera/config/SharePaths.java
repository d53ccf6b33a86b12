/*
 * Relative path constants for the camera's files under the storage root. tempDir ends in a slash,
 * while both prefixes run straight into a file name inside camera/.
 */
package app.common.camera.config;

/**
 * Where the photo chain keeps its files, relative to FilePathUtils.getStorageRoot(): the camera's
 * temporary shots, and each picked image's original copy and crop beside them.
 */
public class SharePaths {
    public static final String tempDir = "camera/temp/";
    public static final String originalPrefix = "camera/original_";
    public static final String resultPrefix = "camera/crop_";
}
