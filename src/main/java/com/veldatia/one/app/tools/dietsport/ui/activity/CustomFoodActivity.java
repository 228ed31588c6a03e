/*
 * Shows the details of one CustomFood passed in through the launching Intent. start packs the food
 * as a Serializable extra, and onCreate binds the views, reads the food back and calls initView.
 * initView then copies the food's name, amount, unit, energy, protein, fat, carbohydrate and image
 * into the bound views. If no food arrives, every view keeps its layout default.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.model.other.CustomFood;
import com.belnofen.common_library.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomFoodActivity extends BaseActivity {
    private static final String EXTRA_CUSTOM_FOOD = "extra_custom_food";
    @BindView(R.id.iv_food_photo)
    CircleImageView ivFoodPhoto;
    private CustomFood mCustomFood;
    @BindView(R.id.tv_carbohydrate_num)
    TextView tvCarbohydrateNum;
    @BindView(R.id.tv_fat_num)
    TextView tvFatNum;
    @BindView(R.id.tv_food_calory)
    TextView tvFoodCalory;
    @BindView(R.id.tv_food_name)
    TextView tvFoodName;
    @BindView(R.id.tv_food_num)
    TextView tvFoodNum;
    @BindView(R.id.tv_food_unit)
    TextView tvFoodUnit;
    @BindView(R.id.tv_protein_num)
    TextView tvProteinNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_food);
        // Binding must happen before initView, which writes into the bound fields.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // The key read here must match the one start writes; if the extra is absent the result
            // is null and initView does nothing.
            this.mCustomFood = (CustomFood) getIntent().getSerializableExtra("extra_custom_food");
        }
        initView();
    }

    private void initView() {
        if (this.mCustomFood != null) {
            // Concatenating with "" turns each value into a string for setText.
            this.tvFoodName.setText(this.mCustomFood.food_name + "");
            this.tvFoodNum.setText(this.mCustomFood.amount + "");
            this.tvFoodUnit.setText(this.mCustomFood.unit_name + "");
            // calory is parsed from text and rounded by adding 0.5 before the int cast, e.g. 123.5
            // becomes 124 and 123.4 becomes 123, then shown in kilocalories.
            this.tvFoodCalory.setText(((int) (NumberUtils.safeParseFloat(this.mCustomFood.calory) + 0.5d)) + " 千卡");
            ImageLoaderProxy.load(this, this.mCustomFood.image_url, R.drawable.img_default_food, this.ivFoodPhoto);
            // Macronutrient values are shown as stored, with a grams suffix and no rounding.
            this.tvProteinNum.setText(this.mCustomFood.protein + " 克");
            this.tvFatNum.setText(this.mCustomFood.fat + " 克");
            this.tvCarbohydrateNum.setText(this.mCustomFood.carbohydrate + " 克");
        }
    }

    public static void start(Context context, CustomFood food) {
        // A null context makes this a no-op instead of throwing.
        if (context != null) {
            Intent intent = new Intent(context, CustomFoodActivity.class);
            // food may be null; the activity then opens with default views.
            intent.putExtra("extra_custom_food", food);
            context.startActivity(intent);
        }
    }
}
