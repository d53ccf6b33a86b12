/*
 * Checks that TimePickDialog's year wheel opens on the year of the builder's selected date. The
 * layout is inflated by hand and initView is called without a dialog. selectedDate and rootView
 * are set before initView, which places the wheels.
 */
package app.dialog.type

import android.view.LayoutInflater
import com.dradenix.tool.AppDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class TimePickDialogTest {

    @Test
    fun theYearWheelShowsTheSelectedYear() {
        val app = RuntimeEnvironment.getApplication()
        AppDelegate.setAppContext(app)
        val type = TimePickDialog(object : TimePickDialog.TimePickParams() {})
        type.builder.selectedDate = GregorianCalendar(2024, Calendar.FEBRUARY, 10).time
        type.rootView = LayoutInflater.from(app).inflate(type.layoutId, null)
        type.initView(null, type.rootView)

        // For a date in 2024, the item at the wheel's current index is the year followed by its
        // suffix.
        assertEquals("2024年", type.yearAdapter.getItem(type.yearWheel.currentItem))
    }
}
