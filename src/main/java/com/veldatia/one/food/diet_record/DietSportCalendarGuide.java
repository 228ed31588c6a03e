/*
 * Places a guide layout relative to a view id and wires its dismiss text to end the activity's
 * guide. A tap on tv_dismiss removes the activity's progressController if one is set, then reports
 * the click to Sensors analytics.
 */
package com.veldatia.one.food.diet_record;

import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.RelativeGuide;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class DietSportCalendarGuide extends RelativeGuide {
    final DietSportCalendarActivity activity;

    DietSportCalendarGuide(DietSportCalendarActivity activity, int viewId, int direction, int padding) {
        // viewId, direction and padding go straight to RelativeGuide, which decides where the
        // layout sits around that view.
        super(viewId, direction, padding);
        this.activity = activity;
    }

    @Override
    protected void onLayoutInflated(View view, Controller controller) {
        ((TextView) view.findViewById(R.id.tv_dismiss))
                .setOnClickListener(v -> {
                    // Removal goes through the activity's shared progressController field. The
                    // check skips removal when the activity holds none.
                    if (activity.progressController != null) {
                        activity.progressController.remove();
                    }
                    // The click is tracked whether or not a controller was removed.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

    }
}
