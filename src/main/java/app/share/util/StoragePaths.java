/*
 * Defines temporary directory paths, each built once at class load as "/", the root directory
 * name, then a temp subpath. For a root name R, the crop path is "/R/temp/crop/".
 */
package app.share.util;

import app.util.FilePathUtils;
import app.util.text.TextFormatter;

/**
 * 临时目录路径
 */
public class StoragePaths {
    final public static String TEMP_DIR = TextFormatter.createBuilder("/")
            .append(FilePathUtils.getRootDirName())
            .append("/temp/")
            .toString();
    final public static String CROP_DIR = TextFormatter.createBuilder("/")
            .append(FilePathUtils.getRootDirName())
            .append("/temp/crop/")
            .toString();
    final public static String COMPRESS_DIR = TextFormatter.createBuilder("/")
            .append(FilePathUtils.getRootDirName())
            .append("/temp/compress/")
            .toString();
}
