/*
 * Shows a dialog pinned to the bottom of the screen with a single wheel of minute strings taken
 * from a shared resource array. The constructor inflates the layout, checks each required view,
 * wires the buttons and sets up the wheel, and onCreate then stretches the window to full width at
 * the bottom. Confirming passes selectedMinute to the listener, posts a click event carrying the
 * wheel's current index and closes the dialog. Cancelling or touching outside only closes it. The
 * wheel's item-selected callback is a MinutePickerListener that is given this dialog.
 */
package com.dradenix.mainmodule.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout

import app.eventlog.EventTask
import app.tent.ui.MinutePickerListener
import app.ui.binding.WheelDialogBinding
import app.util.EventPoster

import com.dradenix.mainmodule.R
import com.dradenix.pickerview.lib.WheelView
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import g.a.wheel.adapter.ListWheelAdapter

/**
 * @param lifecycleOwner 生命周期监听
 */
class MinutePickerDialog(private val lifecycleOwner: LifecycleOwner, context: Context) : AppCompatDialog(
    context, R.style.MJ_Dialog_Light
) {
    /**
     * 选中的分钟
     */
    var selectedMinute: String = "20"
    /**
     * Receives the minute string when the confirm view is clicked; while this is null, confirm
     * only logs the event and dismisses.
     */
    var listener: MinuteListener? = null

    /**
     * Assigned once in init, and only after all seven required views are found, so every view it
     * holds is non-null.
     */
    private lateinit var bind: WheelDialogBinding
    private lateinit var mAdapter: ListWheelAdapter<String>
    private var delegate: AppCompatDelegate? = null

    /**
     * Callback for the confirmed value; it receives selectedMinute, not the wheel index.
     */
    interface MinuteListener {
        fun onMinuteSelected(minuteString: String)
    }

    /**
     * Looks up each required view in turn and throws a NullPointerException naming the first
     * missing resource ID. A layout that lacks any of these views therefore fails at construction
     * rather than at the first click.
     */
    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.popup_window_minute_picker, null, false)
        val rootView = view as ConstraintLayout
        val rootView2 = view.findViewById<View>(R.id.buttonDefaultNegative)
        if (rootView2 == null) {
            val negativeName: String = view.getResources().getResourceName(R.id.buttonDefaultNegative)
            throw NullPointerException("Missing required view with ID: $negativeName")
        } else {
            val negativeButton = rootView2 as TextView
            val positiveView = view.findViewById<View>(R.id.buttonDefaultPositive)
            if (positiveView == null) {
                val positiveName: String =
                    view.getResources().getResourceName(R.id.buttonDefaultPositive)
                throw NullPointerException("Missing required view with ID: $positiveName")
            } else {
                val positiveButton = positiveView as TextView
                val timePickerView = view.findViewById<View>(R.id.time_picker)
                if (timePickerView == null) {
                    val timePickerName: String = view.getResources().getResourceName(R.id.time_picker)
                    throw NullPointerException("Missing required view with ID: $timePickerName")
                } else {
                    val timePicker = timePickerView as LinearLayout
                    val titleView = view.findViewById<View>(R.id.title_lay)
                    if (titleView == null) {
                        val titleName: String = view.getResources().getResourceName(R.id.title_lay)
                        throw NullPointerException("Missing required view with ID: $titleName")
                    } else {
                        val titleLayout = titleView as RelativeLayout
                        val centerLineView = view.findViewById<View>(R.id.view_center_line)
                        if (centerLineView == null) {
                            val centerLineName: String =
                                view.getResources().getResourceName(R.id.view_center_line)
                            throw NullPointerException("Missing required view with ID: $centerLineName")
                        } else {
                            val centerLine = centerLineView as View
                            val wheelLayoutView = view.findViewById<View>(R.id.wheel_lay)
                            if (wheelLayoutView == null) {
                                val wheelLayoutName: String =
                                    view.getResources().getResourceName(R.id.wheel_lay)
                                throw NullPointerException("Missing required view with ID: $wheelLayoutName")
                            } else {
                                val wheelLayout = wheelLayoutView as ScrollView
                                val wheelMinuteView = view.findViewById<View>(R.id.wheel_view_minute)
                                if (wheelMinuteView == null) {
                                    val wheelMinuteName: String =
                                        view.getResources().getResourceName(R.id.wheel_view_minute)
                                    throw NullPointerException("Missing required view with ID: $wheelMinuteName")
                                } else {
                                    bind = WheelDialogBinding(
                                        rootView,
                                        negativeButton,
                                        positiveButton,
                                        timePicker,
                                        titleLayout,
                                        centerLine,
                                        wheelLayout,
                                        wheelMinuteView as WheelView
                                    )
                                    // The layout was inflated with no parent, so the root is
                                    // attached only here, as the dialog's content.
                                    setContentView(rootView)
                                    // Cancel only dismisses; the listener is not called and no
                                    // event is posted.
                                    bind.cancelView.setOnClickListener { dismiss() }
                                    setCancelable(true)
                                    setCanceledOnTouchOutside(true)
                                    // The listener is called synchronously here, so it runs before
                                    // the dialog is dismissed and while bind is still usable.
                                    bind.confirmView.setOnClickListener {
                                        listener?.onMinuteSelected(selectedMinute)
                                        // Submitted as a task tagged with the EVENT thread type at
                                        // normal priority.
                                        EventPoster.submitTask(
                                            EventTask(
                                                EVENT_TAG.INNO_EM_FOREST_TIMEPICKER_CK,
                                                2,
                                                Bundle(1).apply {
                                                    // The event parameter is the wheel's current index
                                                    // as text, for example "3" for the initially
                                                    // selected fourth entry, not the minute string
                                                    // passed to the listener.
                                                    putString(
                                                        "key_event_params",
                                                        bind.wheelView.getCurrentItem().toString()
                                                    )
                                                }),
                                            ThreadType.EVENT,
                                            ThreadPriority.NORMAL
                                        )
                                        dismiss()
                                    }
                                    // Every dialog's adapter wraps the same companion list.
                                    mAdapter = ListWheelAdapter(minutes, minutes.size)
                                    bind.wheelView.setAdapter(mAdapter)
                                    bind.wheelView.setLabel(DeviceTool.getResString(R.string.minute))
                                    // Starts on index 3, the fourth entry of minutes; the confirm
                                    // event reports this wheel index, not selectedMinute.
                                    bind.wheelView.setCurrentItem(3)
                                    // Hands this dialog to the MinutePickerListener, whose code
                                    // decides what a wheel selection changes here.
                                    bind.wheelView.setOnItemSelectedListener(
                                        MinutePickerListener(this)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the AppCompatDelegate on the first request, with this dialog as both the dialog and
     * its callback, then returns that same instance on every later call.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this)
        }
        return delegate!!
    }

    /**
     * Anchors the window to the bottom edge at full screen width and content height, with its own
     * enter and exit animation; if there is no window, nothing is changed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.MJPopupWindowAnim)
        }

    }

    companion object {
        /**
         * Read once from the application resources when the class is first initialized and shared
         * by every dialog, so it does not follow later configuration changes of a dialog's own
         * context.
         */
        val minutes =
            DeviceTool.appContext.resources.getStringArray(R.array.minutes).toList()
    }

}
