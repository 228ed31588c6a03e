package com.veldatia.one.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.one.model.RecentFoodUnit;
import com.google.gson.Gson;

/**
 * Food helpers: unit names, the health light, meal names and the unit last used per food.
 */
public class FoodUtils {

    private static final String PREF_NAME = "food_recent_unit";
    private static final String KEY_RECENT_UNIT = "recent_unit_";

    private FoodUtils() {
        throw new AssertionError();
    }

    /**
     * Keyboard bounds and start value for an amount in a food unit.
     */
    public static class FoodUnitMaxAndMin {
        public float currentValue;
        public float minValue;
        public float maxValue;

        public FoodUnitMaxAndMin(float currentValue, float minValue, float maxValue) {
            this.currentValue = currentValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }

    /**
     * Weight unit: 毫升 for liquids, 克 otherwise.
     */
    public static String getUnit(boolean isLiquid) {
        return isLiquid ? "毫升" : "克";
    }

    /**
     * The food's own unit name, or 毫升 / 克 when it has none.
     */
    public static String getUnit(String unitName, boolean isLiquid) {
        return TextUtils.isEmpty(unitName) ? getUnit(isLiquid) : unitName;
    }

    /**
     * True for distance units (公里, km), in which a sport amount is a distance.
     */
    public static boolean isKM(String unitName) {
        return "公里".equals(unitName) || "km".equalsIgnoreCase(unitName);
    }

    /**
     * Meal name of a time type: 1 早餐, 2 午餐, 3 晚餐, 6 上午加餐, 7 下午加餐, 8 晚上加餐; "" otherwise.
     */
    public static String getDietName(Context context, int timeType) {
        switch (timeType) {
            case 1:
                return "早餐";
            case 2:
                return "午餐";
            case 3:
                return "晚餐";
            case 6:
                return "上午加餐";
            case 7:
                return "下午加餐";
            case 8:
                return "晚上加餐";
            default:
                return "";
        }
    }

    /**
     * Shows the health light of a food: 1 green, 2 yellow, 3 red; any other value hides it.
     */
    public static void switchToLight(int healthLight, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int color;
        switch (healthLight) {
            case 1:
                color = Color.parseColor("#4CD964");
                break;
            case 2:
                color = Color.parseColor("#FFCC00");
                break;
            case 3:
                color = Color.parseColor("#FF3B30");
                break;
            default:
                imageView.setVisibility(View.GONE);
                return;
        }
        GradientDrawable light = new GradientDrawable();
        light.setShape(GradientDrawable.OVAL);
        light.setColor(color);
        imageView.setImageDrawable(light);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Grams and millilitres start at 100 (1 to 2000); any other unit (个, 份, 碗 ...) at 1
     * (0.5 to 20).
     */
    public static FoodUnitMaxAndMin getMinValueWithFoodUnit(String unitName) {
        if ("克".equals(unitName) || "毫升".equals(unitName)) {
            return new FoodUnitMaxAndMin(100, 1, 2000);
        }
        return new FoodUnitMaxAndMin(1, 0.5f, 20);
    }

    /**
     * The unit and amount last saved for this food, or null.
     */
    public static RecentFoodUnit getRecentFoodUnit(Context context, int foodId) {
        String json = prefs(context).getString(KEY_RECENT_UNIT + foodId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, RecentFoodUnit.class);
    }

    public static void saveRecentFoodUnit(Context context, int foodId, float amount, int unitId) {
        RecentFoodUnit unit = new RecentFoodUnit();
        unit.food_id = foodId;
        unit.amount = amount;
        unit.unit_id = unitId;
        prefs(context).edit().putString(KEY_RECENT_UNIT + foodId, new Gson().toJson(unit)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
