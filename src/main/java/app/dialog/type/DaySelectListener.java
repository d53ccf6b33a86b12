/*
 * Reacts to a day-wheel change in a TimePickDialog. When the day adapter has appendLabel set and
 * the wheel sits on its last item, it moves the year and month wheels to their last items too, but
 * only for wheels whose adapters also have appendLabel set.
 */
package app.dialog.type;

import g.a.wheel.callback.OnItemSelectedListener;

public class DaySelectListener implements OnItemSelectedListener {
    public final TimePickDialog owner;

    public DaySelectListener(TimePickDialog timePickDialog) {
        this.owner = timePickDialog;
    }

    @Override
    public void onItemSelected(int i) {
        // getItemCount() - 1 is the last index, so each check compares the wheel's position
        // against its final entry.
        if ((owner.dayAdapter.appendLabel)
                && (owner.dayWheel.getCurrentItem()
                == (owner.dayAdapter.getItemCount() - 1))) {
            if ((owner.yearAdapter.appendLabel)
                    && (owner.yearWheel.getCurrentItem()
                    != (owner.yearAdapter.getItemCount() - 1))) {
                owner.yearWheel
                        .setCurrentItem((owner.yearAdapter.getItemCount() - 1));
            }
            if ((owner.monthAdapter.appendLabel)
                    && (owner.monthWheel
                    .getCurrentItem()
                    != (owner.monthAdapter.getItemCount() - 1))) {
                owner.monthWheel
                        .setCurrentItem((owner.monthAdapter.getItemCount() - 1));
            }
        }
    }
}
