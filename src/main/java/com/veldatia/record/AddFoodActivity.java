/*
 * Screen for adding a diet record for the food held in FoodViewActivity's static field. It builds
 * an AddFoodView for that food. When Save is tapped it reads the meal, amount, unit and date from
 * the view's pickers, stores a food record and a common-food entry, logs two analytics events and
 * closes. An amount of zero stops the save with a hint toast.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.veldatia.food.FoodViewActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.Food;
import com.veldatia.model.FoodUnit;
import com.veldatia.modeldao.CommonFoodDao;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.one.R;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.Helper;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class AddFoodActivity extends GestureActivity {

    static final String TAG = AddFoodActivity.class.getName();

    /** 一条饮食记录 */
    private AddFoodView addFoodView;

    /** 选定的食物 */
    private Food food;

    private FoodRecordDao crd;

    private CommonFoodDao cfd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_food_record);
        // Read before the view is built, because AddFoodView takes the food in its constructor.
        food = FoodViewActivity.food;
        addFoodView = new AddFoodView(ctx, food);
        setContentView(addFoodView);

        crd = new FoodRecordDao(ctx);
        cfd = new CommonFoodDao(ctx);

        // Runs after setContentView, so the delete button is found in the inflated layout; on this
        // screen it is hidden.
        setDeleteBtnVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {

            case 1:
                // The meal index is the category picker's checked position.
                int time_type = addFoodView.diet_category_picker.getCheckedPosition();
                float amount = addFoodView.diet_unit_picker.getTempValue();

                // Zero means no amount was entered. The menu item is still reported as consumed,
                // so no other handler runs.
                if (amount == 0) {
                    Helper.showToast(R.string.input_hint);
                    consumed = true;
                    break;
                }

                FoodUnit food_unit = addFoodView.diet_unit_picker.getFoodUnit();

                // Without a unit nothing is saved, the screen stays open, and consumed stays
                // false.
                if (food_unit != null) {
                    float calory = food_unit.getCalory(food);
                    Date date = addFoodView.diet_date_picker.getDate();

                    crd.add(food.name, time_type, food.code, amount, calory,
                            food_unit.id, food_unit.unit_name, DateHelper.format(date));
                    // The common-food entry stores calories per 100 weight units, scaled from the
                    // food's own values: a food with weight 200 and calory 300 gives 100 / 200 *
                    // 300 = 150.
                    cfd.add(time_type, food.code,
                            100.0f / food.weight * food.calory, food.name,
                            food.thumb_image_name, food.reduce_weight_star,
                            food.health_light, food.s_points);

                    // 友盟分析
                    MobclickAgent.onEvent(ctx, "mine_addDietRecordOK");
                    MobclickAgent.onEvent(ctx, "mine_addRecordOK");

                    Helper.showToast(ctx, R.string.save_record_successfully);
                    finish();
                    consumed = true;
                    break;
                }
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    private void setDeleteBtnVisible(boolean visible) {
        Button delete_record = (Button) findViewById(R.id.delete_diet_record_btn);
        delete_record.setVisibility(View.GONE);
    }
}
