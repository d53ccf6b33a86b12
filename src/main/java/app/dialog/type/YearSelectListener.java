/*
 * Keeps the day wheel of a TimePickDialog consistent with a newly chosen year. Each year change
 * reads the current month, rebuilds owner.dayAdapter with 31, 30, 29 or 28 days, and clamps the
 * day selection to the new length; only February depends on the year itself. When the year adapter
 * has appendLabel and its last item is chosen, it instead moves the month and day wheels to their
 * last items.
 */
package app.dialog.type;

import g.a.wheel.adapter.NumericWheelAdapter;
import g.a.wheel.callback.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearSelectListener implements OnItemSelectedListener {
    public final TimePickDialog owner;

    public final Calendar         calendar;
    public final Date             date;
    public final String            monthLabel;
    public final String            dayLabel;
    public final List<String>       longMonths;
    public final  List<String> shortMonths;

    public YearSelectListener(TimePickDialog timePickDialog, Calendar calendar, Date date, String monthLabel, String dayLabel, List<String> longMonths, List<String> shortMonths) {
        this.owner = timePickDialog;
        this.calendar = calendar;
        this.date = date;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onItemSelected(int i) {
        // This sync branch returns before any day range is rebuilt.
        if ((owner.yearAdapter.appendLabel)
                && (owner.yearWheel
                .getCurrentItem()
                == (owner.yearAdapter.getItemCount() - 1))) {
            if ((owner.monthAdapter.appendLabel)
                    && (owner.monthWheel
                    .getCurrentItem()
                    != (owner.monthAdapter.getItemCount() - 1))) {
                owner.monthWheel
                        .setCurrentItem((owner.monthAdapter.getItemCount() - 1));
            }
            if ((owner.dayAdapter.appendLabel)
                    && (owner.dayWheel
                    .getCurrentItem()
                    != (owner.dayAdapter.getItemCount() - 1))) {
                owner.dayWheel.setCurrentItem((owner.dayAdapter.getItemCount() - 1));
            }
            return;
        }
        // The year adapter starts at 0, so the selected index i is the year.
        int year_num = i;
        // Month wheel index 0 shows 1, so adding 1 gives the month number used for the list
        // lookups.
        int mo = owner.monthWheel.getCurrentItem()+1;
        int max_day = 28;
        if ((year_num == -1) && (mo - 1 == -1)) {
            owner.dayAdapter = new NumericWheelAdapter(1, -1, dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = -1;
        } else if (longMonths.contains(String.valueOf(mo))) {
            // '\037' is the char value 31; '\036', '\035' and '\034' below are 30, 29 and 28.
            owner.dayAdapter = new NumericWheelAdapter(1, '\037',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = '\037';
        } else if (shortMonths.contains(String.valueOf(mo))) {
            owner.dayAdapter = new NumericWheelAdapter(1, '\036',
                    dayLabel, false);
            owner.dayWheel.setAdapter(owner.dayAdapter);
            max_day = '\036';
        } else {
            // Gregorian leap test on the year: February 2024 gets 29 days, while 2023 and 2100 get
            // 28.
            if (((((year_num % 4) == 0) && ((year_num % 100) != 0))
                    || ((year_num % 400) == 0))) {
                owner.dayAdapter = new NumericWheelAdapter(1, '\035',
                        dayLabel, false);
                owner.dayWheel.setAdapter(owner.dayAdapter);
                max_day = '\035';
            } else {
                owner.dayAdapter = new NumericWheelAdapter(1, '\034',
                        dayLabel, false);
                // max_day keeps its starting value of 28 for February in a common year.
                owner.dayWheel.setAdapter(owner.dayAdapter);
            }
        }
        // Clamps the day index; for example, 29 February 2024 (index 28) becomes 28 February
        // (index 27) when the year moves to 2023.
        if (owner.dayWheel.getCurrentItem() > (
                max_day
                        - 1)) {
            owner.dayWheel.setCurrentItem((
                    max_day
                            - 1));
        }
    }
}
