/*
 * Turns a weight value into display text for a numeric unit code, and supplies rounding, random
 * and integer helpers. getValueStrWithUnit picks a converter by code; the converters round through
 * BigDecimal half up or through DecimalFormat patterns. The overloaded getPrecision resolves
 * primitive double calls to the private version and boxed Double calls to the public one.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.utils.QNLogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class QNNumberUtils {

    private static final String TAG = "QNNumberUtils";

    /**
     * DecimalFormat rounds half-even by default, so format(0.25) gives "0.2", while the BigDecimal
     * helpers round half up.
     */
    private static final DecimalFormat COMMON_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat COMMON_FORMAT2 = new DecimalFormat("0.00");

    /**
     * Multiplier to ounces, used only by unit codes 12 and 13.
     */
    private static final Double FOOD_SCALE = 0.03527;

    private static String format(double value) {
        return COMMON_FORMAT.format(value);
    }

    /**
     * 格式化
     *
     * @param value
     * @return
     */
    private static String format2(double value) {
        return COMMON_FORMAT2.format(value);
    }

    /**
     * 保留一位小数
     *
     * @param f
     * @return
     */
    private static double getOnePrecision(double f) {
        return getPrecision(f, 1);
    }

    /**
     * 保留两位小数
     *
     * @param d
     * @return
     */
    private static double getTwoPrecision(double d) {
        return getPrecision(d, 2);
    }

    /**
     * 保留几位小数
     *
     * @param d
     * @return
     */
    private static double getPrecision(double d, int scale) {
        double result = 0;
        try {
            // String.valueOf gives the shortest decimal form, so 2.675 rounds to 2.68 rather than
            // following the binary value; NaN and infinities fail to parse and yield 0.
            result = new BigDecimal(String.valueOf(d)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException ex) {
            result = 0;
        }
        return result;
    }


    /**
     * kg转化为斤
     *
     * @param weightValue
     * @return
     */
    private static double kgToJin(double weightValue) {
        // Doubling gives jin, rounded to two then one decimal: 35.27 kg gives 70.54, then 70.5.
        weightValue = getTwoPrecision(2 * weightValue);
        weightValue = getOnePrecision(weightValue);
        return weightValue;
    }

    /**
     * kg to lb
     * 1kg=2.2046 lb
     * 1lb=0.454 kg
     *
     * @param weightValue
     * @return
     */
    private static double kgToLb(double weightValue) {
        weightValue = getTwoPrecision(100 * weightValue);
        // This is 0.5 + 11.023 × kg, the 0.5 making the later truncation round to nearest; 70 kg
        // gives 772.11, truncated to 772 and divided by 5 to 154.4, so 2.2046 × kg to the nearest
        // 0.2.
        double lb = (50000 + 11023.0 * weightValue) / 100000.0;
        // 取整后乘2再除以10，结果以0.2lb为步进
        return getOnePrecision(((int) lb << 1) / 10f);
    }

    /**
     * kg转化为st
     *
     * @param weightValue
     * @return
     */
    private static String kgToSt(double weightValue) {
        double lb = kgToLb(weightValue);
        // Under 14 lb only pounds show; otherwise whole stones plus the remainder, so 100 kg gives
        // 220.4 lb, shown as "15st10.4lb".
        if (lb < 14) {
            return format(lb) + "lb";
        } else {
            if (lb % 14 == 0) {
                return (int) (lb / 14) + "st";
            } else {
                return (int) (lb / 14) + "st" + getOnePrecision(lb % 14) + "lb";
            }
        }
    }

    /**
     * 根据单位获取值文本信息
     *
     * @param weightValue
     * @param unit
     * @return
     */
    public static String getValueStrWithUnit(double weightValue, int unit) {
        String str = null;
        switch (unit) {
            case 1:
                // KG
                str = format2(weightValue) + "kg";
                break;
            // Double.toString prints "154.4lb" unpadded, unlike "70.00kg" from format2.
            case 2:
                // LB
                str = kgToLb(weightValue) + "lb";
                break;
            case 4:
                // JIN
                str = kgToJin(weightValue) + "斤";
                break;
            case 8:
                // ST
                str = kgToSt(weightValue);
                break;
            case 10:
                str = format2(weightValue) + "g";
                break;
            case 11:
                str = format2(weightValue) + "ml";
                break;
            case 12:
                // 食物单位OZ
                str = getPrecisionShow((FOOD_SCALE * weightValue), 1) + "oz";
                break;
            // Splits ounces into whole pounds of 16 oz and the rest: 1000 gives 35.27 oz, shown as
            // "2lb:3.3oz".
            case 13: {
                Double oz = FOOD_SCALE * weightValue;
                String dataPounds = (int) (oz / 16) + "lb";
                String dataOunces = getPrecisionShow((oz % 16), 1) + "oz";
                str = dataPounds + ":" + dataOunces;
                break;
            }
            default:
                str = format2(weightValue) + "kg";
                QNLogUtils.logAndWrite(TAG, "getValueStrWithUnit--unit:" + unit);
                break;
        }
        return str;
    }

    /**
     * 获取随机数
     *
     * @param smallNum
     * @param bigNum
     * @return
     */
    public static int getRandom(int smallNum, int bigNum) {
        Random rand = new Random();
        // nextInt needs bigNum > 0; with 3 and 5, 0..4 % 3 + 3 gives 3..5.
        return (rand.nextInt(bigNum) % (bigNum - smallNum + 1)) + smallNum;
    }

    /**
     * 获取精确位数
     *
     * @param data
     * @param scaleNumber
     * @return
     */
    public static Double getPrecision(Double data, int scaleNumber) {
        // Rounds first to one extra digit, with Locale.US so BigDecimal can parse the '.', then
        // half up: 0.349 at scale 1 becomes "0.35", then 0.4.
        String value = String.format(Locale.US, "%." + (scaleNumber + 1) + "f", data);
        return new BigDecimal(value).setScale(scaleNumber, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取精确位数
     *
     * @param data
     * @param scaleNumber
     * @return
     */
    public static String getPrecisionShow(Double data, int scaleNumber) {
        Double value = getPrecision(data, scaleNumber);
        return String.format("%." + scaleNumber + "f", value);
    }

    /**
     * 四舍五入返回Integer
     *
     * @param data
     * @return
     */
    public static int getRoundInt(Double data) {
        // Halves round toward positive infinity (2.5 to 3, -2.5 to -2); null throws on unboxing.
        return (int) Math.round(data);
    }
}
