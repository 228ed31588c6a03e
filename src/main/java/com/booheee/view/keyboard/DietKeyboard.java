/*
 * Food-amount keyboard built in code: a row of amount and calorie texts, a scrolling row of unit
 * tabs, and a KeyPad with a point key. Each key goes to a KeyInput with one decimal place, and
 * each tab tap changes currentUnit. Either change calls refresh, which restyles the tabs, rewrites
 * both texts and reports to the listener. init must run first to supply the units and the calorie
 * rate; until then there are no tabs and calories stay 0.
 */
package com.booheee.view.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enters an amount of a food in one of its units. The units are tabs above the keys; the amount,
 * its calories and the chosen unit are shown and reported on every change. Calories are the
 * amount times the unit's weight in grams times the calories of one gram.
 */
public class DietKeyboard extends LinearLayout {

    /**
     * One digit after the point; setMax is never called, so the only ceiling is Float.MAX_VALUE.
     */
    private final KeyInput input = new KeyInput(1);
    private final LinearLayout unitTabs;
    private final TextView amountView;
    private final TextView caloryView;
    /**
     * Tab i in unitTabs was made from units.get(i), and refresh relies on that index match.
     */
    private final List<Unit> units = new ArrayList<>();
    private OnDietResultListener listener;
    /**
     * Stays null only when init got a null unit and no units; refresh then reports id 0 and an
     * empty name.
     */
    private Unit currentUnit;
    /**
     * 0 until init runs, so every calorie figure before then is 0.
     */
    private float caloryPerGram;

    public DietKeyboard(Context context) {
        this(context, null);
    }

    public DietKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout values = new LinearLayout(context);
        amountView = new TextView(context);
        amountView.setTextSize(24);
        amountView.setGravity(Gravity.CENTER);
        caloryView = new TextView(context);
        caloryView.setGravity(Gravity.CENTER);
        values.addView(amountView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        values.addView(caloryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(values, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        unitTabs = new LinearLayout(context);
        scroll.addView(unitTabs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new KeyPad(context, true, new KeyPad.OnKeyListener() {
            @Override
            public void onKey(String key) {
                // press returns false for an ignored key, such as a second point or a third digit
                // after it, so nothing is redrawn or reported.
                if (input.press(key)) {
                    refresh();
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Starts at amount of unit, one of units; caloryPerGram is the food's calories in one gram.
     */
    public void init(float amount, float caloryPerGram, Unit unit, List<Unit> units) {
        this.caloryPerGram = caloryPerGram;
        // Clearing first lets a later init replace the tabs rather than append to them.
        this.units.clear();
        if (units != null) {
            this.units.addAll(units);
        }
        // Unit does not override equals, so contains compares identity. A unit object that is not
        // in the list is put first so it gets a tab.
        if (unit != null && !this.units.contains(unit)) {
            this.units.add(0, unit);
        }
        // With no unit given, the first unit in the list is selected.
        currentUnit = unit != null ? unit : this.units.isEmpty() ? null : this.units.get(0);
        // A whole value like 2.0 becomes the text "2"; 1.5 stays "1.5".
        input.setValue(amount);
        unitTabs.removeAllViews();
        // 12 dp in pixels; at density 3 that is 36 px left and right and 18 px top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final Unit u : this.units) {
            TextView tab = new TextView(getContext());
            tab.setText(u.unit_name);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed amount is kept, so the same number is now read in the new unit and
                    // its calories change.
                    currentUnit = u;
                    refresh();
                }
            });
            unitTabs.addView(tab);
        }
        // The listener hears the initial state only if it was set before init.
        refresh();
    }

    public void setOnResultListener(OnDietResultListener listener) {
        this.listener = listener;
    }

    /** Calories of the amount typed in the current unit; a unit without a weight counts as 0 g. */
    public float getCalory() {
        // For example, an amount of 2 in a unit with eat_weight "50", at 1.2 kcal per gram, gives
        // 2 * 50 * 1.2 = 120.
        return input.getValue() * gramsOf(currentUnit) * caloryPerGram;
    }

    private static float gramsOf(Unit unit) {
        // A null, empty or unparseable weight returns 0 grams, so that unit's calories are 0.
        if (unit == null || unit.eat_weight == null || unit.eat_weight.isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(unit.eat_weight);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private void refresh() {
        for (int i = 0; i < unitTabs.getChildCount(); i++) {
            TextView tab = (TextView) unitTabs.getChildAt(i);
            // Identity comparison against the tapped or initial Unit object.
            boolean selected = units.get(i) == currentUnit;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        float calory = getCalory();
        String unitName = currentUnit == null ? "" : currentUnit.unit_name;
        // Empty input shows "0". A trailing point such as "3." is shown exactly as typed, followed
        // by the unit name.
        amountView.setText((input.getText().isEmpty() ? "0" : input.getText()) + unitName);
        // Calories are rounded for display only; 119.6 shows as 120.
        caloryView.setText(Math.round(calory) + "千卡");
        if (listener != null) {
            // The amount comes from getValue, so "3." is reported as 3.0. The calories passed are
            // unrounded.
            listener.onResult(input.getValue(), calory, currentUnit == null ? 0 : currentUnit.food_unit_id, unitName);
        }
    }
}
