/*
 * Computes body metrics from height in centimetres, weight, age and a gender code: BMI and its
 * inverse, an estimated body-fat percentage, basal metabolic rate, body age, a health index capped
 * at 100, fat-burning heart-rate bounds, and level or body-type classifications. All methods are
 * static and keep no state. The guarded calculators return 0, or an empty string, when their
 * positivity and gender checks fail. calculateHealthIndex and getBodyTypeAssessment rank their
 * inputs with getBMILevel and getBFPLevel. calculateBodyAgeNew runs calculateAverageBFP,
 * calculateDifferBFP and getCoefficientD in that order.
 */
package com.belnofen.common_library.utils;

import com.veldatia.core.util.ArithmeticUtil;

/**
 * 简单健康数据计算
 */
public class HealthDataArithmeticUtil {

    /**
     * The code value itself enters the body-fat formula: SEX_MAN (1) subtracts 10.8 there, and
     * SEX_WOMAN (0) subtracts nothing.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 0;

    /**
     * 根据身高和bmi计算出来的体重
     */
    public static float calWeightWithBmiAndHeight(float bmi, float height) {
        // Height is converted from centimetres to metres, and no input is checked, so a height of
        // 0 gives 0. Example: bmi 22 and height 170 give 22 × 1.7 × 1.7 = 63.58 before
        // ArithmeticUtil.round(…, 1).
        float m = height / 100;
        float roughWeight = bmi * m * m;
        return ArithmeticUtil.round(roughWeight, 1);
    }

    /**
     * 根据体重和身高计算 bmi
     */
    public static float calculateBMI(float weight, float height) {
        // Returns 0 unless both inputs are positive, which also rules out dividing by zero.
        // Example: 70 and 175 give 70 / 1.75² = 70 / 3.0625 ≈ 22.86.
        float bmi = 0f;
        if (weight > 0f && height > 0f) {
            bmi = (float) (weight / Math.pow((height / 100.0), 2));
        }
        return bmi;
    }

    /**
     * 根据 BMI、年龄计算 体脂
     */
    public static float calculateBFP(float bmi, int age, @Sex int gender) {
        // bmi goes through NumberUtils.safeParseFloatWithOneDot before the range check, whereas
        // calculateHealthIndex and getBodyTypeAssessment apply it after their checks.
        bmi = NumberUtils.safeParseFloatWithOneDot(bmi);
        float bfp = 0f;
        if (bmi >= 1 && age > 0 && (gender == SEX_MAN || gender == SEX_WOMAN)) {
            // Example: bmi 22, age 30, man gives 26.4 + 6.9 − 10.8 − 5.4 = 17.1. Any result is
            // then clamped to the 5–60 range.
            bfp = (float) (1.2 * bmi + 0.23 * age - 10.8 * gender - 5.4);
            if (bfp >= 60) {
                bfp = 60.0f;
            }
            if (bfp <= 5) {
                bfp = 5.0f;
            }
        }
        return bfp;
    }

    /**
     * 计算基础代谢
     */
    public static int calculateBMR(float weight, float height, int age, @Sex int gender) {
        int standard_bmr = 0;
        // 男性：5 女性：-161
        if (weight > 0f && height > 0f && age > 0 && (gender == SEX_MAN || gender == SEX_WOMAN)) {
            // Adding 0.5 before the int cast rounds the positive result to the nearest integer.
            // Example: 70, 175, 30, man gives 699.3 + 1093.75 − 147.6 + 5 = 1650.45, then × 0.95 =
            // 1567.93, then + 0.5 truncates to 1568.
            standard_bmr = (int) (0.95 * (9.99 * weight + 6.25 * height - 4.92 * age + (gender == SEX_MAN ? 5 : -161)) + 0.5);
        }
        return standard_bmr;
    }

