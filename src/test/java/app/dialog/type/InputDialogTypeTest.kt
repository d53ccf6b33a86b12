/*
 * Checks that InputDialogType enables its confirm view only while the input holds text. The test
 * inflates the layout by hand and calls initView on it with no dialog. confirmButton is set before
 * initView, the point at which the test expects the input to be tied to that view.
 */
package app.dialog.type

import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputDialogTypeTest {

    @Test
    fun confirmIsEnabledOnlyWhileTheInputIsNotEmpty() {
        val app = RuntimeEnvironment.getApplication()
        // An empty anonymous InputBuilder, so every setting keeps its default.
        val type = InputDialogType(object : InputDialogType.InputBuilder() {})
        // InputDialogType binds no buttons of its own; the confirm view is handed in here.
        type.confirmButton = TextView(app)
        val root = LayoutInflater.from(app).inflate(type.layoutId, null)
        type.initView(null, root)

        // An empty input at the start leaves confirm disabled.
        assertFalse(type.confirmButton.isEnabled)
        type.inputView.setText("tent")
        assertTrue(type.confirmButton.isEnabled)
        type.inputView.setText("")
        assertFalse(type.confirmButton.isEnabled)
    }
}
