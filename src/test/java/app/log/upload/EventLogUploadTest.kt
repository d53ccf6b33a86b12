/*
 * Covers two log uploads against the server from ServedApp. In the first, an event written to the
 * events log file is uploaded with the user id and the file is removed. In the second, files in
 * the crash log directory are zipped, uploaded and marked done under their id. Both runnables run
 * on the test thread, and both read the user id from ProcessPrefer, which each test writes first.
 */
package app.log.upload

import com.dradenix.preferences.ProcessPrefer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventEntity
import com.dradenix.statistics.EventWriterImpl
import com.dradenix.statistics.fliter.LogConfigPreferences
import com.dradenix.statistics.upload.XlogPreference
import app.util.FilePathUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.request.ServedApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class EventLogUploadTest {

    @get:Rule
    val served = ServedApp()
    private val server get() = served.server

    @Test
    fun writtenEventsAreZippedUploadedAndTheLogCleared() {
        val app = RuntimeEnvironment.getApplication()
        // The uploads carry this id; the first test checks it in the "uid" field.
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.USER_ID, "10000001")
        val entity = EventEntity(EVENT_TAG.INNO_EM_APP_OPEN_ST)
        // Asserted first so that a failure here points at the entity rather than at the upload.
        assertTrue(entity.isValid)
        val line = entity.toServerString()
        EventWriterImpl.getInstance().onEvent(line)
        val log = File(app.cacheDir, "lla.log")
        // The log must hold data before the upload; otherwise the removal check below would prove
        // nothing.
        assertTrue(log.length() > 0)

        // run is called directly, so the upload has finished before the asserts run.
        EventLogUploadRunnable().run()

        assertEquals(1, server.statistics.uploads.size)
        val upload = server.statistics.uploads[0]
        assertEquals("10000001", upload.fields["uid"])
        assertTrue(line in upload.lines)
        assertFalse(log.exists())
        // The stored upload time moves from the default 0 to a positive value.
        assertTrue(LogConfigPreferences(app).getLong(LogConfigPreferences.Key.DOT_LAST_EVENT_UPLOAD_TIME, 0) > 0)
    }

    @Test
    fun theLogFolderIsZippedUploadedAndMarkedDone() {
        val app = RuntimeEnvironment.getApplication()
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.USER_ID, "10000001")
        // The directory may not exist yet, so it is created before the file is written.
        File(FilePathUtils.getCrashLogDir()).apply { mkdirs() }.resolve("mj.xlog").writeText("a log line")
        // 7 is the id the upload is recorded under; it becomes the preference key "7".
        val job = XlogUploadRunnable(7L)

        val resId = job.uploadXlog()

        // uploadXlog returns the id under which the server stored the archive, and that id is used
        // to fetch the archive's bytes.
        val zip = ZipInputStream(server.uploads.logs[resId]!!.inputStream())
        // Reads every entry into a name-to-bytes map. generateSequence stops at the null that
        // nextEntry returns after the last entry.
        val entries = generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes() }
        // The file keeps its name under the "xlog/" folder inside the archive.
        assertEquals("a log line", String(entries["xlog/mj.xlog"]!!))
        assertTrue(XlogPreference(app).preferences.getBoolean("7", false))
        // A second call for id 7 finds the mark and returns "already success".
        assertEquals("already success", job.uploadXlog())
    }
}