    /**
     * 计算身体年龄 (新算法)
     * 身体年龄 = 年龄 + (体脂率 - 平均体脂率) * 系数，
     * 结果不小于 18，且不超过 年龄 + 3 与 60 中的较小者
     */
    public static int calculateBodyAgeNew(float bfp, int age, @Sex int gender) {
        int bodyAge = 0;

        // bfp and age must be positive and the gender known; otherwise 0 is returned.
        if (bfp > 0f && age > 0 && (gender == SEX_MAN || gender == SEX_WOMAN)) {
            // 平均体脂率
            float averageBfp = calculateAverageBFP(bfp, gender);
            // bfp 与平均体脂率的差值
            double diff = calculateDifferBFP(bfp, averageBfp);
            // 系数
            double d = getCoefficientD(diff, gender);

            // Trace for a man with bfp 25 and age 30: the average clamps to 21, diff is 4 and the
            // coefficient is 1.5, so 30 + 6 + 0.5 truncates to 36, which the cap below lowers to
            // age + 3 = 33. With bfp 10 instead, the average is 16, diff is −6 and the coefficient
            // is 0.5, giving 27.
            bodyAge = (int) (age + diff * d + 0.5);
            // The floor of 18 applies even when age + 3 is below it, so age 10 still yields 18.
            if (bodyAge < 18) {
                bodyAge = 18;
            } else if (bodyAge > 60) {
                // Above 60 the result becomes the smaller of age + 3 and 60.
                if (60 > age + 3) {
                    bodyAge = age + 3;
                } else {
                    bodyAge = 60;
                }
            } else {
                if (bodyAge > age + 3) {
                    bodyAge = age + 3;
                }
            }
        }
        return bodyAge;
    }

    /**
     * 某个年龄段对应的 系数
     */
    private static float getCoefficientA(int age, @Sex int gender) {
        // Wrappers over getCoefficient, one per coefficient key.
        return getCoefficient(age, gender, COEFFICNIET_A);
    }

    private static float getCoefficientB(int age, @Sex int gender) {
        return getCoefficient(age, gender, COEFFICNIET_B);
    }

    private static float getCoefficientC(int age, @Sex int gender) {
        return getCoefficient(age, gender, COEFFICNIET_C);
    }

    /**
     * Keys that getCoefficient compares with equals; any other string yields 0 there.
     */
    private static final String COEFFICNIET_A = "coefficient_A";
    private static final String COEFFICNIET_B = "coefficient_B";
    private static final String COEFFICNIET_C = "coefficient_C";

    /**
     * Table lookup by age band (below 40, or 40 and over), then gender, then key. An unknown
     * gender or key gives 0.
     */
    private static float getCoefficient(int age, @Sex int gender, String coefficientType) {
        float coefficientValue;
        if (age < 40) {
            if (gender == SEX_MAN) {
                if (COEFFICNIET_A.equals(coefficientType)) {
                    coefficientValue = 14;
                } else if (COEFFICNIET_B.equals(coefficientType)) {
                    coefficientValue = 0.238f;
                } else if (COEFFICNIET_C.equals(coefficientType)) {
                    coefficientValue = 18;
                } else {
                    coefficientValue = 0;
                }
            } else if (gender == SEX_WOMAN) {
                if (COEFFICNIET_A.equals(coefficientType)) {
                    coefficientValue = 17;
                } else if (COEFFICNIET_B.equals(coefficientType)) {
                    coefficientValue = 0.429f;
                } else if (COEFFICNIET_C.equals(coefficientType)) {
                    coefficientValue = 18;
                } else {
                    coefficientValue = 0;
                }
            } else {
                coefficientValue = 0;
            }
        } else {
            if (gender == SEX_MAN) {
                if (COEFFICNIET_A.equals(coefficientType)) {
                    coefficientValue = 20;
                } else if (COEFFICNIET_B.equals(coefficientType)) {
                    coefficientValue = 0.137f;
                } else if (COEFFICNIET_C.equals(coefficientType)) {
                    coefficientValue = 40;
                } else {
                    coefficientValue = 0;
                }
            } else if (gender == SEX_WOMAN) {
                if (COEFFICNIET_A.equals(coefficientType)) {
                    coefficientValue = 25;
                } else if (COEFFICNIET_B.equals(coefficientType)) {
                    coefficientValue = 0.172f;
                } else if (COEFFICNIET_C.equals(coefficientType)) {
                    coefficientValue = 40;
                } else {
                    coefficientValue = 0;
                }
            } else {
                coefficientValue = 0;
            }
        }
        return coefficientValue;
    }

