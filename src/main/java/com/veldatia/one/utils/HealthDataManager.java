package com.veldatia.one.utils;

import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.model.account.User;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.NumberUtils;

/**
 * Caches derived health values in OnePreference. A stored 0 means "not cached", and values pushed
 * by the scale take priority over computed ones.
 */
public class HealthDataManager {

    /**
     * 如果本地没有获取到BMI，就通过用户最近一次的体重，身高来计算一次
     */
    public static float getLatestBMI() {
        float bmi = OnePreference.getLatestBMI();
        // When the inputs are missing, this returns 0 without storing anything, so the next call
        // tries again.
        if (bmi == 0) {
            User user = UserRepository.getUser();
            float latestWeight = user.getLatestWeight();
            float height = user.getHeight();
            if (latestWeight <= 0 || height <= 0) {
                return 0;
            }
            bmi = HealthDataArithmeticUtil.calculateBMI(latestWeight, height);
            OnePreference.setLatestBMI(bmi);
        }
        return bmi;
    }

    /**
     * 如果本地没有获取到体脂率，就通过用户最近一次的BMI，年龄来计算一次
     */
    public static float getLatestBFP() {
        // A positive scale value wins over the computed one, and saving 0 makes the getter fall
        // back.
        float latestScalesBFP = OnePreference.getLatestScalesBFP();
        if (latestScalesBFP > 0) {
            return latestScalesBFP;
        }
        float bfp = OnePreference.getLatestBFP();
        if (bfp == 0) {
            // This reads the stored BMI instead of calling getLatestBMI(), so no BFP is derived
            // until a BMI has been stored.
            float latestBMI = OnePreference.getLatestBMI();
            float bmi = NumberUtils.safeParseFloatWithOneDot(latestBMI);
            User user = UserRepository.getUser();
            int sex = user.getSex();
            int age = user.getAge();
            // Sex is not checked; only BMI and age must be positive.
            if (bmi <= 0 || age <= 0) {
                return 0;
            }
            bfp = HealthDataArithmeticUtil.calculateBFP(bmi, age, sex);
            OnePreference.setLatestBFP(bfp);
        }
        return bfp;
    }

    /**
     * 健康计算中心：保存秤最新的body_fat_rate数据<br/>
     * Description:保存秤最新的body_fat_rate数据
     *
     * @param bfp body_fat_rate
     */
    public static void saveLatestScalesBFP(float bfp) {
        // A positive value here hides the computed BFP in getLatestBFP(), getLatestBodyAge() and
        // the health index.
        OnePreference.setLatestScalesBFP(bfp);
    }

    /**
     * 健康计算中心：获取本地保存的基础代谢<br/>
     * Description:获取基础代谢，如果本地没有保存的基础代谢，就通过用户最近一次的体重、身高、年龄、性别 相关数据来计算出一次BMR
     *
     * @return BMR
     */
    public static int getLatestBMR() {
        int scaleBmr = OnePreference.getLatestScalesBMR();
        if (scaleBmr > 0) {
            return scaleBmr;
        }
        int bmr = OnePreference.getLatestBMR();
        if (bmr == 0) {
            User user = UserRepository.getUser();
            float height = user.getHeight();
            float latestWeight = user.getLatestWeight();
            int age = user.getAge();
            int sex = user.getSex();
            if (height == 0 || latestWeight == 0 || age == 0) {
                return 0;
            }
            bmr = HealthDataArithmeticUtil.calculateBMR(latestWeight, height, age, sex);
            OnePreference.setLatestBMR(bmr);
        }
        return bmr;
    }

    /**
     * 健康计算中心：保存秤推送的最新健康计算结果 BMR<br/>
     * Description:保存秤推送的最新健康计算结果 BMR
     */
    public static void saveLatestScalesBMR(int bmr) {
        OnePreference.setLatestScalesBMR(bmr);
    }

