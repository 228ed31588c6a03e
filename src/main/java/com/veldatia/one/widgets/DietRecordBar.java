/*
 * Shows four horizontal progress bars, one per meal slot, each with a label taken from TITLE. init
 * inflates one item_record row per slot into the ll container and keeps the rows in barView.
 * setPercent, setData and showEmpty each replace the percent array and then call refreshView,
 * which writes labels, colours and fill levels. Slot order is fixed by index: index 3 is the snack
 * slot, which gets the snack calories in setData.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.other.LocalCalorieDistribution;

import java.util.ArrayList;
import java.util.List;

public class DietRecordBar extends FrameLayout {
    /**
     * Sets the number of bars. TITLE and every percent array must have exactly this many entries,
     * because refreshView indexes both by bar position.
     */
    private final int           COUNT = 4;
    private final String[]      TITLE = {"早", "午", "晚", "加餐"};
    private       float[]       percent;
    private       List<View>    barView;
    public DietRecordBar(Context context) {
        super(context);
        barView = new ArrayList<>();
        // Zeros are needed before init, because refreshView runs at the end of init and reads
        // percent for every bar.
        percent = new float[]{0f, 0f, 0f, 0f};
        init(context);
    }

    public DietRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barView = new ArrayList<>();
        percent = new float[]{0f, 0f, 0f, 0f};
        init(context);
    }

    public DietRecordBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barView = new ArrayList<>();
        percent = new float[]{0f, 0f, 0f, 0f};
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_diet_record_bar, this, true);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        for (int i = 0; i < COUNT; i++) {
            // Inflated without attaching and then added by hand, so barView and the container hold
            // the same rows in the same order.
            View view = LayoutInflater.from(context).inflate(R.layout.item_record, ll, false);
            barView.add(view);
            ll.addView(view);
        }

        refreshView();
    }

    public void setPercent(float[] percent) {
        // A null array or one whose length is not 4 is ignored, and the previous values stay on
        // screen.
        if (percent == null || percent.length != COUNT) {
            return;
        }
        this.percent = percent;
        refreshView();
    }

    public void setData(LocalCalorieDistribution distribution, float dailyCalorieIntake) {
        if (distribution == null) {
            return;
        }
        // A zero or negative target would divide by zero or flip signs, so it leaves the bars
        // unchanged.
        if (dailyCalorieIntake <= 0) {
            return;
        }
        this.percent = new float[COUNT];
        // Meals are measured against 30/40/30% of the daily target plus a 10% allowance. With a
        // 2000 target, breakfast is compared with 0.3×2000×1.1 = 660, so 660 calories gives 1.0
        // and 726 gives 1.1.
        this.percent[0] = distribution.breakfastCalory / (0.3f * dailyCalorieIntake * 1.1f);
        this.percent[1] = distribution.lunchCalory / (0.4f * dailyCalorieIntake * 1.1f);
        this.percent[2] = distribution.dinnerCalory / (0.3f * dailyCalorieIntake * 1.1f);
        // The snack slot has no 10% allowance. With a 2000 target, 100 snack calories give 100/200
        // = 0.5.
        this.percent[3] = distribution.snackCalory / (0.1f * dailyCalorieIntake);
        refreshView();
    }

    public void showEmpty() {
        this.percent = new float[COUNT];
        this.percent[0] = 0;
        this.percent[1] = 0;
        this.percent[2] = 0;
        this.percent[3] = 0;
        refreshView();
    }

    private void refreshView() {
        for (int i = 0; i < barView.size(); i++) {
            TextView textView = (TextView) barView.get(i).findViewById(com.veldatia.boohee_shop.R.id.tv_title);
            if (textView != null) {
                textView.setText(TITLE[i]);
            }
            ProgressLine line = (ProgressLine) barView.get(i).findViewById(R.id.line);
            if (line != null) {
                // A meal bar above 1 turns red. The snack bar at index 3 stays green at any value,
                // including values above 1.
                if (percent[i] > 1f&&i!=3) {
                    line.setProgressColor(getResources().getColor(R.color.weight_progress_red));
                } else {
                    line.setProgressColor(getResources().getColor(R.color.primary_green_color));
                }
                line.setPercent(percent[i]);
            }
        }
    }
}
