/*
 * Holds one weight record, either empty from the no-argument constructor or built from a finished
 * reading of one of two scale SDKs. Each SDK constructor sets record_on and marks the source as
 * scale, then turns the SDK's numbers into strings: most with one decimal through oneDecimal, the
 * rest rounded or copied whole. The two scales fill different fields, so any field a scale does
 * not supply stays null.
 */
package com.veldatia.one.model.mine;

import com.peng.ppscale.vo.PPBodyFatModel;
import com.yolanda.health.qnblesdk.constant.QNIndicator;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 一条体重记录，秤记录还带有体脂等数据。数值按服务端返回的字符串保存。
 */
public class WeightRecord extends BaseRecord {
    /**
     * Values of source; a record from the no-argument constructor keeps 0, so it counts as by hand
     * until source is set.
     */
    public static final int SOURCE_HAND = 0;
    public static final int SOURCE_SCALE = 1;

    public int               id;
    public String            weight;
    public String            bmi;
    public String            bodyfat;
    public String            subfat;
    public String            visfat;
    public String            water;
    public String            bmr;
    public String            muscle;
    public String            bone;
    public String            protein;
    public String            bodyage;
    public String            sinew;
    public String            fat_free_weight;
    public String            stature;
    public String            fat_burning_min;
    public String            fat_burning_max;
    public String            health_score;
    public String            impedance_one;
    public String            impedance_two;
    public String            device;
    public String            measure_time;
    /** 0 entered by hand, 1 from a scale */
    public int               source;
    public List<WeightPhoto> photos;

    public WeightRecord() {
    }

    /** A finished QN scale measurement of recordOn ("yyyy-MM-dd"). */
    public WeightRecord(QNScaleData data, String recordOn) {
        record_on = recordOn;
        source = SOURCE_SCALE;
        weight = oneDecimal(data.getItemValue(QNIndicator.TYPE_WEIGHT));
        bmi = oneDecimal(data.getItemValue(QNIndicator.TYPE_BMI));
        bodyfat = oneDecimal(data.getItemValue(QNIndicator.TYPE_BODYFAT));
        subfat = oneDecimal(data.getItemValue(QNIndicator.TYPE_SUBFAT));
        visfat = oneDecimal(data.getItemValue(QNIndicator.TYPE_VISFAT));
        water = oneDecimal(data.getItemValue(QNIndicator.TYPE_WATER));
        muscle = oneDecimal(data.getItemValue(QNIndicator.TYPE_MUSCLE));
        bone = oneDecimal(data.getItemValue(QNIndicator.TYPE_BONE));
        protein = oneDecimal(data.getItemValue(QNIndicator.TYPE_PROTEIN));
        // BMR, body age and resistance are rounded to whole numbers, e.g. 1432.6 becomes "1433".
        bmr = String.valueOf(Math.round(data.getItemValue(QNIndicator.TYPE_BMR)));
        bodyage = String.valueOf(Math.round(data.getItemValue(QNIndicator.TYPE_BODY_AGE)));
        impedance_one = String.valueOf(Math.round(data.getItemValue(QNIndicator.TYPE_RESISTANCE)));
        // Height and measure time are copied only when the SDK data has them; otherwise stature
        // and measure_time stay null.
        if (data.getUser() != null) {
            stature = String.valueOf(data.getUser().getHeight());
        }
        if (data.getMeasureTime() != null) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            measure_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(data.getMeasureTime());
        }
    }

    /** A locked PP (Lefu CF) scale reading of recordOn ("yyyy-MM-dd"). */
    public WeightRecord(PPBodyFatModel data, String recordOn) {
        record_on = recordOn;
        source = SOURCE_SCALE;
        double kg = data.getPpWeightKg();
        weight = oneDecimal(kg);
        bodyfat = oneDecimal(data.getPpBodyfatPercentage());
        fat_free_weight = oneDecimal(data.getPpLoseFatWeightKg());
        water = oneDecimal(data.getPpWaterPercentage());
        muscle = oneDecimal(data.getPpMuscleKg());
        bone = oneDecimal(data.getPpBoneKg());
        protein = oneDecimal(data.getPpProteinPercentage());
        // Visceral fat, body age and impedance are turned into strings as the SDK gives them, with
        // no rounding.
        visfat = String.valueOf(data.getPpVFAL());
        bodyage = String.valueOf(data.getPpBodyAge());
        impedance_one = String.valueOf(data.getImpedance());
        device = data.getScaleName();
        // BMI is computed only when a positive height is known, e.g. 70 kg at 175 cm gives 70 /
        // 1.75² = 22.857, stored as "22.9"; without a height bmi stays null.
        if (data.getUserModel() != null && data.getUserModel().userHeight > 0) {
            double m = data.getUserModel().userHeight / 100.0;
            stature = String.valueOf(data.getUserModel().userHeight);
            bmi = oneDecimal(kg / (m * m));
        }
    }

    private static String oneDecimal(double value) {
        // Locale.US forces a dot as decimal separator, so "%.1f" gives "22.9" rather than "22,9"
        // in locales that use a comma.
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Compares only with SOURCE_HAND, so any source other than 0 counts as not by hand.
     */
    public boolean isByHand() {
        return source == SOURCE_HAND;
    }
}
