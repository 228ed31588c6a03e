/*
 * Static formulas that turn weight, height, age, BMI, fat rate and a sex code into
 * body-composition figures such as body water, lean mass, visceral fat index, muscle mass,
 * calories, bone mass and basal metabolism. The methods keep no state and do not call one another;
 * callers chain them, for example passing calculateBoneMass output into calculateMineralRatio.
 * Most sex-dependent methods test only for 0 and 1 and return 0 for any other code, while
 * calculateCaloriesBurned treats every code other than 1 like 0.
 */
package com.veldatia.one.utils;

import com.belnofen.common_library.utils.HealthDataArithmeticUtil;

public class HardwareUtil {

    /**
     * 机体水分
     */
    public static float calculateBodyWater(float weight, float height, float age, float bmi,
            @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0;
        // Sex 0 uses a shared base of 0.177*height - 0.016*age + 0.135*weight plus an offset
        // picked by weight band; e.g. weight 60, BMI 20, height 170, age 30 gives 30.09 - 0.48 +
        // 8.1 + 3.83 = 41.54.
        if (0 == sex) {
            if (weight < 50) {
                result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 3.43);
            } else if (weight >= 50 && weight < 51) {
                if (bmi < 18.5) {
                    result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 3.43 + 1.1 * (weight - 50));
                } else {
                    result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 3.83);
                }
            } else if (weight >= 51 && weight < 79) {
                if (bmi < 18.5) {
                    result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 4.33);
                } else {
                    result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 3.83);
                }
            } else if (weight >= 79 && weight < 81) {
                // Between 79 and 81 the offset slides from 3.83 down to 2.43, meeting the offset
                // of the weight >= 81 band.
                result = (float) (0.177 * height - 0.016 * age + 0.135 * weight - 0.7 * (weight - 79) + 3.83);
            } else if (weight >= 81) {
                result = (float) (0.177 * height - 0.016 * age + 0.135 * weight + 2.43);
            }
        }
        // Sex 1 ignores BMI; in its 79–81 band the constant slides from -14.567 to -15.567,
        // meeting the weight >= 81 formula.
        if (1 == sex) {
            if (weight < 79) {
                result = (float) (0.341 * height - 0.028 * age + 0.175 * weight - 14.567);
            } else if (weight >= 79 && weight < 81) {
                result = (float) (0.341 * height - 0.028 * age + 0.175 * weight - 14.567 - 0.5 * (weight - 79));
            } else if (weight >= 81) {
                result = (float) (0.341 * height - 0.028 * age + 0.175 * weight - 15.567);
            }
        }
        return result;
    }

    /**
     * 去脂体重
     */
    public static float calculateLeanMass(float weight, @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0;
        if (0 == sex) {
            // Lean mass is a fixed fraction of weight, 0.73 for sex 0 and 0.72 for sex 1.
            result = (float) (0.73 * weight);
        }
        if (1 == sex) {
            result = (float) (0.72 * weight);
        }
        return result;
    }

    public static float calculateWeightFromLeanMass(float leanMass, @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0;
        if (0 == sex) {
            // Inverse of calculateLeanMass: 60 * 0.73 = 43.8, and 43.8 / 0.73 gives back 60.
            result = (float) (leanMass / 0.73);
        }
        if (1 == sex) {
            result = (float) (leanMass / 0.72);
        }
        return result;
    }

    /**
     * 内脏脂肪指数
     */
    public static float calculateVisceralFatIndex(float weight, float bmi, float fatRate,
            int age, @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0;
        if (0 == sex) {
            result = (float) (
                    (1.2 * weight + 0.23 * age - 5.4) * 0.75 + 0.0021 * fatRate / bmi * 100);
        }
        if (1 == sex) {
            // Sex 1 subtracts an extra 10.8 inside the bracket, which ends up 8.1 lower after the
            // 0.75 factor.
            result = (float) (
                    (1.2 * weight + 0.23 * age - 10.8 - 5.4) * 0.75 + 0.0021 * fatRate / bmi * 100);
        }
        return result;
    }

    /**
     * 骨骼肌质量
     */
    public static float calculateMuscleMass(float weight, int age, float fatRate) {
        // No sex input here; e.g. weight 60, age 30, fat rate 20 gives (72 + 6.9 - 5.4) * 0.8 +
        // 0.14 = 58.94.
        return (float) ((1.2 * weight + 0.23 * age - 5.4) * 0.8 + 0.007 * fatRate);
    }

    /**
     * 卡路里消耗数
     *
     * @param exerciseKilometres 每分钟代谢当量
     * @param weight             体重
     * @param sex                性别
     * @param exerciseTime       时间
     * @param bpm                心率
     * @param age                年龄
     * @return 卡路里数，至少为 1
     */
    public static int calculateCaloriesBurned(float exerciseKilometres, float weight,
            @HealthDataArithmeticUtil.Sex int sex, float exerciseTime, float bpm, float age) {
        int result;
        if (1 == sex) {
            // Adding 0.5 before the int cast rounds positive values to nearest; the cast truncates
            // toward zero, so 5, 60, 30, 110, 30 (km, weight, time, bpm, age) with sex 1 gives
            // -21.44 + 0.5, cast to -20.
            result = (int) (((exerciseKilometres * exerciseTime / 0.9007 + bpm / 1.1) * 4.959 / weight
                    + age * 0.188 - 242.028) / 10 + 0.5);
        } else {
            result = (int) (((exerciseKilometres * exerciseTime / 0.9007 + bpm / 1.1) * 4.652 / weight
                    + age * 0.121 - 199.14) / 10 + 0.5);
        }
        // Any result below 1, including the -20 above, is raised to 1.
        return result < 1 ? 1 : result;
    }

    /**
     * 身体总水分
     */
    public static float calculateTotalBodyWater(float weight, @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0;
        if (0 == sex) {
            // Total body water is 0.54 of weight for sex 0 and 0.58 for sex 1.
            result = (float) (0.54 * weight);
        }
        if (1 == sex) {
            result = (float) (0.58 * weight);
        }
        return result;
    }

    /**
     * 骨矿量
     */
    public static float calculateBoneMass(float weight) {
        return (float) (0.06 * weight);
    }

    /**
     * 矿物质比率
     */
    public static float calculateMineralRatio(float boneMass, float weight) {
        // With boneMass from calculateBoneMass this always comes out 0.22 * 0.06 * 100 = 1.32,
        // whatever the weight.
        return (float) (0.22 * boneMass / weight * 100);
    }

    /**
     * 基础代谢
     *
     * @param bodyWeight 体重
     * @param age        年龄
     * @param sex        性别
     */
    public static int calculateBasalMetabolism(float bodyWeight, int age, @HealthDataArithmeticUtil.Sex int sex) {
        float result = 0f;
        if (0 == sex) {
            // Ages below 15 match no band, so the result stays 0 and the method returns 0; e.g.
            // sex 0, age 25, weight 60 gives 882 / 0.42 + 496 = 2596.
            if (age >= 15 && age <= 29) {
                result = (float) (14.7 * bodyWeight / 0.42 + 496);
            }
            if (age >= 30 && age <= 59) {
                result = (float) (8.7 * bodyWeight / 0.42 + 829);
            }
            if (age >= 60) {
                result = (float) (10.5 * bodyWeight / 0.42 + 596);
            }
        }
        if (1 == sex) {
            if (age >= 15 && age <= 29) {
                result = (float) (15.3 * bodyWeight / 0.47 + 679);
            }
            if (age >= 30 && age <= 59) {
                result = (float) (11.6 * bodyWeight / 0.47 + 879);
            }
            if (age >= 60) {
                result = (float) (13.5 * bodyWeight / 0.47 + 487);
            }
        }
        // Adding 0.5 before truncation rounds half up for the non-negative results.
        return (int) (result + 0.5);
    }

    public static float calculateTwoThirds(float weight) {
        return 2f * weight / 3f;
    }

    public static float calculatePercentage(float decrease, float starWeight) {
        // A zero starWeight gives Infinity or NaN rather than throwing, since this is float
        // division.
        return decrease / starWeight * 100f;
    }

    public static float calculateRatePercentage(float decrease, float starWeight) {
        // Performs exactly the same arithmetic as calculatePercentage.
        return decrease / starWeight * 100f;
    }

    /**
     * 去脂体重
     *
     * @param weight     体重
     * @param fatPercent 脂肪百分比
     */
    public static float calculateFatFreeWeight(float weight, float fatPercent) {
        // fatPercent is on a 0–100 scale: weight 60 with 20 gives 60 - 12 = 48.
        return weight - fatPercent * weight / 100f;
    }

    /**
     * 计算用户减重所占百分比
     */
    public static float calculateWeightLossPercent(float startWeight, float currentWeight) {
        // Positive when weight fell, negative when it rose: 80 down to 72 gives 8 / 80 * 100 = 10.
        float decrease = startWeight - currentWeight;
        return decrease / startWeight * 100f;
    }

}
