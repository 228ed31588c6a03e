/*
 * Turns one scale reading into the string fields of a weight upload: rounded weight and BMI,
 * formatted body composition values, derived stature, fat-burning heart rates and health score,
 * the stored scale model, and date fields cut from measure_time. All of it is computed once in the
 * constructor, which reads the stored user and the stored scale at that moment.
 */
package com.veldatia.one.model.mine;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.LoggerHelper;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.peng.ppscale.vo.PPBodyFatModel;
import com.peng.ppscale.vo.PPUserModel;
import com.peng.ppscale.vo.PPUserSex;

public class WeightClaimParams {
    public float weight;
    public String bmi;
    public String bodyfat;
    public String visfat;
    public String subfat;
    public String bmr;
    public String water;
    public String muscle;
    public String bone;
    public String protein;
    public String bodyage;
    public String sinew;
    public String fat_free_weight;
    public String stature;
    public String fat_burning_min;
    public String fat_burning_max;
    public String health_score;
    public String impedance_one;
    public String impedance_two;
    public String device;
    public String record_on;
    public String measure_time;
    public long pool_id;

    /**
     * The annotation silences the lint warning for String.format without a Locale; %.1f output
     * follows the device default locale, so the decimal separator may be a comma.
     */
    @SuppressLint("DefaultLocale")
    public WeightClaimParams(PPBodyFatModel bean, long poolId, String measure_time) {
        PPUserModel userModel = bean.getUserModel();
        // 0.001 is added before ArithmeticUtil.round with 1; this rounded weight, not the raw
        // reading, feeds BMI and BMR below.
        float weight = ArithmeticUtil.round(((float) bean.getPpWeightKg()) + 0.001F, 1);
        float userHeight = userModel.userHeight;
        float bmi = HealthDataArithmeticUtil.calculateBMI(weight, userHeight);
        String stature = "";
        String fat_burning_min = "";
        String fat_burning_max = "";
        String health_score = "";
        // The four derived values need an impedance reading; at zero or below they stay empty
        // strings, while the other fields are still filled from the bean.
        if (bean.getImpedance() > 0) {
            int sex = userModel.sex == PPUserSex.PPUserSexMale ? 1 : 0;
            stature = HealthDataArithmeticUtil.getBodyTypeAssessment(bmi, (float) bean.getPpBodyfatPercentage(),sex);
            fat_burning_min = String.valueOf(HealthDataArithmeticUtil.calculateFatBurningHeartRateLowerLimit(userModel.age));
            fat_burning_max = String.valueOf(HealthDataArithmeticUtil.calculateFatBurningHeartRateUpperLimit(userModel.age));
            int sex1 = userModel.sex == PPUserSex.PPUserSexMale ? 1 : 0;
            health_score = String.valueOf(HealthDataArithmeticUtil.calculateHealthIndex(bmi, (float) bean.getPpBodyfatPercentage(), bean.getPpBodyAge(), userModel.age, sex1));
            LoggerHelper.INSTANCE.showLog(bean.toString());
        }
        this.weight = NumberUtils.safeParseFloatWithOneDot(weight);
        this.bmi = String.valueOf(NumberUtils.safeParseFloatWithOneDot(bmi));
        this.bodyfat = String.format("%.1f", bean.getPpBodyfatPercentage());
        this.visfat = String.valueOf(bean.getPpVFAL());
        // Derived as two thirds of body fat: 30.0 gives 20.0.
        this.subfat = String.format("%.1f", bean.getPpBodyfatPercentage() * 2 / 3);
        this.bmr = bmr(weight);
        this.water = String.format("%.1f", bean.getPpWaterPercentage());
        this.muscle = String.format("%.1f", NumberUtils.safeParseFloatWithOneDot((float) (bean.getPpBonePercentage() * 100)));
        this.bone = String.format("%.1f", bean.getPpBoneKg());
        this.protein = String.format("%.1f", bean.getPpProteinPercentage());
        this.bodyage = String.valueOf(bean.getPpBodyAge());
        this.sinew = String.format("%.1f", bean.getPpMuscleKg());
        this.fat_free_weight = String.format("%.1f", bean.getPpLoseFatWeightKg());
        this.stature = stature;
        this.fat_burning_min = fat_burning_min;
        this.fat_burning_max = fat_burning_max;
        this.health_score = health_score;
        this.impedance_one = String.valueOf(bean.getImpedance());
        this.impedance_two = String.valueOf(bean.getImpedance());
        this.device = getScaleModel();
        // Keeps only the date part, so measure_time must follow the year-month-day
        // hour:minute:second pattern for the conversion.
        this.record_on = DateFormatUtils.string2String(measure_time, "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd");
        this.measure_time = measure_time;
        this.pool_id = poolId;
    }

    /**
     * 获取连接的体脂秤的型号
     */
    private String getScaleModel() {
        WeightScale weightScale = OnePreference.getWeightScale();
        // No stored scale, or an empty model, yields an empty string rather than null.
        if (weightScale == null || TextUtils.isEmpty(weightScale.model)) {
            return "";
        }
        return weightScale.model;
    }

    private String bmr(float weight) {
        // Sex comes from the stored user, not from the bean's user model used for stature and
        // score. Example: 60 kg male, (2910 + 2954.7) / 4.184 rounds to 1402; female, (2514 +
        // 2869.1) / 4.184 rounds to 1287.
        if (UserRepository.getUser().isMale()) {
            return String.valueOf(Math.round(((weight * 48.5F) + 2954.7F) / 4.184F));
        }
        return String.valueOf(Math.round(((weight * 41.9F) + 2869.1F) / 4.184F));
    }
}
