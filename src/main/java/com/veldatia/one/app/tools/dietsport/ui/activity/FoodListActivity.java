/*
 * Loads one meal's preview for the date and meal type read from the launching intent, then
 * showMeal rebuilds the rows and fills in the totals, nutrient shares and the save button. Any
 * diet or photo event that arrives while the screen is registered reloads the whole preview, so
 * rows edited elsewhere come back current. preview stays null until the first load succeeds. The
 * buttons open the save screen or the add-food screen, and the add-food screen also gets the sport
 * calories and fasting flag, which this screen never displays.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.PhotoDietEvent;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.NutritionProportionView;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.DietMealPreview;
import com.belnofen.common_library.utils.NumberUtils;

import de.greenrobot.event.EventBus;

/**
 * One meal of one day: its foods and photos, its calories and how protein, fat and carbohydrate
 * share them; from here more food is added or the meal is saved as a meal package.
 */
public class FoodListActivity extends BaseActivity {

    private static final String KEY_TIME_TYPE = "key_time_type";
    private static final String KEY_DATE = "key_date";
    /**
     * Read only when the add-food screen is opened; nothing on this screen shows them.
     */
    private static final String KEY_SPORT_CALORY = "key_sport_calory";
    private static final String KEY_FASTING_DAY = "key_fasting_day";

    @BindView(R.id.ll_food_list)
    LinearLayout ll_food_list;
    @BindView(R.id.tv_more_percent)
    TextView tvMorePercent;
    @BindView(R.id.ll_more_percent)
    LinearLayout llMorePercent;
    @BindView(R.id.tv_calory_suggest)
    TextView tvCalorySuggest;
    @BindView(R.id.view_distribute)
    NutritionProportionView viewDistribute;
    @BindView(R.id.tv_protein_percent)
    TextView tvProteinPercent;
    @BindView(R.id.tv_protein_amount)
    TextView tvProteinAmount;
    @BindView(R.id.tv_fat_percent)
    TextView tvFatPercent;
    @BindView(R.id.tv_fat_amount)
    TextView tvFatAmount;
    @BindView(R.id.tv_carbohydrate_percent)
    TextView tvCarbohydratePercent;
    @BindView(R.id.tv_carbohydrate_amount)
    TextView tvCarbohydrateAmount;
    @BindView(R.id.tv_calory_amount)
    TextView tvCaloryAmount;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.rv_food_recommend)
    RecyclerView mRvFoodRecommend;
    @BindView(R.id.rl_food_analysis)
    RelativeLayout mRlFoodAnalysis;
    @BindView(R.id.ll_share_top)
    LinearLayout mLlShareTop;
    @BindView(R.id.fl_share_content)
    FrameLayout mFlShareContent;

    private int timeType;
    private String recordOn;
    /**
     * Null until the first successful load; showMeal runs only after it is set, and onViewClicked
     * checks it.
     */
    private DietMealPreview preview;

    public static void start(Context context, int timeType, String recordOn, float sportCalory, boolean isFastingDay) {
        Intent intent = new Intent(context, FoodListActivity.class);
        intent.putExtra(KEY_TIME_TYPE, timeType);
        intent.putExtra(KEY_DATE, recordOn);
        intent.putExtra(KEY_SPORT_CALORY, sportCalory);
        intent.putExtra(KEY_FASTING_DAY, isFastingDay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ButterKnife.bind(this);
        timeType = getIntExtra(KEY_TIME_TYPE);
        recordOn = getStringExtra(KEY_DATE);
        setTitle(FoodUtils.getDietName(this, timeType));
        // Registration lasts until onDestroy, so events reload the meal even while another screen
        // is on top.
        EventBus.getDefault().register(this);
        loadMeal();
    }

    /**
     * Each call shows loading and starts a new request. When several events arrive close together,
     * every result redraws the list, and the one that arrives last stays shown.
     */
    private void loadMeal() {
        showLoading();
        RxJavaExtKt.addToOwner(DietPackageRepository.INSTANCE.getDietMealPreview(recordOn, timeType)
                .subscribe(result -> {
                    dismissLoading();
                    preview = result;
                    showMeal();
                }, new HttpErrorConsumer(error -> {
                    dismissLoading();
                    return null;
                })), this);
    }

    private void showMeal() {
        // Cleared first so a reload replaces the rows instead of appending to them.
        ll_food_list.removeAllViews();
        for (int i = 0; i < preview.getEating_records().size(); i++) {
            // The last flag is true only for the final record, e.g. index 2 of three. A null view
            // is skipped but still uses up its index, so indexes stay positions in the list.
            View view = DietSportUtils.getDietItemView(this, i, preview.getEating_records().get(i),
                    i == preview.getEating_records().size() - 1);
            if (view != null) {
                ll_food_list.addView(view);
            }
        }
        // Photo rows follow the food rows, and their indexes count from zero again.
        for (int i = 0; i < preview.getDiet_photos().size(); i++) {
            View view = DietSportUtils.getPhotoDietItemView(this, i, preview.getDiet_photos().get(i),
                    i == preview.getDiet_photos().size() - 1);
            if (view != null) {
                ll_food_list.addView(view);
            }
        }
        // The analysis block hides only when there are neither food records nor photos.
        boolean empty = preview.getEating_records().isEmpty() && preview.getDiet_photos().isEmpty();
        mRlFoodAnalysis.setVisibility(empty ? View.GONE : View.VISIBLE);
        String calorie = preview.getCalorie() == null ? "0" : preview.getCalorie();
        tvCaloryAmount.setText(calorie);
        tvCalorySuggest.setText("本餐共" + calorie + "千卡");
        tvProteinPercent.setText(preview.getP_protein() + "%");
        tvProteinAmount.setText(preview.getW_protein() + "克");
        tvFatPercent.setText(preview.getP_fat() + "%");
        tvFatAmount.setText(preview.getW_fat() + "克");
        tvCarbohydratePercent.setText(preview.getP_carbohydrate() + "%");
        tvCarbohydrateAmount.setText(preview.getW_carbohydrate() + "克");
        // Parsed from the same percentage strings shown beside it, so the bar and the labels come
        // from one source.
        viewDistribute.setNutritionPercent(NumberUtils.safeParseInt(preview.getP_protein()),
                NumberUtils.safeParseInt(preview.getP_fat()), NumberUtils.safeParseInt(preview.getP_carbohydrate()));
        // A meal that can't become a package (nothing recorded) offers no save.
        findViewById(R.id.bt_save).setVisibility(preview.getCreatable() ? View.VISIBLE : View.GONE);
    }

    /**
     * bt_add and rl_more_food lead to the same add-food screen; only bt_save goes elsewhere.
     */
    @OnClick({R.id.bt_add, R.id.bt_save, R.id.rl_more_food})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_save) {
            SaveEatingMealsActivity.start(this, timeType, recordOn);
        } else {
            // Before the first load the meal counts as 0 calories.
            float calorie = preview == null ? 0f : NumberUtils.safeParseFloat(preview.getCalorie());
            // The sport calories and fasting flag are read back from the launching intent, with 0
            // and false when absent.
            AddFoodListActivity.start(this, timeType, recordOn, calorie, true,
                    getIntent().getFloatExtra(KEY_SPORT_CALORY, 0f),
                    getIntent().getBooleanExtra(KEY_FASTING_DAY, false));
        }
    }

    /**
     * Any diet event reloads the meal, whatever meal or date it concerns; photo events below do
     * the same.
     */
    public void onEventMainThread(DietEvent event) {
        loadMeal();
    }

    public void onEventMainThread(PhotoDietEvent event) {
        loadMeal();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
