/*
 * Lets the user add foods to one meal type of one date. onCreate reads the meal type, date,
 * starting calories and fasting-day flag from the intent. It then builds six food tabs over a
 * ViewPagerFixed, wires up search, barcode scan, plate and complete, and loads the day's eatings.
 * getEating keeps only this meal's eatings in foodList, shows their calorie sum, and refreshes or
 * closes an open plate dialog. EventBus events from the tabs and dialogs reload the eatings,
 * delete one, or finish the screen; the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.UploadFoodActivity;
import com.veldatia.one.app.tools.dietsport.event.DinnerPlateCompleteEvent;
import com.veldatia.one.app.tools.dietsport.ui.dialog.AdultDinnerPlateDialog;
import com.veldatia.one.app.tools.dietsport.ui.fragment.MyFoodUploadFragment;
import com.veldatia.one.app.tools.food.ui.activity.ScannerActivity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddFinishAnimEvent;
import com.veldatia.one.event.AddFoodFinishEvent;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.RefreshDietSportEvent;
import com.veldatia.one.ui.fragment.AddDietFragment;
import com.veldatia.one.ui.fragment.CommonFoodFragment;
import com.veldatia.one.ui.fragment.CookFoodFragment;
import com.veldatia.one.ui.fragment.CustomFoodFragment;
import com.veldatia.one.ui.fragment.EatingMealsFragment;
import com.veldatia.one.ui.fragment.FavourFoodFragment;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.event.DeleteFoodEvent;
import com.belnofen.common_library.model.other.FoodInfo;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Adds foods to one meal of one day: common, favourite, custom, meal-package, uploaded and
 * home-recipe foods in tabs, search and barcode scan, and the "plate" of the meal's foods with
 * their calories summed.
 */
public class AddFoodListActivity extends BaseActivity {

    /**
     * Extra keys shared by start and onCreate, so both sides must use the same names.
     */
    private static final String KEY_TIME_TYPE = "key_time_type";
    private static final String KEY_DATE = "key_date";
    private static final String KEY_CALORY = "key_calory";
    private static final String KEY_FASTING_DAY = "key_fasting_day";
    /**
     * Request code checked in onActivityResult to recognise the scanner's answer.
     */
    private static final int REQUEST_SCAN_CODE = 175;

    /**
     * Six titles for the six tabs added in initFragments, listed in the same order.
     */
    private final String[] mTitles = {"常见", "收藏", "自定义", "套餐", "我的上传", "我的菜肴"};
    private final List<Fragment> mContentFragments = new ArrayList<>();
    /**
     * This meal's current eatings. Each getEating refills it; it is also handed to the plate
     * dialog and checked in onDestroy.
     */
    private final ArrayList<RecordFood> foodList = new ArrayList<>();
    /**
     * Kept so that getEating can refresh or dismiss the dialog while it is shown.
     */
    private AdultDinnerPlateDialog plateDialog;
    private TextView tvCalory;
    private int mTimeType;
    private String record_on;

    /**
     * calory is what the meal holds so far, shown until the meal is loaded; on a fasting day the
     * screen says so. The diary also passes whether the day has eatings and its sport calories,
     * which this screen does not show.
     */
    public static void start(Context context, int timeType, String date, float calory, boolean isRecordEating,
                             float sportCalory, boolean isFastingDay) {
        Intent intent = new Intent(context, AddFoodListActivity.class);
        intent.putExtra(KEY_TIME_TYPE, timeType);
        intent.putExtra(KEY_DATE, date);
        intent.putExtra(KEY_CALORY, calory);
        intent.putExtra(KEY_FASTING_DAY, isFastingDay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_list);
        EventBus.getDefault().register(this);
        mTimeType = getIntExtra(KEY_TIME_TYPE);
        record_on = getStringExtra(KEY_DATE);
        setTitle("添加" + FoodUtils.getDietName(ctx, mTimeType));
        tvCalory = findViewById(R.id.tv_calory);
        // Shows the caller's figure until getEating replaces it with the sum of the loaded
        // eatings.
        showCalory(getIntent().getFloatExtra(KEY_CALORY, 0f));
        TextView tvFasting = findViewById(R.id.tv_fasting_tip);
        tvFasting.setVisibility(getIntent().getBooleanExtra(KEY_FASTING_DAY, false) ? View.VISIBLE : View.GONE);
        initFragments();
        findViewById(R.id.rl_food_search).setOnClickListener(v ->
                SearchFoodActivity.start(ctx, mTimeType, record_on, "adult"));
        findViewById(R.id.iv_food_scan).setOnClickListener(v ->
                ScannerActivity.startScannerForResult(activity, REQUEST_SCAN_CODE));
        findViewById(R.id.fl_dinner_plate).setOnClickListener(v -> showPlate());
        findViewById(R.id.btn_complete).setOnClickListener(v -> finish());
        getEating();
    }