    /**
     * 根据 BMI、体脂率和肌肉计算健康指数
     *
     * @return 健康指数
     */
    public static int calculateHealthIndex(float bmi, float bfp, int recommendAM, int realMuscle, @Sex int gender) {
        // Returns 0 unless bmi is at least 1, bfp and realMuscle are positive and the gender is
        // known; recommendAM itself is not checked.
        int healthIndex = 0;
        if (bmi >= 1f && bfp > 0f && realMuscle > 0 && (gender == SEX_MAN || gender == SEX_WOMAN)) {
            bmi = NumberUtils.safeParseFloatWithOneDot(bmi);
            bfp = NumberUtils.safeParseFloatWithOneDot(bfp);

            // Normal BMI (level 2) costs 1 point, thin costs 5, overweight 8 and fat 15.
            int bmiDeduction = 0;
            int bmiLevel = getBMILevel(bmi);
            switch (bmiLevel) {
                case BMI_LEVEL_1:
                    bmiDeduction = -5;
                    break;
                case BMI_LEVEL_2:
                    bmiDeduction = -1;
                    break;
                case BMI_LEVEL_3:
                    bmiDeduction = -8;
                    break;
                case BMI_LEVEL_4:
                    bmiDeduction = -15;
                    break;
                default:
                    break;
            }
            // Level 3 costs least (1 point). The neighbouring levels cost 5 or 8, and the outer
            // levels 10 or 15.
            int bfpDeduction = 0;
            int bfpLevel = getBFPLevel(bfp, gender);
            switch (bfpLevel) {
                case BFP_LEVEL_1:
                    bfpDeduction = -10;
                    break;
                case BFP_LEVEL_2:
                    bfpDeduction = -5;
                    break;
                case BFP_LEVEL_3:
                    bfpDeduction = -1;
                    break;
                case BFP_LEVEL_4:
                    bfpDeduction = -8;
                    break;
                case BFP_LEVEL_5:
                    bfpDeduction = -15;
                    break;
                default:
                    break;
            }
            // Each unit of muscle above recommendAM adds 0.5 and each unit below removes 0.5. Only
            // the top is capped, so there is no lower bound. Example: bmi 22 (−1), man bfp 18
            // (−1), muscle 50 against 48 (+1) gives 100 − 1 − 1 + 1 + 0.5 = 99.5, which truncates
            // to 99.
            healthIndex = (int) (100 + bmiDeduction + bfpDeduction + 0.5f * (realMuscle - recommendAM) + 0.5);
            if (healthIndex > 100) {
                healthIndex = 100;
            }
        }

        return healthIndex;
    }

    /**
     * Band codes returned by getBMILevel and getBFPLevel and matched in the switches of
     * calculateHealthIndex.
     */
    public static final int BMI_LEVEL_1 = 1;// 瘦
    public static final int BMI_LEVEL_2 = 2;// 正常
    public static final int BMI_LEVEL_3 = 3;// 超重
    public static final int BMI_LEVEL_4 = 4;// 胖

    public static final int BFP_LEVEL_1 = 1;
    public static final int BFP_LEVEL_2 = 2;
    public static final int BFP_LEVEL_3 = 3;
    public static final int BFP_LEVEL_4 = 4;
    public static final int BFP_LEVEL_5 = 5;

    /**
     * Grades returned by getHealthIndexLevel.
     */
    public static final int HEALTH_INDEX_LEVEL_S = 1;
    public static final int HEALTH_INDEX_LEVEL_A = 2;
    public static final int HEALTH_INDEX_LEVEL_B = 3;
    public static final int HEALTH_INDEX_LEVEL_C = 4;
    public static final int HEALTH_INDEX_LEVEL_F = 5;

    /**
     * Results returned by getBodyTypeAssessment.
     */
    public static final String BODY_TYPE_A = "lean";// 偏瘦
    public static final String BODY_TYPE_B = "overweight";// 超重
    public static final String BODY_TYPE_C = "obesity";// 肥胖
    public static final String BODY_TYPE_D = "compact";// 结实
    public static final String BODY_TYPE_E = "normal";// 普通

    public static final String LMS_LEVEL_NAME_HIGH = "偏高";
    public static final String LMS_LEVEL_NAME_LOW = "偏低";
    public static final String LMS_LEVEL_NAME_NORMAL = "标准";

