/*
 * Copies src over dest, replacing any existing file, and returns the copy; failures surface as
 * IOException.
 */
package app.util

import java.io.File
import java.io.IOException

object FileUtils {
  @JvmStatic
  @Throws(IOException::class)
  fun copyFile(src: File, dest: File): File {
    return src.copyTo(dest, overwrite = true)
  }
}
