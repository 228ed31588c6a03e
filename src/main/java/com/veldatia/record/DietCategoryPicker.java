/*
 * Makes radio buttons spread over the rows of a table act as one single choice of meal category.
 * As each row is added, a click listener is attached to its RadioButton children. onClick then
 * unchecks the previously active button, checks the clicked one, remembers it, and notifies the
 * optional listener. Selection can also be set in code with setDeafultChecked. The checked
 * button's view id is translated into a meal constant, and that constant into a name through the
 * arrays in FoodRecord.
 */
package com.veldatia.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.veldatia.model.FoodRecord;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;

public class DietCategoryPicker extends TableLayout implements View.OnClickListener {

    static final String TAG = DietCategoryPicker.class.getName();
    private RadioButton active_radio_button;
    private CategoryCheckListener listener;
    /**
     * These meal constants are what getCheckedPosition returns and what getCategoryName looks for
     * in FoodRecord.TIME_TYPES. Main meals are 1 to 3 and snacks are 6 to 8.
     */
    public static final int BREAKFAST = 1;
    public static final int LUNCH = 2;
    public static final int SUPPER = 3;
    public static final int BREAKFAST_SNACK = 6;
    public static final int LUNCH_SNACK = 7;
    public static final int SUPPER_SNACK = 8;

    public DietCategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DietCategoryPicker(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        RadioButton rb = (RadioButton) v;
        // Unchecking by hand is required because nothing else links buttons that sit in different
        // rows. Clicking the already active button leaves it checked and still notifies the
        // listener.
        if (active_radio_button != null) {
            active_radio_button.setChecked(false);
        }
        rb.setChecked(true);
        active_radio_button = rb;

        if (listener != null) {
            listener.onCategoryChecked();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every direct child must be a TableRow or this cast throws. Listeners are attached only
        // to buttons already in the row when it is added, so a RadioButton added to a row later
        // gets none.
        setChildrenOnClickListener((TableRow) child);
    }

    private void setChildrenOnClickListener(TableRow tr) {
        final int c = tr.getChildCount();
        for (int i = 0; i < c; i++) {
            final View v = tr.getChildAt(i);
            if (v instanceof RadioButton) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setCategoryCheckListener(CategoryCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Assumes two rows of three RadioButtons, with main meals in row 0 and snacks in row 1,
     * ordered breakfast, lunch, supper. For example, LUNCH_SNACK (7) picks row 1, column 1. An
     * unknown id such as 4 falls back to row 0, column 0.
     */
    public void setDeafultChecked(int id) {
        RadioButton rb;
        switch (id) {
            case BREAKFAST:
                TableRow tr = (TableRow) getChildAt(0);
                rb = (RadioButton) tr.getChildAt(0);
                break;
            case LUNCH:
                tr = (TableRow) getChildAt(0);
                rb = (RadioButton) tr.getChildAt(1);
                break;
            case SUPPER:
                tr = (TableRow) getChildAt(0);
                rb = (RadioButton) tr.getChildAt(2);
                break;
            case BREAKFAST_SNACK:
                tr = (TableRow) getChildAt(1);
                rb = (RadioButton) tr.getChildAt(0);
                break;
            case LUNCH_SNACK:
                tr = (TableRow) getChildAt(1);
                rb = (RadioButton) tr.getChildAt(1);
                break;
            case SUPPER_SNACK:
                tr = (TableRow) getChildAt(1);
                rb = (RadioButton) tr.getChildAt(2);
                break;
            default:
                tr = (TableRow) getChildAt(0);
                rb = (RadioButton) tr.getChildAt(0);
                break;
        }
        rb.setChecked(true);
        active_radio_button = rb;
        if (listener != null) {
            listener.onCategoryChecked();
        }
    }

    public int getCheckedRadioButtonId() {
        // Returns -1 when nothing has been selected yet.
        return active_radio_button != null ? active_radio_button.getId() : -1;
    }

    public String getCategoryName() {
        // If the checked constant is not found in TIME_TYPES, index stays 0, so the first category
        // name is returned. If it occurs more than once, the last match wins.
        int index = 0;
        int[] arrays = FoodRecord.TIME_TYPES;
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] == getCheckedPosition()) {
                index = i;
            }
        }
        Helper.showLog(TAG, "index:" + index);
        return FoodRecord.CATEGORY_NAMES[index];
    }

    /**
     * Returns a meal constant, not an index. With nothing checked, the id is -1, no case matches,
     * and the result defaults to 1 (BREAKFAST).
     */
    public int getCheckedPosition() {
        int id = 1;
        switch (getCheckedRadioButtonId()) {
            case R.id.breakfast:
                id = BREAKFAST;
                break;

            case R.id.lunch:
                id = LUNCH;
                break;
            case R.id.supper:
                id = SUPPER;
                break;
            case R.id.breakfast_snack:
                id = BREAKFAST_SNACK;
                break;
            case R.id.lunch_snack:
                id = LUNCH_SNACK;
                break;
            case R.id.supper_snack:
                id = SUPPER_SNACK;
                break;
        }
        return id;
    }

    /**
     * Called after every selection, whether it comes from a click or from setDeafultChecked.
     */
    public interface CategoryCheckListener {
        void onCategoryChecked();
    }
}
