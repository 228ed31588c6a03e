/*
 * Makes radio buttons nested in child layouts of a RadioGroup act as one group. After inflation,
 * hook walks each child ViewGroup recursively, gives every RadioButton an id if it has none and
 * attaches nestedListener. That listener routes a check into the group's check, so the group's
 * exclusivity and its listener apply. Direct RadioButton children are left to the base RadioGroup,
 * and views added after inflation are not hooked.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons may sit in nested rows: checking any of them checks it in the group,
 * so only one is checked and the group's listener hears it.
 */
public class MultiRadioGroup extends RadioGroup {

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks are ignored, and a button already recorded as the group's checked one is
            // not checked again.
            if (isChecked && button.getId() != getCheckedRadioButtonId()) {
                check(button.getId());
            }
        }
    };

    public MultiRadioGroup(Context context) {
        super(context);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                hook((ViewGroup) child);
            }
        }
    }

    private void hook(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // check needs a real id, because check(View.NO_ID) clears the group instead of
                // checking the button.
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                ((RadioButton) child).setOnCheckedChangeListener(nestedListener);
            } else if (child instanceof ViewGroup) {
                hook((ViewGroup) child);
            }
        }
    }
}
