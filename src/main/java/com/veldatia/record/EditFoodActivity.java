/*
 * Edits one diet record taken from RecordCategoryActivity.caloryRecord, shown through an
 * AddFoodView, with saving from the Save menu item and deleting from a button. Saving reads the
 * meal position and the amount and unit from the view's pickers. It then rewrites the record with
 * a recalculated calorie value, updates the common-food time type and closes. A failed update
 * keeps the screen open with a toast.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.FoodUnit;
import com.veldatia.modeldao.CommonFoodDao;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.FoodUnitDao;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;

/**
 * 编辑饮食记录详细，联动菜单：删除，保存
 */
public class EditFoodActivity extends GestureActivity {

    static final String TAG = EditFoodActivity.class.getSimpleName();

    private CommonFoodDao cfd;

    private AddFoodView addFoodView;

    private FoodRecord   caloryRecord;

    private FoodRecordDao recordDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.food_quantity);
        caloryRecord = RecordCategoryActivity.caloryRecord;
        addFoodView = new AddFoodView(ctx, caloryRecord);
        setContentView(addFoodView);
        cfd = new CommonFoodDao(this);
        recordDao = new FoodRecordDao(this);
        initDeleteBtn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu Menu) {
        super.onCreateOptionsMenu(Menu);
        Menu.add(0, 1, 1, R.string.save).setShowAsAction(
                                                         MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 1 is the Save entry added in onCreateOptionsMenu.
            case 1:
                int time_type = addFoodView.diet_category_picker.getCheckedPosition();
                float amount = addFoodView.diet_unit_picker.getTempValue();
                Helper.showLog(TAG, "amount:" + amount);
                // A zero amount, which the picker reports after its buffer is emptied, is rejected
                // with a hint and the screen stays open.
                if (amount == 0) {
                    Helper.showToast(ctx, R.string.input_hint);
                    return true;
                }
                if (caloryRecord == null) {
                } else {
                    FoodUnit food_unit = addFoodView.diet_unit_picker.getFoodUnit();
                    // A missing unit or a false result from update both lead to the already-added
                    // toast and keep the screen open.
                    if (food_unit != null && caloryRecord != null
                            && recordDao.update(caloryRecord,
                                                time_type,
                                                food_unit.id,
                                                food_unit.unit_name,
                                                amount,
                                                getUpdateCalory(caloryRecord, food_unit),
                                                caloryRecord.record_on)) {
                        // Passes the record's time type, the chosen one and the food code to the
                        // common-food table.
                        cfd.updateTimeType(caloryRecord.time_type,
                                           time_type,
                                           caloryRecord.code);
                        this.finish();
                    } else {
                        Helper.showToast(ctx, R.string.already_add_food_this_meal_type);
                    }

                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void initDeleteBtn() {
        Button del = (Button) findViewById(R.id.delete_diet_record_btn);
        del.setVisibility(View.VISIBLE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when the delete reports success.
                if (recordDao.delete(caloryRecord)) {
                    finish();
                }
            }
        });
    }

    /**
     * Scales the old calories to the new unit: calories per weight of the old entry, times one new
     * unit's weight. E.g. 300 over 2 × 50 is 3, and a new eating_weight of 100 gives 300. Any
     * exception, such as no old unit found, leaves 0.
     */
    private float getUpdateCalory(FoodRecord caloryRecord, FoodUnit food_unit) {
        float calory = 0;
        try {
            FoodUnitDao fud = new FoodUnitDao(ctx);
            FoodUnit oldFoodUnit = fud.selectWithIfoodUnitId(caloryRecord.food_unit_id);
            fud.closeDB();
            float unit_calory = caloryRecord.calory
                                / (caloryRecord.amount * oldFoodUnit.eating_weight);
            Helper.showLog(TAG, "unit_calory:" + unit_calory);
            calory = unit_calory * food_unit.eating_weight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calory;
    }

}