    /**
     * 获取BMI的级别
     */
    public static int getBMILevel(float bmi) {
        int bmiLevel;

        // Bands are below 18.5, 18.5 up to 24, 24 up to 28, and 28 and above. A NaN fails every
        // comparison and lands in level 4.
        if (bmi < 18.5) {
            bmiLevel = BMI_LEVEL_1;// 瘦
        } else if (bmi >= 18.5 && bmi < 24) {
            bmiLevel = BMI_LEVEL_2;// 正常
        } else if (bmi >= 24 && bmi < 28) {
            bmiLevel = BMI_LEVEL_3;// 超重
        } else {
            bmiLevel = BMI_LEVEL_4;// 胖
        }

        return bmiLevel;
    }

    /**
     * 获取体脂的级别
     */
    public static int getBFPLevel(float bfp, @Sex int gender) {
        // Five bands, each 5 points wide, whose edges sit 10 points higher for women. Any other
        // gender code keeps -1; calculateHealthIndex and getBodyTypeAssessment exclude such codes
        // before calling.
        int bfpLevel = -1;
        if (gender == SEX_MAN) {
            if (bfp < 11f) {
                bfpLevel = BFP_LEVEL_1;// 低于标准
            } else if (bfp >= 11f && bfp < 16f) {
                bfpLevel = BFP_LEVEL_2;
            } else if (bfp >= 16f && bfp < 21f) {
                bfpLevel = BFP_LEVEL_3;// 标准
            } else if (bfp >= 21f && bfp < 26f) {
                bfpLevel = BFP_LEVEL_4;
            } else {
                bfpLevel = BFP_LEVEL_5;// 偏高
            }
        } else if (gender == SEX_WOMAN) {
            if (bfp < 21f) {
                bfpLevel = BFP_LEVEL_1;
            } else if (bfp >= 21f && bfp < 26f) {
                bfpLevel = BFP_LEVEL_2;
            } else if (bfp >= 26f && bfp < 31f) {
                bfpLevel = BFP_LEVEL_3;
            } else if (bfp >= 31f && bfp < 36f) {
                bfpLevel = BFP_LEVEL_4;
            } else {
                bfpLevel = BFP_LEVEL_5;
            }
        }
        return bfpLevel;
    }

    public static int getHealthIndexLevel(int healthIndex) {
        // Only an index above 100 reaches the final branch, which also maps to S;
        // calculateHealthIndex itself caps its result at 100.
        if (healthIndex >= 96 && healthIndex <= 100) {
            return HEALTH_INDEX_LEVEL_S;
        } else if (healthIndex >= 86 && healthIndex <= 95) {
            return HEALTH_INDEX_LEVEL_A;
        } else if (healthIndex >= 76 && healthIndex <= 85) {
            return HEALTH_INDEX_LEVEL_B;
        } else if (healthIndex >= 61 && healthIndex <= 75) {
            return HEALTH_INDEX_LEVEL_C;
        } else if (healthIndex <= 60) {
            return HEALTH_INDEX_LEVEL_F;
        } else {
            return HEALTH_INDEX_LEVEL_S;
        }
    }

