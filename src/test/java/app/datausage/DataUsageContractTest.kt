package app.datausage

import android.content.ContentValues
import app.datausage.DataUsageContract.Column
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataUsageContractTest {

    private fun usage(url: String, timestamp: Long) = ContentValues().apply {
        put(Column.URL, url)
        put(Column.METHOD, "GET")
        put(Column.NET_TYPE, "wifi")
        put(Column.REQUEST_LENGTH, 10L)
        put(Column.RESPONSE_LENGTH, 20L)
        put(Column.TIMESTAMP, timestamp)
        put(Column.VERSION, "1.0")
        put(Column.HTTP_CODE, 200L)
    }

    @Test
    fun usageBulkInsertedThroughTheContentUriIsQueriedBackByTimeWindow() {
        val app = RuntimeEnvironment.getApplication()
        // The provider that the manifest declares.
        val uri = DataUsageContract.getContentUri(app)

        val inserted = app.contentResolver.bulkInsert(uri, arrayOf(usage("https://a.example/1", 1000L), usage("https://a.example/2", 5000L)))
        assertEquals(2, inserted)
        // the flush thread's window query: timestamp BETWEEN start AND end, all contract columns
        app.contentResolver.query(uri, DataUsageContract.COLUMNS, "${Column.TIMESTAMP} BETWEEN ? AND ?", arrayOf("0", "2000"), null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("https://a.example/1", it.getString(it.getColumnIndexOrThrow(Column.URL)))
            assertEquals(20L, it.getLong(it.getColumnIndexOrThrow(Column.RESPONSE_LENGTH)))
            assertEquals(200L, it.getLong(it.getColumnIndexOrThrow(Column.HTTP_CODE)))
        }
    }
}
