/*
 * Checks that an HTTP request made by the app is recorded as a data-usage row. UpgradeRequest runs
 * against the server from ServedApp, and the row is read back through the content provider using
 * the same timestamp window that the flush thread uses. The row is written asynchronously, so the
 * test polls before it asserts.
 */
package app.datausage

import app.datausage.DataUsageContract.Column
import app.request.ServedApp
import com.dradenix.http.upt.UpgradeRequest
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataUsageContractTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun theUsageOfTheAppsRequestsIsInsertedAndQueriedBackByTimeWindow() {
        val app = RuntimeEnvironment.getApplication()
        // Taken before the request so that the window opens no later than the row's timestamp.
        val start = System.currentTimeMillis()
        UpgradeRequest().executeSync()
        // The provider that the manifest declares, as the flush thread's window query asks it:
        // timestamp BETWEEN start AND end, all contract columns.
        val window = {
            app.contentResolver.query(DataUsageContract.getContentUri(app), DataUsageContract.COLUMNS,
                "${Column.TIMESTAMP} BETWEEN ? AND ?", arrayOf("$start", "${System.currentTimeMillis()}"), null)!!
        }
        // Polls until a row appears. Every call runs a fresh query whose window ends at the
        // current time.
        waitUntil { window().use { it.count > 0 } }
        window().use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // Only the part before '?' is compared, so query parameters added to the request do
            // not affect the check.
            assertEquals("http://${served.server.address()}/em-server/conf", it.getString(it.getColumnIndexOrThrow(Column.URL)).substringBefore('?'))
            assertEquals("POST", it.getString(it.getColumnIndexOrThrow(Column.METHOD)))
            // 200 is the status the server answered with.
            assertEquals(200L, it.getLong(it.getColumnIndexOrThrow(Column.HTTP_CODE)))
        }
    }
}
