/*
 * Screen for logging a meal from a common-food entry passed in the intent extra. It loads the full
 * food by the entry's code and builds an AddFoodView in common-food mode. On Save it reads the
 * meal, amount, unit and date from that view, stores a food record, re-adds the common-food entry
 * with the chosen meal, logs an analytics event and returns to the record category screen. The
 * food DAO's database is closed when the screen is destroyed.
 */
package com.veldatia.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.CommonFood;
import com.veldatia.model.Food;
import com.veldatia.model.FoodUnit;
import com.veldatia.modeldao.CommonFoodDao;
import com.veldatia.modeldao.FoodDao;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.one.R;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.Helper;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 常用食物条目添加页面。
 */
public class CommonFoodAddActivty extends GestureActivity {

    /**
     * Intent key under which callers put the serialized CommonFood.
     */
    public static final String EXTRA_COMMON_FOOD = "extra_common_food";
    static final String TAG = CommonFoodAddActivty.class.getName();
    /**
     * 一条饮食记录
     */
    private AddFoodView addFoodView;
    /**
     * 选定的食物
     */
    private Food food;
    /**
     * 选定的常用食物
     */
    private CommonFood commonFood;
    /**
     * 餐次类型
     */
    private int timeType;
    /**
     * 食物操作者
     */
    private FoodDao fd;
    /**
     * 常用食物操作者
     */
    private CommonFoodDao cfd;
    /**
     * 饮食记录操作者
     */
    private FoodRecordDao crd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        fd = new FoodDao(ctx);
        cfd = new CommonFoodDao(ctx);
        crd = new FoodRecordDao(ctx);
        commonFood = (CommonFood) data
                .getSerializableExtra(EXTRA_COMMON_FOOD);
        if (commonFood != null) {
            food = fd.selectWithCode(commonFood.code);
            // Seeds the meal with the entry's stored type; on save it is replaced by the picker's
            // checked position.
            timeType = commonFood.time_type;

            addFoodView = new AddFoodView(ctx, food, commonFood);
            setContentView(addFoodView);

            // Called after setContentView so that findViewById can reach the button; the null
            // check lets layouts without the button pass.
            setDeleteBtnVisible(false);
            setTitle(commonFood.food_name);
        }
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
                // The picker's position overwrites the value loaded from the common food, so both
                // the record and the re-added entry use the meal picked now.
                timeType = addFoodView.diet_category_picker.getCheckedPosition();
                float amount = addFoodView.diet_unit_picker.getTempValue();
                // Zero means no amount was entered. A hint is shown, nothing is saved, and the
                // item still counts as consumed.
                if (amount == 0) {
                    Helper.showToast(ctx, R.string.input_hint);
                    consumed = true;
                    break;
                }
                FoodUnit food_unit = addFoodView.diet_unit_picker.getFoodUnit();
                // Calories come from the unit and the common food's stored calory value, not from
                // the Food loaded by code.
                float calory = food_unit.getCalory(commonFood.calory);
                Date date = addFoodView.diet_date_picker.getDate();
                crd.add(commonFood.food_name, timeType, commonFood.code, amount, calory,
                        food_unit.id, food_unit.unit_name, DateHelper.format(date));
                // Re-adds the entry with the newly picked meal type and the entry's own stored
                // values.
                cfd.add(timeType, commonFood.code, commonFood.calory, commonFood.food_name,
                        commonFood.thumb_image_name, commonFood.reduce_weight_star,
                        commonFood.health_light, commonFood.s_points);
                // 友盟分析
                MobclickAgent.onEvent(ctx, "tool_addDietRecordOK");
                Helper.showToast(ctx, R.string.save_successfully);
                // Returns to RecordCategoryActivity, clearing the screens above it, rather than
                // only finishing this one.
                backToRecordActivity();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * 隐藏删除按钮
     */
    private void setDeleteBtnVisible(boolean visible) {
        Button delete_record = (Button) findViewById(R.id.delete_diet_record_btn);
        if (delete_record != null) {
            delete_record.setVisibility(View.GONE);
        }
    }

    private void backToRecordActivity() {
        Intent intent = new Intent(ctx, RecordCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fd is created in onCreate before the extra is checked, so it exists here whether or not
        // a common food was passed.
        fd.closeDB();
    }
}
