/*
 * Builds a BasicDialogType dialog twice on a plain activity and taps its buttons. The first dialog
 * has dismissOnClick set: the test checks its title, message and confirm text, and that a confirm
 * tap reaches the positive listener and closes the dialog. The second has it cleared: a cancel tap
 * reaches the negative listener and the dialog stays open. Both listeners append to one list, so
 * its order shows which buttons fired.
 */
package app.dialog.type

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.util.ResourceUtils
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.tool.AppDelegate
import com.dradenix.widget.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BasicDialogTypeTest {

    @Test
    fun basicDialogShowsTextsAndButtonsReachTheirListeners() {
        // AppDelegate's context is set before any dialog is built.
        AppDelegate.setAppContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = mutableListOf<ETypeAction>()

        // A local builder, so the two dialogs share texts and listeners and differ only in
        // dismissOnClick.
        fun show(dismissOnClick: Boolean): MJDialog<*> = BasicDialogType.DialogBuilder(activity)
            .setTitle(R.string.app_name)
            .apply {
                message = "Lights out?"
                positiveText = "Yes"
                negativeText = "No"
                this.dismissOnClick = dismissOnClick
                positiveListener = BasicDialogType.ButtonClickListener { _, action -> actions += action }
                negativeListener = BasicDialogType.ButtonClickListener { _, action -> actions += action }
            }
            .show()

        val first = show(dismissOnClick = true)
        assertTrue(first.isShowing)
        // The title comes from R.string.app_name, which resolves to this text in the test
        // resources.
        assertEquals("Sleep Camp", first.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Lights out?", first.findViewById<TextView>(R.id.content).text.toString())
        val confirm = first.findViewById<TextView>(R.id.confirm)
        assertEquals(View.VISIBLE, confirm.visibility)
        assertEquals("Yes", confirm.text.toString())
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(confirm.performClick())
        assertEquals(listOf(ETypeAction.POSITIVE), actions)
        assertFalse(first.isShowing)

        // isClickAllowed drops a second click within 500 ms; this one comes "later".
        ResourceUtils.lastClickTime = 0
        // Built without dismissOnClick to check that a tap leaves the dialog open.
        val second = show(dismissOnClick = false)
        assertTrue(second.findViewById<TextView>(R.id.cancel).performClick())
        assertEquals(listOf(ETypeAction.POSITIVE, ETypeAction.NEGATIVE), actions)
        // The negative tap reached its listener, yet the dialog is still showing.
        assertTrue(second.isShowing)
    }
}
