/*
 * Edits the quantity of one diet record and saves it through FoodRecordDao. The record is either a
 * new entry built from a common food or an existing food record. init picks the mode from two
 * boolean extras and fills the unit, date and meal labels. The existing-record mode reads
 * RecordCategoryActivity's static caloryRecord and also shows a delete button. The save item
 * validates the number, adds or updates the record, and on success returns to the record category
 * screen.
 */
package com.veldatia.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.CommonFood;
import com.veldatia.model.FoodRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.one.R;
import com.veldatia.record.RecordCategoryActivity;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.Helper;

public class CustomFoodDetailActivity extends GestureActivity {
    private EditText numberEdit;
    private TextView unitText;
    private TextView dateText;
    private TextView mealTypeText;
    private Button delBtn;
    /**
     * Set only in the common-food mode; when it is set, save uses it ahead of currentRecord.
     */
    private CommonFood commonFood;
    private FoodRecord currentRecord;
    /**
     * Set only in the common-food mode, from the record_on extra; the existing-record mode saves
     * with the record's own record_on instead.
     */
    private String recordOn;

    private FoodRecordDao frd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.food_quantity);
        setContentView(R.layout.activity_custom_food_detail);
        findView();
        init();
        addListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Input is checked in this order: empty, then non-numeric, then out of range. Each
                // failure shows a toast, consumes the menu event and keeps the screen open.
                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    Helper.showToast(ctx, R.string.input_hint_null);
                    return true;
                } else {
                    float number;
                    try {
                        number = Float.parseFloat(numberEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        Helper.showToast(ctx, R.string.input_hint);
                        return true;
                    }
                    // Accepts numbers above 0 up to 999: 0 and -1 are rejected, 999 passes, and
                    // 999.5 is rejected.
                    if (number <= 0.0f) {
                        Helper.showToast(ctx, R.string.input_hint);
                        return true;
                    } else if (number > 999) {
                        Helper.showToast(ctx, R.string.input_hint_99);
                        return true;
                    }
                    boolean flag = false;
                    if (commonFood != null) {
                        // The reference is cleared only after a successful attempt. A later
                        // save with neither source set leaves flag false.
                        flag = frd.add(commonFood.food_name, commonFood.time_type, ""
                                , number, commonFood.calory, 0, commonFood.unit_name, recordOn);
                        if (flag) {
                            commonFood = null;
                        }
                    } else if (currentRecord != null) {
                        // Keeps the record's meal, unit id, unit name and date, and derives
                        // calories per unit from the stored total; for example a calory of 300
                        // with amount 2 gives 150.
                        flag = frd.update(currentRecord, currentRecord.time_type, currentRecord.food_unit_id,
                                currentRecord.unit_name, number, currentRecord.calory / currentRecord.amount, currentRecord.record_on);
                        if (flag) {
                            currentRecord = null;
                        }
                    }
                    if (flag) {
                        // CLEAR_TOP brings back an existing record screen instead of stacking a
                        // new one, and record_mode 0 is passed to it; this screen then finishes.
                        Intent intent = new Intent(this, RecordCategoryActivity.class);
                        intent.putExtra("record_mode", 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any false result from add or update ends here with this message.
                        Helper.showToast(ctx, R.string.already_add_food_this_meal_type);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void findView() {
        delBtn = (Button) findViewById(R.id.delete_diet_record_btn);
        numberEdit = (EditText) findViewById(R.id.number_edit);
        unitText = (TextView) findViewById(R.id.unit_text);
        dateText = (TextView) findViewById(R.id.date_text);
        mealTypeText = (TextView) findViewById(R.id.meal_type_text);
    }

    private void init() {
        // If both flags are set, the common-food mode is used.
        if (getBooleanExtra("commonfood")) {
            commonFood = (CommonFood) getIntent().getSerializableExtra("extra_common_food");
            unitText.setText(commonFood.unit_name);
            recordOn = getIntent().getStringExtra("record_on");
            dateText.setText(DateHelper.formatString(recordOn, getString(R.string.month_day_format)));
            mealTypeText.setText(commonFood.getMealName());
            delBtn.setVisibility(View.GONE);
            // The quantity starts at 1 and is selected, so typing replaces it.
            numberEdit.setText("1");
            numberEdit.selectAll();
            numberEdit.requestFocus();
        } else if (getBooleanExtra("foodrecord")) {
            currentRecord = RecordCategoryActivity.caloryRecord;
            // Returning here also skips creating frd below, so the labels stay empty and no DAO
            // exists for this screen.
            if (currentRecord == null) {
                return;
            }
            unitText.setText(currentRecord.unit_name);
            dateText.setText(DateHelper.formatString(currentRecord.record_on, getString(R.string.month_day_format)));
            mealTypeText.setText(currentRecord.getMealName());
            delBtn.setVisibility(View.VISIBLE);
            numberEdit.setText("" + currentRecord.amount);
            numberEdit.selectAll();
            numberEdit.requestFocus();
        }
        frd = new FoodRecordDao(ctx);
    }

    private void addListener() {
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the static record as it stands at click time, not currentRecord, and
                // closes only when the DAO reports success.
                if (RecordCategoryActivity.caloryRecord != null) {
                    if (frd.delete(RecordCategoryActivity.caloryRecord)) {
                        finish();
                    }

                }
            }
        });

    }
}
