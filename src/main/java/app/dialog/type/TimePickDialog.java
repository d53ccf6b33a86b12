/*
 * Date and time picker built from five wheels: year, month, day, hour and minute. initView
 * defaults missing params to the current time and ETypePick.ALL, seeds each wheel from the
 * selected date, and sizes the day wheel for that month and year. It then registers
 * YearSelectListener, MonthSelectListener and DaySelectListener. These share this dialog's wheel
 * and adapter fields and replace dayAdapter on each year or month selection. Finally, the pick
 * type's ordinal decides which wheels are hidden.
 */
package app.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenix.dialog.MJDialog;
import com.dradenix.pickerview.ETypePick;
import com.dradenix.pickerview.lib.WheelView;
import com.dradenix.widget.R;

import g.a.wheel.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选取时间
 */

public class TimePickDialog extends BaseDialogType<TimePickDialog.TimePickParams> {

    /**
     * The select listeners read and move these wheels; all stay null until initView runs.
     */
    public WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public NumericWheelAdapter yearAdapter;
    public NumericWheelAdapter monthAdapter;
    /**
     * The year and month listeners replace this adapter on each selection, so read it fresh rather
     * than caching it.
     */
    public NumericWheelAdapter dayAdapter;

    public TimePickDialog(TimePickParams builder) {
        super(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_pick_time;
    }


    @Override
    public void initView(MJDialog dialog, View view) {
        LinearLayout ll_time_picker = view.findViewById(R.id.time_picker);
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);
        hourWheel = view.findViewById(R.id.hour);
        minuteWheel = view.findViewById(R.id.min);

        // 添加大小月份并将其转换为list,方便之后的判断
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        // A missing date is written back into the params as the current time, so a later show
        // reuses that value.
        if (builder.selectedDate == null) {
            builder.selectedDate = new Date(System.currentTimeMillis());
        }
        if (builder.pickType == null) {
            builder.pickType = ETypePick.ALL;
        }

        // 设置是否循环滚动
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);

        Date selectedDate = builder.selectedDate;
        ETypePick pickType = builder.pickType;
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // The Calendar uses the default locale and time zone, so the fields read below are local
        // values.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which matches the month wheel index because that adapter
        // starts at 1; for example, March is 2 and shows as 3.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Context context = rootView.getContext();
        final String yearLabel = context.getString(R.string.pickerview_year);
        final String monthLabel = context.getString(R.string.pickerview_month);
        final String dayLabel = context.getString(R.string.pickerview_day);

        // 年
        // Up to a century past the selected year: WheelView measures every item of its adapter.
        yearAdapter = new NumericWheelAdapter(0, year + 100, yearLabel, false);
        yearWheel.setAdapter(yearAdapter);//设置"年"的显示数据
        // Because the adapter starts at 0, the index is the year itself (for example, item 2024
        // for 2024), and the listeners rely on this when they read the index as a year.
        yearWheel.setCurrentItem(year);// 初始化时显示的数据

        // 月
        monthAdapter = new NumericWheelAdapter(1, 12, context.getString(R.string.pickerview_month), false);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCurrentItem(month);

        // 日
        if (list_big.contains(String.valueOf(month + 1))) {
            dayAdapter = new NumericWheelAdapter(1, 31, dayLabel, false);
            dayWheel.setAdapter(dayAdapter);
        } else if (list_little.contains(String.valueOf(month + 1))) {
            dayAdapter = new NumericWheelAdapter(1, 30, dayLabel, false);
            dayWheel.setAdapter(dayAdapter);
            // 闰年
        } else {
            // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap
            // year, so February 2000 has 29 days and February 1900 has 28.
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400) == 0) {
                dayAdapter = new NumericWheelAdapter(1, 29, dayLabel, false);
                dayWheel.setAdapter(dayAdapter);
            } else {
                dayAdapter = new NumericWheelAdapter(1, 28, dayLabel, false);
                dayWheel.setAdapter(dayAdapter);
            }
        }
        // The day adapter starts at 1, so the index is day - 1.
        dayWheel.setCurrentItem(day - 1);

        // 时
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, ""));
        hourWheel.setCurrentItem(hour);

        // 分
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, ""));
        minuteWheel.setCurrentItem(minute);

        // Each listener holds this dialog and works on its wheel and adapter fields directly.
        YearSelectListener yearListener = new YearSelectListener(this, calendar, null, monthLabel, dayLabel, list_big, list_little);
        MonthSelectListener monthListener = new MonthSelectListener(this,calendar,dayLabel, list_big, list_little,null);
        DaySelectListener dayListener = new DaySelectListener(this);

        yearWheel.setOnItemSelectedListener(yearListener);
        monthWheel.setOnItemSelectedListener(monthListener);
        dayWheel.setOnItemSelectedListener(dayListener);

        //设置显示的内容 (by the position of the pick type)
        switch (pickType.ordinal()) {
            case 1:
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case 2:
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                hourWheel.setGravity(Gravity.RIGHT);
                minuteWheel.setGravity(Gravity.LEFT);
                break;
            case 3:
                yearWheel.setVisibility(View.GONE);
                break;
            case 4:
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    public int getWidth() {
        // The dialog fills the screen width, unlike the wrap-content loading dialog.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    /**
     * Both fields may stay null; initView then fills them with the current time and ETypePick.ALL.
     */
    public static class TimePickParams extends BasicDialogType.DialogBuilder {
        public Date selectedDate;
        public ETypePick pickType;

        protected TimePickParams() {
            super(null);
        }

    }

}
