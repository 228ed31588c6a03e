/*
 * Shows one CustomFood that arrives as an Intent extra: its name, amount, unit, rounded calories,
 * photo, and protein, fat and carbohydrate amounts with a unit suffix. Callers open the screen
 * through start, which stores the object under EXTRA_CUSTOM_FOOD. onCreate sets the layout, binds
 * the view fields and reads that extra back, then initView fills the views. The layout must be set
 * before ButterKnife.bind, because binding looks the view ids up in it.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.CustomFood;
import com.belnofen.common_library.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomFoodActivity extends BaseActivity {

    @BindView(R.id.tv_food_name)
    TextView        tvFoodName;
    @BindView(R.id.tv_food_num)
    TextView        tvFoodNum;
    @BindView(R.id.tv_food_unit)
    TextView        tvFoodUnit;
    @BindView(R.id.tv_food_calory)
    TextView        tvFoodCalory;
    @BindView(R.id.iv_food_photo)
    CircleImageView ivFoodPhoto;
    @BindView(R.id.tv_protein_num)
    TextView        tvProteinNum;
    @BindView(R.id.tv_fat_num)
    TextView        tvFatNum;
    @BindView(R.id.tv_carbohydrate_num)
    TextView        tvCarbohydrateNum;

    /**
     * start and onCreate share this key. If they used different strings, the food would arrive as
     * null.
     */
    private static final String EXTRA_CUSTOM_FOOD = "extra_custom_food";

    private CustomFood mCustomFood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_food);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // A missing extra leaves mCustomFood null, and initView then returns without filling
            // any view.
            mCustomFood = (CustomFood) getIntent().getSerializableExtra(EXTRA_CUSTOM_FOOD);
        }
        initView();
    }

    private void initView() {
        if (mCustomFood == null) return;
        // Appending "" turns each field into a String whatever its declared type. If a numeric
        // field were passed directly, setText(int) would treat it as a string resource id.
        tvFoodName.setText(mCustomFood.food_name + "");
        tvFoodNum.setText(mCustomFood.amount + "");
        tvFoodUnit.setText(mCustomFood.unit_name + "");
        // Calories rounded to the nearest whole kcal
        tvFoodCalory.setText(
                (int) (NumberUtils.safeParseFloat(mCustomFood.calory) + 0.5) + " 千卡");
        // img_default_food is passed alongside image_url. ImageLoaderProxy decides when that
        // drawable is shown.
        ImageLoaderProxy.load(this, mCustomFood.image_url, R.drawable.img_default_food,
                ivFoodPhoto);
        // The macronutrients are shown as stored, with no rounding, unlike the calorie value.
        tvProteinNum.setText(mCustomFood.protein + " 克");
        tvFatNum.setText(mCustomFood.fat + " 克");
        tvCarbohydrateNum.setText(mCustomFood.carbohydrate + " 克");

    }

    /**
     * A null context makes this a no-op. A null customFood still opens the screen, but its views
     * stay unfilled.
     */
    public static void start(Context context, CustomFood customFood) {
        if (context == null) return;
        Intent intent = new Intent(context, CustomFoodActivity.class);
        intent.putExtra(EXTRA_CUSTOM_FOOD, customFood);
        context.startActivity(intent);
    }
}
