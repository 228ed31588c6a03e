// Stand-in for the Lefu scale SDK's UnitUtils: weight units (kg, lb, st:lb, jin; g, ml, lb:oz, fl oz) and BMI.
package lorrara.lefu.com.lf_ble_sdk.utils;

import java.util.Locale;

public class UnitUtils {

    private static final double LB_PER_KG = 2.2046226218;
    private static final double G_PER_OZ = 28.349523125;
    private static final double ML_PER_FLOZ = 29.5735295625;

    public static String keep1Point(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    public static String keep0Point(double v) {
        return String.format(Locale.US, "%.0f", v);
    }

    public static String kgToLB_ForFatScale(double kg) {
        return keep1Point(kg * LB_PER_KG);
    }

    /** "st:lb", e.g. 70 kg gives "11:0.3". */
    public static String lbozToString(double kg) {
        double lb = kg * LB_PER_KG;
        int st = (int) (lb / 14);
        return st + ":" + keep1Point(lb - st * 14);
    }

    public static String kgTojin(double kg) {
        return keep1Point(kg * 2);
    }

    /** Grams of water to millilitres. */
    public static double kgToML(double grams) {
        return grams;
    }

    /** Grams to "lb:oz". */
    public static String kgToLBoz(int grams) {
        double oz = grams / G_PER_OZ;
        int lb = (int) (oz / 16);
        return lb + ":" + keep1Point(oz - lb * 16);
    }

    /** Grams of water to fluid ounces. */
    public static String kgToFloz(int grams) {
        return keep1Point(grams / ML_PER_FLOZ);
    }

    public static String gToLb(int grams) {
        return keep1Point(grams / 1000.0 * LB_PER_KG);
    }

    public static double countBMI2(float weightKg, float heightM) {
        return heightM > 0 ? weightKg / (heightM * heightM) : 0;
    }

    public static double roundValue(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