    private void initFragments() {
        mContentFragments.add(CommonFoodFragment.newInstance(mTimeType, record_on));
        mContentFragments.add(FavourFoodFragment.newInstance(mTimeType, record_on));
        mContentFragments.add(CustomFoodFragment.newInstance(mTimeType, record_on));
        mContentFragments.add(EatingMealsFragment.newInstance(mTimeType, record_on));
        mContentFragments.add(MyFoodUploadFragment.newInstance(mTimeType, record_on));
        mContentFragments.add(CookFoodFragment.newInstance(mTimeType, record_on));
        ViewPagerFixed viewPager = findViewById(R.id.view_pager);
        // Keeps all six tab fragments alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(mContentFragments.size());
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mContentFragments, mTitles));
        PagerSlidingTabStrip slidingTab = findViewById(R.id.sliding_tab);
        slidingTab.setViewPager(viewPager);
    }

    private void showPlate() {
        // An empty meal shows a toast instead of an empty plate.
        if (ListUtil.isEmpty(foodList)) {
            BHToastUtil.show("请先添加食物");
            return;
        }
        // A new dialog is made each time; the field points at the latest one, so getEating updates
        // that dialog.
        plateDialog = AdultDinnerPlateDialog.Companion.newInstance();
        plateDialog.show(getSupportFragmentManager(), "AdultDinnerPlateDialog", foodList);
    }

    private void showCalory(float calory) {
        // Rounded to whole kilocalories, so 349.5 shows as 350.
        tvCalory.setText(String.format(Locale.CHINA, "%d千卡", Math.round(calory)));
    }

    /** The meal's foods: the day's eatings of this meal type. */
    private void getEating() {
        showLoading();
        RecordApi.getEatings(record_on, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                // Cleared before parsing, so an answer with no parsable data leaves an empty meal
                // and shows 0.
                foodList.clear();
                List<RecordFood> recordFoods = FastJsonUtils.parseList(data.optString("data"), RecordFood.class);
                float calory = 0;
                if (recordFoods != null) {
                    for (RecordFood food : recordFoods) {
                        // The request returns the whole day, and only eatings of this meal type
                        // are kept. Example: eatings of 200 and 300 for this meal plus 500 for
                        // another meal give two foods and a total of 500.
                        if (food.time_type == mTimeType) {
                            foodList.add(food);
                            calory += food.calory;
                        }
                    }
                }
                showCalory(calory);
                // isAdded skips a dialog that was created but is no longer shown. Once the meal
                // becomes empty, the plate closes instead of showing nothing.
                if (plateDialog != null && plateDialog.isAdded()) {
                    if (foodList.isEmpty()) {
                        plateDialog.dismiss();
                    } else {
                        plateDialog.refreshData(foodList);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored.
        if (requestCode == REQUEST_SCAN_CODE && data != null) {
            searchFoodWithCode(data.getStringExtra(ScannerActivity.CODE_DATA));
        }
    }

    private void searchFoodWithCode(final String code) {
        // An empty or null barcode makes no request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        FoodApi.getFoodWithBarcode(code, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                List<FoodInfo> foods = FastJsonUtils.parseList(data.optString("foods"), FoodInfo.class);
                // Only the first match is taken; without one the user may upload the barcode.
                if (ListUtil.isEmpty(foods) || TextUtils.isEmpty(foods.get(0).code)) {
                    showUploadDialog(code);
                } else {
                    // Opens the food-adding fragment for the matched food's code in this meal and
                    // date.
                    AddDietFragment.newInstance("扫一扫", mTimeType, record_on, foods.get(0).code)
                            .show(activity, getSupportFragmentManager(), "addDietFragment");
                }
            }
        });
    }

    private void showUploadDialog(final String code) {
        new AlertDialog.Builder(this).setMessage(R.string.upload_food_dialog)
                .setPositiveButton(R.string.upload_food_dialog_confirm,
                        (dialog, which) -> UploadFoodActivity.comeOnBabyWithCode(ctx, code))
                .setNegativeButton(R.string.upload_food_dialog_cancel, null)
                .show();
    }

    /**
     * Adding from any tab, a diet change or a diary refresh all reload the meal, so the total and
     * the plate stay current.
     */
    public void onEventMainThread(AddFinishAnimEvent event) {
        getEating();
    }

    public void onEventMainThread(DietEvent event) {
        getEating();
    }

    public void onEventMainThread(RefreshDietSportEvent event) {
        getEating();
    }

    /**
     * Completing the plate closes this screen as well.
     */
    public void onEventMainThread(DinnerPlateCompleteEvent event) {
        finish();
    }

    public void onEventMainThread(DeleteFoodEvent event) {
        showLoading();
        // The reload sits in onFinish, not in a success callback.
        RecordApi.deleteEating(event.getId(), this, new OkHttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                getEating();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The diary hears that food was added only when the meal has any.
        if (!foodList.isEmpty()) {
            EventBus.getDefault().post(new AddFoodFinishEvent());
        }
        // Matches the register in onCreate; without it EventBus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