    /**
     * 根据BMI 和 体脂率 获取体型评估
     */
    public static String getBodyTypeAssessment(float bmi, float bfp, @Sex int gender) {
        // Maps the pair of BMI level and BFP level onto a body type, and returns an empty string
        // when the guard fails. Example: bmi 26 (level 3) with a man's bfp 14 (level 2) gives
        // "compact".
        String result = "";
        if (bmi >= 1f && bfp > 0f && (gender == SEX_MAN || gender == SEX_WOMAN)) {
            bmi = NumberUtils.safeParseFloatWithOneDot(bmi);
            bfp = NumberUtils.safeParseFloatWithOneDot(bfp);

            int bmiLevel = getBMILevel(bmi);
            int bfpLevel = getBFPLevel(bfp, gender);
            if (bmiLevel == BMI_LEVEL_1) {
                if (bfpLevel == BFP_LEVEL_1) {
                    result = BODY_TYPE_A;
                } else if (bfpLevel == BFP_LEVEL_2) {
                    result = BODY_TYPE_A;
                } else if (bfpLevel == BFP_LEVEL_3) {
                    result = BODY_TYPE_A;
                } else if (bfpLevel == BFP_LEVEL_4) {
                    result = BODY_TYPE_B;
                } else if (bfpLevel == BFP_LEVEL_5) {
                    result = BODY_TYPE_B;
                }
            } else if (bmiLevel == BMI_LEVEL_2) {
                if (bfpLevel == BFP_LEVEL_1) {
                    result = BODY_TYPE_A;
                } else if (bfpLevel == BFP_LEVEL_2) {
                    result = BODY_TYPE_D;
                } else if (bfpLevel == BFP_LEVEL_3) {
                    result = BODY_TYPE_E;
                } else if (bfpLevel == BFP_LEVEL_4) {
                    result = BODY_TYPE_B;
                } else if (bfpLevel == BFP_LEVEL_5) {
                    result = BODY_TYPE_B;
                }
            } else if (bmiLevel == BMI_LEVEL_3) {
                if (bfpLevel == BFP_LEVEL_1) {
                    result = BODY_TYPE_D;
                } else if (bfpLevel == BFP_LEVEL_2) {
                    result = BODY_TYPE_D;
                } else if (bfpLevel == BFP_LEVEL_3) {
                    result = BODY_TYPE_B;
                } else if (bfpLevel == BFP_LEVEL_4) {
                    result = BODY_TYPE_C;
                } else if (bfpLevel == BFP_LEVEL_5) {
                    result = BODY_TYPE_C;
                }
            } else if (bmiLevel == BMI_LEVEL_4) {
                if (bfpLevel == BFP_LEVEL_1) {
                    result = BODY_TYPE_D;
                } else if (bfpLevel == BFP_LEVEL_2) {
                    result = BODY_TYPE_D;
                } else if (bfpLevel == BFP_LEVEL_3) {
                    result = BODY_TYPE_C;
                } else if (bfpLevel == BFP_LEVEL_4) {
                    result = BODY_TYPE_C;
                } else if (bfpLevel == BFP_LEVEL_5) {
                    result = BODY_TYPE_C;
                }
            }
        }

        return result;
    }

    public static int calculateFatBurningHeartRateUpperLimit(int age) {
        int result = 0;
        if (age > 0) {
            // Truncated 80% of 220 minus age: age 30 gives 0.8 × 190 = 152. An age of 0 or below
            // returns 0.
            result = (int) (0.8f * (220 - age));
        }

        return result;
    }

    public static int calculateFatBurningHeartRateLowerLimit(int age) {
        int result = 0;
        if (age > 0) {
            // Same formula at 60%: age 30 gives 114.
            result = (int) (0.6f * (220 - age));
        }

        return result;
    }

    /**
     * 计算平均体脂率
     */
    private static float calculateAverageBFP(float bfp, @Sex int gender) {
        // Clamps bfp into 16–21 for men and 26–31 for women, so the difference from bfp is
        // non-zero only outside that band. An unknown gender leaves bfp unchanged.
        float average = bfp;
        if (SEX_MAN == gender) {
            average = bfp;
            if (bfp <= 16f) {
                average = 16f;
            }
            if (bfp > 21f) {
                average = 21f;
            }
        }
        if (gender == SEX_WOMAN) {
            average = bfp;
            if (bfp <= 26f) {
                average = 26f;
            }
            if (bfp > 31f) {
                average = 31f;
            }
        }
        return average;
    }

    private static float calculateDifferBFP(float bfp, float averageBfp) {
        return bfp - averageBfp;
    }

    /**
     * A small excess also gets 0: a man with bfp 22.5 has diff 1.5, which is not above 2, so his
     * body age equals his age. Below the band both genders use 0.5. Above it, men need diff > 2
     * for 1.5 and women need diff > 3 for 1.
     */
    private static double getCoefficientD(double diff, @Sex int gender) {
        double coefficient = 0.0f;
        if (gender == SEX_MAN) {
            if (diff < 0) {
                coefficient = 0.5f;
            } else if (diff > 2) {
                coefficient = 1.5f;
            }
        } else if (gender == SEX_WOMAN) {
            if (diff < 0) {
                coefficient = 0.5f;
            } else if (diff > 3) {
                coefficient = 1f;
            }
        }
        return coefficient;
    }

    /**
     * Empty marker annotation on the gender parameters; it declares no members, retention or
     * target, and checks no values.
     */
    public @interface Sex {
    }

}