    /**
     * 健康计算中心：保存秤推送的最新健康计算结果 BodyAge<br/>
     * Description:保存秤推送的最新健康计算结果 BodyAge
     */
    public static void saveLatestScalesBodyAge(int bodyAge) {
        OnePreference.setLatestScalesBodyAge(bodyAge);
    }

    /**
     * 如果本地没有缓存的身体年龄，就通过用户最近一次的体脂，年龄，性别来计算一次身体年龄
     */
    public static int getLatestBodyAge() {
        int scalesBodyAge = OnePreference.getLatestScalesBodyAge();
        if (scalesBodyAge > 0) {
            return scalesBodyAge;
        }
        int bodyAge = OnePreference.getLatestBodyAge();
        if (bodyAge == 0) {
            // This may compute and store a BFP as a side effect.
            float latestBFP = getLatestBFP();
            User user = UserRepository.getUser();
            int age = user.getAge();
            int sex = user.getSex();
            if (latestBFP <= 0 || age <= 0) {
                return 0;
            }
            bodyAge = HealthDataArithmeticUtil.calculateBodyAgeNew(latestBFP, age, sex);
            OnePreference.setLatestBodyAge(bodyAge);
        }
        return bodyAge;
    }

    /**
     * 如果本地没有缓存的健康指数，就通过用户最近一次的体脂，年龄，性别，BMI来计算一次健康指数
     */
    public static int getLatestHealthIndex() {
        int healthIndex = OnePreference.getLatestHI();
        // There is no scale value for this one, so a cached index stays until updateHealthData()
        // overwrites it.
        if (healthIndex == 0) {
            User user = UserRepository.getUser();
            int age = user.getAge();
            int sex = user.getSex();
            // Each getter below may compute and store its own value. Any one returning 0 makes the
            // index 0, and then nothing is cached.
            float latestBMI = getLatestBMI();
            float latestBFP = getLatestBFP();
            int latestBodyAge = getLatestBodyAge();
            if (age <= 0 || latestBMI <= 0 || latestBFP <= 0 || latestBodyAge <= 0) {
                return 0;
            }
            healthIndex = HealthDataArithmeticUtil.calculateHealthIndex(latestBMI, latestBFP, latestBodyAge, age,
                                                                           sex);
            OnePreference.setLatestHI(healthIndex);
        }
        return healthIndex;
    }

    /**
     * 更新存储在本地的健康数据（BMI，bmr，体脂率，身体年龄，健康指数）
     */
    public static void updateHealthData() {
        // This recomputes and overwrites the cached values, but leaves the scale-pushed values
        // untouched.
        User user = UserRepository.getUser();
        if (user == null) {
            return;
        }
        float latest_weight = user.latest_weight;
        float height = user.height;
        int age = user.getAge();
        int sex = user.getSex();
        float bfp = OnePreference.getLatestScalesBFP();
        // 计算BMI
        float bmi = HealthDataArithmeticUtil.calculateBMI(latest_weight, height);
        OnePreference.setLatestBMI(bmi);
        // 如果秤没有体脂数据，计算体脂
        if (bfp <= 0) {
            bfp = HealthDataArithmeticUtil.calculateBFP(getLatestBMI(), age, sex);
            OnePreference.setLatestBFP(bfp);
        }
        // 计算BMR
        if (OnePreference.getLatestScalesBMR() <= 0) {
            int bmr = HealthDataArithmeticUtil.calculateBMR(latest_weight, height, age, sex);
            OnePreference.setLatestBMR(bmr);
        }
        // 计算身体年龄
        int bodyAge = OnePreference.getLatestScalesBodyAge();
        if (bodyAge <= 0) {
            bodyAge = HealthDataArithmeticUtil.calculateBodyAgeNew(getLatestBFP(), age, sex);
            OnePreference.setLatestBodyAge(bodyAge);
        }
        // 计算健康指数
        int healthIndex = HealthDataArithmeticUtil.calculateHealthIndex(getLatestBMI(), getLatestBFP(), bodyAge, age,
                                                                           sex);
        OnePreference.setLatestHI(healthIndex);
    }
}
