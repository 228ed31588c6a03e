package com.belnofen.common_library.utils;

/**
 * The calorie arithmetic of the diet and sport record: what is left to eat, whether the day is
 * over budget, and the suggested range of each meal.
 */
public class FormulaUtils {

    /** Share of the day's budget suggested for each meal, as {lower, upper}. */
    private static final float[] BREAKFAST = {0.25f, 0.30f};
    private static final float[] LUNCH = {0.35f, 0.40f};
    private static final float[] DINNER = {0.25f, 0.30f};
    private static final float[] SNACK = {0.05f, 0.10f};

    private FormulaUtils() {
    }

    /**
     * Calories burnt by an hour of an activity of the given MET at the given weight (kg).
     */
    public static float calcCalorie(float met, float weight) {
        return met * weight;
    }

    /**
     * The sport calories that count towards the day's budget: the burnt calories in whole kcal.
     */
    public static float computeSport(float sportCalory) {
        return Math.round(sportCalory);
    }

    /**
     * Calories still to eat today: target - eaten + computeSport(sport); negative when over.
     */
    public static float needCalorie(float targetCalory, float dietCalory, float sportCalory) {
        return targetCalory - dietCalory + computeSport(sportCalory);
    }

    public static float needCalorie(int targetCalory, float dietCalory, float sportCalory) {
        return needCalorie((float) targetCalory, dietCalory, sportCalory);
    }

    /**
     * 1 when more was eaten than the budget plus the counted sport allows, else 0.
     */
    public static int calorieType(float budgetCalory, float dietCalory, float sportCalory) {
        return needCalorie(budgetCalory, dietCalory, sportCalory) < 0 ? 1 : 0;
    }

    /**
     * The suggested {lower, upper} calories of a meal (time type 1 breakfast, 2 lunch, 3 dinner,
     * others snacks), from the budget plus the counted sport; sport does not count on a fasting
     * day.
     */
    public static int[] calorieLimit(float budgetCalory, int timeType, float sportCalory, boolean isFasting) {
        float total = budgetCalory + (isFasting ? 0f : computeSport(sportCalory));
        float[] share;
        switch (timeType) {
            case 1:
                share = BREAKFAST;
                break;
            case 2:
                share = LUNCH;
                break;
            case 3:
                share = DINNER;
                break;
            default:
                share = SNACK;
                break;
        }
        return new int[]{Math.round(total * share[0]), Math.round(total * share[1])};
    }
}
