/*
 * Displays the full nutrient table for one food: each nutrient as a text value and, where the data
 * carries one, a light icon. The constructor reads the food from FoodViewActivity's static food
 * field, so that field must be set before this screen starts. If it is null, the layout is shown
 * with no values filled in. initView looks up each text and image view pair and passes the value
 * and its lights entry to setView; it also derives the kilojoule figure from the calorie value.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.Food;
import com.veldatia.model.Lights;
import com.veldatia.one.R;

import java.math.BigDecimal;

public class CoreFoodActivity extends GestureActivity {

    static final String TAG = CoreFoodActivity.class.getName();
    /**
     * Captured once in the constructor; reassigning the static field later does not change this
     * reference.
     */
    private Food food;
    /**
     * Scratch value for setView; it holds the drawable id for the most recent nutrient.
     */
    private int lightId;

    public CoreFoodActivity() {
        food = FoodViewActivity.food;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_nutrition_info);
        setContentView(R.layout.core_food);
        initView();
    }

    private void initView() {
        if (food != null) {
            TextView caloryInfo = (TextView) findViewById(R.id.food_view_calory);
            ImageView cloryLight = null;
            // Calories get no light: the image view passed is null, so setView only writes the
            // text.
            setView(cloryLight, caloryInfo, String.valueOf(food.core_food.calory), 0);
            TextView kilojoule = (TextView) findViewById(
                    R.id.calory_kilojoule);
            // Converts kilocalories to kilojoules at 4.184 and rounds half up; for example 52 kcal
            // gives 217.568, shown as 218.
            BigDecimal big = new BigDecimal(Float.parseFloat(food.getCaloryString()) * 4.184);
            float kilojouleValue = big.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            kilojoule.setText(String.valueOf((int) kilojouleValue));
            TextView proteinInfo = (TextView) findViewById(
                    R.id.food_view_protein);
            ImageView proteinLight = (ImageView) findViewById(
                    R.id.light_view_protein);
            // Protein, carbohydrate, carotene and cholesterol always pass light value 0 rather
            // than a lights field, so their icons depend only on what Lights returns for 0.
            setView(proteinLight, proteinInfo, String.valueOf(food.core_food.protein), 0);
            TextView fatInfo = (TextView) findViewById(R.id.food_view_fat);
            ImageView fatLight = (ImageView) findViewById(R.id.light_view_fat);
            // If the food has no lights data, every light-bearing nutrient falls back to 0, the
            // same value as the nutrients that never carry a light.
            setView(fatLight, fatInfo, String.valueOf(food.core_food.fat),
                    food.lights == null ? 0 : food.lights.fat);
            TextView carbohydrateInfo = (TextView) findViewById(
                    R.id.food_view_carbohydrate);
            ImageView carbohydrateLight = (ImageView) findViewById(
                    R.id.light_view_carbohydrate);
            setView(carbohydrateLight, carbohydrateInfo, String.valueOf(food.core_food.carbohydrate), 0);
            TextView fiberDietaryInfo = (TextView) findViewById(
                    R.id.food_view_fiberDietary);
            ImageView fiberDietaryLight = (ImageView) findViewById(
                    R.id.light_view_fiberDietary);
            setView(fiberDietaryLight, fiberDietaryInfo, String.valueOf(food.core_food.fiber_dietary),
                    food.lights == null ? 0 : food.lights.fiber_dietary);
            TextView VA = (TextView) findViewById(R.id.food_view_va);
            ImageView VALight = (ImageView) findViewById(R.id.light_view_va);
            setView(VALight, VA, String.valueOf(food.core_food.vitamin_a),
                    food.lights == null ? 0 : food.lights.vitamin_a);
            TextView VC = (TextView) findViewById(R.id.food_view_vc);
            ImageView VCLight = (ImageView) findViewById(R.id.light_view_vc);
            setView(VCLight, VC, String.valueOf(food.core_food.vitamin_c),
                    food.lights == null ? 0 : food.lights.vitamin_c);
            TextView VE = (TextView) findViewById(R.id.food_view_ve);
            ImageView VELight = (ImageView) findViewById(R.id.light_view_ve);
            setView(VELight, VE, String.valueOf(food.core_food.vitamin_e),
                    food.lights == null ? 0 : food.lights.vitamin_e);
            TextView carotene = (TextView) findViewById(
                    R.id.food_view_carotene);
            ImageView caroteneLight = (ImageView) findViewById(
                    R.id.light_view_carotene);
            setView(caroteneLight, carotene, String.valueOf(food.core_food.carotene), 0);
            TextView thiamine = (TextView) findViewById(
                    R.id.food_view_thiamine);
            ImageView thiamineLight = (ImageView) findViewById(
                    R.id.light_view_thiamine);
            setView(thiamineLight, thiamine, String.valueOf(food.core_food.thiamine),
                    food.lights == null ? 0 : food.lights.thiamine);
            TextView lactoflavin = (TextView) findViewById(
                    R.id.food_view_riboflavin);
            ImageView riboflavinLight = (ImageView) findViewById(
                    R.id.light_view_riboflavin);
            setView(riboflavinLight, lactoflavin, String.valueOf(food.core_food.lactoflavin),
                    food.lights == null ? 0 : food.lights.lactoflavin);
            TextView niacin = (TextView) findViewById(
                    R.id.food_view_niacin);
            ImageView niacinLight = (ImageView) findViewById(
                    R.id.light_view_niacin);
            setView(niacinLight, niacin, String.valueOf(food.core_food.niacin),
                    food.lights == null ? 0 : food.lights.niacin);
            TextView cholesterol = (TextView) findViewById(
                    R.id.food_view_cholesterol);
            ImageView cholesterolLight = (ImageView) findViewById(
                    R.id.light_view_cholesterol);
            setView(cholesterolLight, cholesterol, String.valueOf(food.core_food.cholesterol), 0);
            TextView magnesium = (TextView) findViewById(
                    R.id.food_view_magnesium);
            ImageView magnesiumLight = (ImageView) findViewById(
                    R.id.light_view_magnesium);
            // The minerals below follow one pattern: the value from core_food, and the light from
            // the lights field of the same name, or 0 when lights is null.
            setView(magnesiumLight, magnesium, String.valueOf(food.core_food.magnesium),
                    food.lights == null ? 0 : food.lights.magnesium);
            TextView calcium = (TextView) findViewById(
                    R.id.food_view_calcium);
            ImageView calciumLight = (ImageView) findViewById(
                    R.id.light_view_calcium);
            setView(calciumLight, calcium, String.valueOf(food.core_food.calcium),
                    food.lights == null ? 0 : food.lights.calcium);
            TextView iron = (TextView) findViewById(R.id.food_view_iron);
            ImageView ironLight = (ImageView) findViewById(R.id.light_view_iron);
            setView(ironLight, iron, String.valueOf(food.core_food.iron),
                    food.lights == null ? 0 : food.lights.iron);
            TextView zinc = (TextView) findViewById(R.id.food_view_zinc);
            ImageView zincLight = (ImageView) findViewById(R.id.light_view_zinc);
            setView(zincLight, zinc, String.valueOf(food.core_food.zinc),
                    food.lights == null ? 0 : food.lights.zinc);
            TextView copper = (TextView) findViewById(R.id.food_view_copper);
            ImageView copperLight = (ImageView) findViewById(R.id.light_view_copper);
            setView(copperLight, copper, String.valueOf(food.core_food.copper),
                    food.lights == null ? 0 : food.lights.copper);
            TextView manganese = (TextView) findViewById(
                    R.id.food_view_manganese);
            ImageView manganeseLight = (ImageView) findViewById(
                    R.id.light_view_manganese);
            setView(manganeseLight, manganese, String.valueOf(food.core_food.manganese),
                    food.lights == null ? 0 : food.lights.manganese);
            TextView kalium = (TextView) findViewById(R.id.food_view_kalium);
            ImageView kaliumLight = (ImageView) findViewById(R.id.light_view_kalium);
            setView(kaliumLight, kalium, String.valueOf(food.core_food.kalium),
                    food.lights == null ? 0 : food.lights.kalium);
            TextView phosphor = (TextView) findViewById(
                    R.id.food_view_phosphor);
            ImageView phosphorLight = (ImageView) findViewById(
                    R.id.light_view_phosphor);
            setView(phosphorLight, phosphor, String.valueOf(food.core_food.phosphor),
                    food.lights == null ? 0 : food.lights.phosphor);
            TextView natrium = (TextView) findViewById(R.id.food_view_natrium);
            ImageView natriumLight = (ImageView) findViewById(R.id.light_view_natrium);
            setView(natriumLight, natrium, String.valueOf(food.core_food.natrium),
                    food.lights == null ? 0 : food.lights.natrium);
            TextView selenium = (TextView) findViewById(
                    R.id.food_view_selenium);
            ImageView seleniumLight = (ImageView) findViewById(
                    R.id.light_view_selenium);
            setView(seleniumLight, selenium, String.valueOf(food.core_food.selenium),
                    food.lights == null ? 0 : food.lights.selenium);
        }
    }

    /**
     * The value is shown exactly as String.valueOf renders it, with no rounding or unit. The icon
     * is set only when the image view exists and Lights returns a non-zero id, so a 0 leaves
     * whatever background the layout gave the icon.
     */
    private void setView(ImageView light, TextView text, String txt, int lightValue) {
        text.setText(txt);
        lightId = Lights.getLightDrawableM(lightValue);
        if (light != null && lightId != 0) {
            light.setBackgroundResource(lightId);
        }
    }
}
