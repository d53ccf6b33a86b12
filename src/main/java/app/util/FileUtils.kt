package app.util

import java.io.File

object FileUtils {
  @JvmStatic
  fun copyFile(src: File, dest: File): File {
    return src.copyTo(dest, overwrite = true)
  }
}
