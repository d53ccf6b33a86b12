/*
 * Keeps the day wheel of a TimePickDialog consistent with a newly chosen month. On each month
 * change it rebuilds owner.dayAdapter with 31, 30, 29 or 28 days, using the month lists and
 * whether the year-wheel value is a leap year, then pulls the day selection back into range. When
 * the month adapter has appendLabel and its last item is chosen, it instead moves the year and day
 * wheels to their last items.
 */
package app.dialog.type;

import g.a.wheel.adapter.NumericWheelAdapter;
import g.a.wheel.callback.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthSelectListener implements OnItemSelectedListener {
    public final TimePickDialog owner;
    public final Calendar calendar;
    public final String            dayLabel;
    public final List<String>       longMonths;
    public final List<String>       shortMonths;
    public final Date      date;

    public MonthSelectListener(TimePickDialog timePickDialog,Calendar calendar,String dayLabel, List<String> longMonths, List<String> shortMonths, Date date) {
        this.owner = timePickDialog;
        this.calendar = calendar;
        this.dayLabel = dayLabel;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
        this.date = date;
    }

    @Override
    public void onItemSelected(int i) {
        // Last item of a month adapter with appendLabel: the other wheels are synced and the
        // method returns before any day range is rebuilt.
        if ((owner.monthAdapter.appendLabel)
                && (owner.monthWheel
                .getCurrentItem()
                == (owner.monthAdapter.getItemCount() - 1))) {
            if ((owner.yearAdapter.appendLabel)
                    && (owner.yearWheel
                    .getCurrentItem()
                    != (owner.yearAdapter.getItemCount() - 1))) {
                owner.yearWheel
                        .setCurrentItem((owner.yearAdapter.getItemCount() - 1));
            }
            if ((owner.dayAdapter.appendLabel)
                    && (owner.dayWheel
                    .getCurrentItem()
                    != (owner.dayAdapter.getItemCount() - 1))) {
                owner.dayWheel.setCurrentItem((owner.dayAdapter.getItemCount() - 1));
            }
            return;
        }
        // Month wheel index 0 shows 1, so i + 1 is the month number, matched as text against the
        // lists; for example, index 3 gives "4", a 30-day month.
        int mo = i + 1;
        // The year adapter starts at 0, so the wheel index equals the year itself.
        int year_num = owner.yearWheel.getCurrentItem();
        int max_day = 28;
        if ((year_num == -1) && (i == -1)) {
            owner.dayAdapter = new NumericWheelAdapter(1, -1, dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = -1;
        } else if (longMonths.contains(String.valueOf(mo))) {
            // '\037' is the char value 31 widened to int; '\036', '\035' and '\034' below are 30,
            // 29 and 28.
            owner.dayAdapter = new NumericWheelAdapter(1, '\037',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = '\037';
        } else if (shortMonths.contains(String.valueOf(mo))) {
            owner.dayAdapter = new NumericWheelAdapter(1, '\036',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = '\036';
        } else if ((year_num % 4) == 0 && (year_num % 100) != 0 || (year_num % 400) == 0) {
            owner.dayAdapter = new NumericWheelAdapter(1, '\035',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = '\035';
        } else {
            // max_day keeps its starting value of 28 here.
            owner.dayAdapter = new NumericWheelAdapter(1, '\034',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
        }
        // Clamps the day index to the new last day; for example, 31 March (index 30) becomes 30
        // April (index 29) after a switch to April.
        if (owner.dayWheel.getCurrentItem() > (
                max_day
                        - 1)) {
            owner.dayWheel.setCurrentItem((
                    max_day
                            - 1));
        }
    }
}
