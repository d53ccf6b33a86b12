/*
 * Holds the day and night scene video and first-frame image resources. A day flag, set from the
 * clock when the object is created, picks which set applies.
 */
package app.video.player

import android.graphics.Bitmap
import android.content.Context
import android.text.format.DateFormat
import com.dradenix.mainmodule.R
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import java.util.Calendar

/**
 * @Description 场地
 */
class SceneResources {
    /**
     * 资源 ID
     */
    val dayRawIds = arrayListOf(R.raw.day_0, R.raw.day_1, R.raw.day_2)
    /**
     * Each list has three entries; VideoManager picks raw entries by player index.
     */
    val dayDrawableIds = arrayListOf(R.drawable.day_0, R.drawable.day_1, R.drawable.day_2)
    val nightRawIds = arrayListOf(R.raw.night_0, R.raw.night_1, R.raw.night_2)
    val nightDrawableIds = arrayListOf(R.drawable.night_0, R.drawable.night_1, R.drawable.night_2)

    /**
     * 首帧图片
     */
    val dayBitmaps = LinkedHashMap<Int, Bitmap>()
    /**
     * Both maps start empty, and currentBitmaps returns the one that matches isDay.
     */
    val nightBitmaps = LinkedHashMap<Int, Bitmap>()

    /**
     * 白天黑夜标识
     */
    var isDay = checkWhetherIsDay(DeviceTool.appContext)

    /**
     * 获取当前首帧
     */
    val currentBitmaps: LinkedHashMap<Int, Bitmap> get() = if (isDay) dayBitmaps else nightBitmaps

    /**
     * @description 判断当前是白天还是夜晚
     */
    fun checkWhetherIsDay(context: Context): Boolean {
        val calendar = Calendar.getInstance()
        var isDay: Boolean
        // Both branches count 6:00 to 17:59 as day. The 12-hour check reads HOUR (0 to 11), so 3
        // PM gives hour 3 with PM and counts as day.
        if (DateFormat.is24HourFormat(AppDelegate.getAppContext())) {
            val hour = calendar[Calendar.HOUR_OF_DAY]
            isDay = hour in 6..17
        } else {
            val hour = calendar[Calendar.HOUR]
            val action = calendar[Calendar.AM_PM]
            isDay = if (action == Calendar.AM)
                hour in 6..12
            else
                hour in 0..5
        }
        return isDay
    }
}
