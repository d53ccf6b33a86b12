/*
 * Exercises LogFilterProvider through its ContentProvider methods. A URL inserted into the
 * http_url table is read back, the log_tag table starts empty, and any other path is rejected with
 * null by both query and insert. The authority is the app's package name plus ".mjlog.filter", so
 * the URIs follow the test application's package.
 */
package com.dradenix.statistics.fliter

import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogFilterProviderTest {

    @Test
    fun whiteListedUrlInsertedThroughTheProviderIsQueriedBack() {
        val app = RuntimeEnvironment.getApplication()
        val provider = Robolectric.setupContentProvider(LogFilterProvider::class.java)
        val base = "content://${app.packageName}.mjlog.filter/"

        val row = provider.insert(Uri.parse(base + "http_url"), ContentValues().apply { put("url", "https://a.example/x") })
        // Insert returns the table URI with the new row appended, so only the prefix is fixed.
        assertTrue(row.toString().startsWith(base + "http_url/"))
        provider.query(Uri.parse(base + "http_url"), arrayOf("url"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("https://a.example/x", it.getString(0))
        }
        provider.query(Uri.parse(base + "log_tag"), null, null, null, null)!!.use { assertEquals(0, it.count) }
        // An unknown path yields null instead of throwing, for query and insert alike.
        assertNull(provider.query(Uri.parse(base + "other"), null, null, null, null))
        assertNull(provider.insert(Uri.parse(base + "other"), ContentValues()))
    }
}
