/*
 * Holds a user profile and derives defaults and goal decisions from it. Getters swap fixed
 * fallbacks in for zero or blank fields. getTargetType and getTargetText pick a goal from
 * sex_type, special_condition_text, a BMI from latest_weight and height, and the days since
 * baby_birthday, otherwise deferring to target_type_text. The check methods reuse those same
 * condition tests for yes/no answers.
 */
package com.veldatia.one.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Serializable, so field types must be serializable too; UserTags implements it, which lets
 * user_tags be written with the rest.
 */
public class User implements Serializable {
    /**
     * 默认减脂
     */
    public static final int WEIGHT_LOSS = 0;
    /**
     * FIT shares 0 with WEIGHT_LOSS and MUSCLE shares 1 with MAINTAIN, so an int goal cannot tell
     * these pairs apart; the goal methods here return only WEIGHT_LOSS, MAINTAIN or WEIGHT_GAIN.
     */
    public static final int FIT = 0;
    public static final int MAINTAIN = 1;
    public static final int MUSCLE = 1;
    public static final int WEIGHT_GAIN = 2;
    public static final int WEIGHT = -1;
    public int id;
    public String user_key;
    public String nick_name;
    public String avatar_url;
    public String sex_type;
    public float height;
    public float begin_weight;
    public float target_weight;
    public String target_date;
    public String begin_date;
    public String birthday;
    public String target_type_text;
    public float weight_speed;
    // 目标热量
    public int target_calory;
    // 建议热量
    public int suggest_calory;
    // 特殊条件
    public String special_condition_text;
    public String breast_feeding_condition;
    public boolean isSpecial = false;

    // 是否没填 档案
    public boolean need_test;

    // 1新用户 2普通用户
    public int user_type;

    public boolean special_condition;
    public float before_pregnant_weight;
    public String user_name;
    public String user_id;
    public String gender;
    public String cellphone;
    public String email;
    /**
     * Raw value used in the BMI calculations; 0 means unset, and getLatestWeight then falls back
     * to begin_weight.
     */
    public float latest_weight;
    public float latest_waist;
    // 腰围更新日期
    public String latest_waist_at;
    public int type;
    public int last_weekend;

    public String updated_at;
    public String created_at;

    public String description;
    public String latest_weight_at;
    public String[] illness_text;

    public String pregnancy_date;
    public String baby_birthday_local;
    public String baby_birthday;
    public String sport_condition;
    public boolean cellphone_state;
    public int badges_count;
    public int follower_count;
    public int following_count;
    public int envious_count;
    public int post_count;
    public boolean is_insider;
    public boolean agreement_state = true;
    // 是否使用自定义预算热量
    public boolean using_custom_budget_calory;

    /**
     * 普通用户 用户被停权标记
     *
     */
    public boolean blocked;

    public boolean easy_vip;

    public UserTags user_tags;

    // 是否隐藏身体数据
    public int hide_area;
    public String pregnant_movement;
    public String diastasis_recti_abdominis;
    public String[] pelvic_floor_muscle;
    public boolean is_anonymous;
    public int lose_fat_stage;
    public boolean can_cancel;
    public String latest_weight_source;

