/*
 * Passes date picks from DietCalendarFragment to the activity's refreshDietAndSport and ignores a
 * null date. The back-to-today action refreshes with the current date after a 500 ms delay posted
 * on tv_date.
 */
package com.veldatia.one.food.diet_record;

import com.veldatia.one.app.home.ui.fragment.diet.DietCalendarFragment;

import java.util.Date;

class DietSportCalendarDateListener implements DietCalendarFragment.OnDateClickListener {
    final DietSportCalendarActivity activity;

    DietSportCalendarDateListener(DietSportCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClick(Date date) {
        if (date != null) {
            activity.refreshDietAndSport(date);
        }
    }

    @Override
    public void onBackToTodayClick() {
        // The Date is created when the delayed runnable runs, not at the click, so it reflects the
        // time 500 ms later.
        activity.tv_date.postDelayed(() -> activity.refreshDietAndSport(new Date()), 500);
    }
}