    /**
     * Copies this user's fields into the argument, not the other way round; the arrays and
     * user_tags end up shared by reference, and a field added to the class is not copied until a
     * line is added here.
     */
    public void copy(User user) {
        user.id = this.id;
        user.user_key = this.user_key;
        user.user_type = this.user_type;
        user.nick_name = this.nick_name;
        user.email = this.email;
        user.gender = this.gender;
        user.user_name = this.user_name;
        user.avatar_url = this.avatar_url;
        user.description = this.description;
        user.post_count = this.post_count;
        user.illness_text = this.illness_text;
        user.envious_count = this.envious_count;
        user.following_count = this.following_count;
        user.follower_count = this.follower_count;
        user.sex_type = this.sex_type;
        user.birthday = this.birthday;
        user.height = this.height;
        user.begin_weight = this.begin_weight;
        user.target_weight = this.target_weight;
        user.target_date = this.target_date;
        user.begin_date = this.begin_date;
        user.target_calory = this.target_calory;
        user.using_custom_budget_calory = this.using_custom_budget_calory;
        user.suggest_calory = this.suggest_calory;
        user.latest_weight = this.latest_weight;
        user.latest_weight_at = this.latest_weight_at;
        user.special_condition_text = this.special_condition_text;
        user.cellphone = this.cellphone;
        user.cellphone_state = this.cellphone_state;
        user.latest_waist = this.latest_waist;
        user.before_pregnant_weight = this.before_pregnant_weight;
        user.latest_waist_at = this.latest_waist_at;
        user.sport_condition = this.sport_condition;
        user.badges_count = this.badges_count;
        user.updated_at = this.updated_at;
        user.is_insider = this.is_insider;
        user.need_test = this.need_test;
        user.created_at = this.created_at;
        user.type = this.type;
        user.user_id = this.user_id;
        user.pregnancy_date = this.pregnancy_date;
        user.baby_birthday_local = this.baby_birthday_local;
        user.baby_birthday = this.baby_birthday;
        user.isSpecial = this.isSpecial;
        user.special_condition = this.special_condition;
        user.blocked = this.blocked;
        user.easy_vip = this.easy_vip;
        user.agreement_state = this.agreement_state;
        user.breast_feeding_condition = this.breast_feeding_condition;
        user.user_tags = this.user_tags;
        user.last_weekend = this.last_weekend;
        user.weight_speed = this.weight_speed;
        user.target_type_text = this.target_type_text;
        user.hide_area = this.hide_area;
        user.pregnant_movement = this.pregnant_movement;
        user.diastasis_recti_abdominis = this.diastasis_recti_abdominis;
        user.pelvic_floor_muscle = this.pelvic_floor_muscle;
        user.is_anonymous = this.is_anonymous;
        user.lose_fat_stage = this.lose_fat_stage;
        user.can_cancel = this.can_cancel;
        user.latest_weight_source = this.latest_weight_source;
    }

    /**
     * Only sex_type "2" counts as not male, so null, "1" or any other value reads as male.
     */
    public boolean isMale() {
        return !"2".equals(sex_type);
    }

    /**
     * Null or the literal text "null" becomes "2", so here a missing sex reads as the value isMale
     * treats as not male, the opposite of isMale's default.
     */
    public String sexType() {
        if (this.sex_type == null || "null".equals(this.sex_type)) {
            return "2";
        }
        return sex_type;
    }

    /**
     * A blank or "null" birthday becomes January 1 of the year 22 years before the current one,
     * e.g. (Y-22)-01-01 in year Y; the annotation silences the lint warning about String.format's
     * default locale.
     */
    @SuppressLint("DefaultLocale")
    public String getBirthday() {
        if (TextUtils.isEmpty(birthday) || "null".equals(birthday)) {
            return String.format("%d-01-01", Calendar.getInstance().get(Calendar.YEAR) - 22);
        } else {
            return birthday;
        }
    }

    /**
     * Women (sex_type "2") get a goal from their special condition; everyone else gets
     * getWeightTargetType.
     */
    public int getTargetType() {
        // 是否是女性用户
        if ("2".equals(sex_type)) {
            // Uses the raw latest_weight and height, not getLatestWeight or getHeight, so zero
            // fields reach calculateBMI unchanged.
            final float mBmi = HealthDataArithmeticUtil.calculateBMI(latest_weight, height);
            if ("breastfeeding".equals(special_condition_text)) {
                long diffDays = DateFormatUtils.countDay(baby_birthday,
                        DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
                // Example: BMI 17 gives WEIGHT_GAIN, BMI 26 gives WEIGHT_LOSS, and BMI 22 gives
                // MAINTAIN before day 60 and the target_type_text goal from day 60 on.
                if (mBmi < 18.5) {
                    // 体重不达标
                    return WEIGHT_GAIN;
                } else if (mBmi >= 18.5 && mBmi < 24) {
                    if (diffDays < 60) {
                        // 哺乳体型标准
                        return MAINTAIN;
                    } else {
                        // 普通用户体重管理
                        return getWeightTargetType();
                    }
                } else if (mBmi >= 24) {
                    return WEIGHT_LOSS;
                }

            } else if ("pregnancy".equals(special_condition_text)) {
                return WEIGHT_GAIN;
            } else if ("attempt_pregnancy".equals(special_condition_text)) {
                // Same BMI bands as nursing but with no day count, so BMI 24.0 already gives
                // WEIGHT_LOSS.
                if (mBmi < 18.5) {
                    // 体重不达标
                    return WEIGHT_GAIN;
                } else if (mBmi >= 18.5 && mBmi < 24) {
                    // 备孕体型标准
                    return MAINTAIN;
                } else if (mBmi >= 24) {
                    return WEIGHT_LOSS;
                }

            } else if ("normal".equals(special_condition_text)) {
                // 普通用户体重管理
                return getWeightTargetType();
            }
            // Reached for an unlisted or null condition, or when BMI is NaN so that no range
            // matched.
            return MAINTAIN;
        } else {
            // 男性用户体重管理
            return getWeightTargetType();
        }
    }

    /**
     * Text counterpart of getTargetType with the same branch order, but nursing keeps its own
     * label except in the middle BMI band from day 60, and trying to conceive keeps its label
     * whatever the BMI.
     */
    public String getTargetText() {
        // 是否是女性用户
        if ("2".equals(sex_type)) {
            final float mBmi = HealthDataArithmeticUtil.calculateBMI(latest_weight, height);
            if ("breastfeeding".equals(special_condition_text)) {
                long diffDays = DateFormatUtils.countDay(baby_birthday,
                        DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
                if (mBmi < 18.5) {
                    // 体重不达标
                    return "哺乳";
                } else if (mBmi >= 18.5 && mBmi < 24) {
                    // The same 60-day threshold appears in getTargetType and
                    // showHealthTargetManager, so the three agree only if changed together.
                    if (diffDays < 60) {
                        // 哺乳体型标准
                        return "哺乳";
                    } else {
                        // 普通用户体重管理
                        return getWeightTargetText();
                    }
                } else if (mBmi >= 24) {
                    return "哺乳";
                }

            } else if ("pregnancy".equals(special_condition_text)) {
                // 怀孕标准
                return "怀孕";
            } else if ("attempt_pregnancy".equals(special_condition_text)) {
                return "备孕";
            } else if ("normal".equals(special_condition_text)) {
                // 普通用户体重管理
                return getWeightTargetText();
            }
            return "塑形";
        } else {
            // 男性用户体重管理
            return getWeightTargetText();
        }
    }

    /**
     * An unrecognised or null target_type_text gets the same text as "keep".
     */
    public String getWeightTargetText() {
        if ("muscle".equals(target_type_text)) {
            return "增肌";
        } else if ("loss".equals(target_type_text)) {
            return "减重";
        } else if ("keep".equals(target_type_text)) {
            return "塑形";
        }
        return "塑形";
    }

    /**
     * Maps "muscle" to WEIGHT_GAIN (2) rather than MUSCLE, "loss" to WEIGHT_LOSS (0), and "keep",
     * null or anything else to MAINTAIN (1).
     */
    public int getWeightTargetType() {
        if ("muscle".equals(target_type_text)) {
            return WEIGHT_GAIN;
        } else if ("loss".equals(target_type_text)) {
            return WEIGHT_LOSS;
        } else if ("keep".equals(target_type_text)) {
            return MAINTAIN;
        }
        return MAINTAIN;
    }

    /**
     * Only exactly 0 counts as unset and becomes 160; any other value, even a negative one, is
     * returned unchanged.
     */
    public float getHeight() {
        return height == 0 ? 160 : height;
    }

    public float getBeginWeight() {
        return begin_weight == 0 ? 60 : begin_weight;
    }

    public float getTargetWeight() {
        return target_weight == 0 ? 50 : target_weight;
    }

    /**
     * checkSpecialCase and checkWeightTarget read the raw target_date field rather than this
     * getter, so to them a blank date stays blank.
     */
    public String getTargetDate() {
        if (TextUtils.isEmpty(target_date) || "null".equals(target_date)) {
            return DateHelper.format(DateHelper.defaultTargetDate());
        } else {
            return target_date;
        }
    }

    public String getBeginDate() {
        if (TextUtils.isEmpty(begin_date) || "null".equals(begin_date)) {
            return DateHelper.today();
        } else {
            return begin_date;
        }
    }

    /**
     * Falls back to the raw begin_weight, not getBeginWeight, so when both are 0 this returns 0
     * rather than 60.
     */
    public float getLatestWeight() {
        return latest_weight == 0 ? begin_weight : latest_weight;
    }

    /**
     * Stays 25 when birthday is blank or when parsing or the age calculation throws, since the
     * exception is only printed; the text "null" is not filtered and goes to the parser.
     */
    public int getAge() {
        int age = 25;
        try {
            if (!TextUtils.isEmpty(birthday)) {
                age = DateHelper.getAge(DateHelper.parseString(birthday));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return age;
    }

    /**
     * Needs a target calorie above 1 and need_test false, so target_calory 0 or 1 always gives
     * false.
     */
    public boolean hasProfile() {
        return target_calory > 1 && !need_test;
    }

    /**
     * 1 for male and 0 otherwise per isMale, so 0 means exactly sex_type "2".
     */
    @HealthDataArithmeticUtil.Sex
    public int getSex() {
        return isMale() ? 1 : 0;
    }

    /**
     * True only for a nursing woman with a non-blank baby_birthday, BMI from 18.5 up to 24 and at
     * least 60 days since the birth, which is where getTargetType hands off to target_type_text;
     * the blank check runs before countDay.
     */
    public boolean showHealthTargetManager() {
        if (TextUtils.isEmpty(baby_birthday)) return false;
        if (!"breastfeeding".equals(special_condition_text)) return false;
        if (!"2".equals(sex_type)) return false;
        final float mBmi = HealthDataArithmeticUtil.calculateBMI(latest_weight, height);
        long diffDays = DateFormatUtils.countDay(baby_birthday,
                DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
        return mBmi >= 18.5 && mBmi < 24 && diffDays >= 60;
    }

    /**
     * Pregnant or trying-to-conceive women get false, and nursing women get true only when
     * showHealthTargetManager holds and the raw target_date is non-blank; everyone else gets true.
     */
    public boolean checkSpecialCase() {

        // 判断是否是女性
        if (getSex() == 0) {
            if ("breastfeeding".equals(special_condition_text)) {
                if (showHealthTargetManager()) {
                    return !TextUtils.isEmpty(target_date);
                }
                return false;
            } else if ("pregnancy".equals(special_condition_text)) {
                return false;
            } else if ("attempt_pregnancy".equals(special_condition_text)) {
                return false;
            } else if ("normal".equals(special_condition_text)) {
                return true;
            }
        }
        return true;
    }

    /**
     * Men and women with a normal condition get isLossOrMuscle, and nursing women also need a
     * non-blank raw target_date first; a woman with any other or null condition gets true whatever
     * target_type_text is.
     */
    public boolean checkWeightTarget() {
        // 判断是否是女性
        if (getSex() == 0) {
            if ("breastfeeding".equals(special_condition_text)) {
                if (TextUtils.isEmpty(target_date)) {
                    return false;
                } else {
                    return isLossOrMuscle();
                }
            } else if ("pregnancy".equals(special_condition_text)) {
                return false;
            } else if ("attempt_pregnancy".equals(special_condition_text)) {
                return false;
            } else if ("normal".equals(special_condition_text)) {
                return isLossOrMuscle();
            }
            return true;
        }
        return isLossOrMuscle();
    }

    /**
     * 常规增减重: no special condition (pregnancy, nursing, trying to conceive) sets the weight
     * target, as for men and for women whose condition is "normal" or not given.
     */
    public boolean isNormalWeightGainLoss() {
        // Example: a woman with "pregnancy" gives false, one with a null or empty condition gives
        // true, and any man gives true.
        return getSex() != 0 || TextUtils.isEmpty(special_condition_text)
                || "normal".equals(special_condition_text);
    }

    /**
     * A woman whose special condition is "pregnancy".
     */
    public boolean isPregnancy() {
        return "2".equals(sex_type) && "pregnancy".equals(special_condition_text);
    }

    /**
     * Only "muscle" and "loss" count; "keep", null and anything else give false.
     */
    private boolean isLossOrMuscle() {
        if ("muscle".equals(target_type_text)) {
            return true;
        } else if ("loss".equals(target_type_text)) {
            return true;
        } else if ("keep".equals(target_type_text)) {
            return false;
        }
        return false;
    }

    /**
     * Compares month and day of getBirthday with today's, so a user without a birthday gets the
     * fallback's 01-01 and matches only on that day.
     */
    public boolean isTodayIsBirthDay() {
        return TextUtils.equals(DateFormatUtils.string2String(getBirthday(), "MM-dd"), DateFormatUtils.date2string(new Date(), "MM-dd"));
    }
}
