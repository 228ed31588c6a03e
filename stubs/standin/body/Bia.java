// Helper shared by the body-fat scale stand-ins (Holtek, PP): body composition from weight, height, sex, age and impedance by published equations; the vendors' own algorithms are not available.
package standin.body;

/**
 * Fat-free mass: Sun et al. 2003 (NHANES III) BIA equations; fat % from it; body water as 73.2 % of
 * fat-free mass; skeletal muscle: Janssen et al. 2000; BMR: Katch-McArdle; BMI. Inputs out of range
 * give error() != 0 and all figures 0.
 */
public final class Bia {

    public static final int OK = 0;
    public static final int ERROR_IMPEDANCE = 1;
    public static final int ERROR_AGE = 2;
    public static final int ERROR_HEIGHT = 3;
    public static final int ERROR_WEIGHT = 4;

    public final double bmi;
    public final double fatPercent;
    public final double fatFreeKg;
    public final double waterPercent;
    public final double muscleKg;
    public final int bmr;
    private final int error;

    /** sex: 1 male, 0 female; height in cm; impedance in ohms. */
    public Bia(double weightKg, double heightCm, int sex, int age, int impedance) {
        int e = OK;
        if (weightKg <= 0 || weightKg > 250) {
            e = ERROR_WEIGHT;
        } else if (heightCm < 90 || heightCm > 230) {
            e = ERROR_HEIGHT;
        } else if (age < 6 || age > 99) {
            e = ERROR_AGE;
        } else if (impedance < 100 || impedance > 1500) {
            e = ERROR_IMPEDANCE;
        }
        error = e;
        double m = heightCm / 100.0;
        bmi = heightCm > 0 ? round1(weightKg / (m * m)) : 0;
        if (e != OK) {
            fatPercent = 0;
            fatFreeKg = 0;
            waterPercent = 0;
            muscleKg = 0;
            bmr = 0;
            return;
        }
        double h2r = heightCm * heightCm / impedance;
        double ffm = sex == 1
                ? -10.68 + 0.65 * h2r + 0.26 * weightKg + 0.02 * impedance
                : -9.53 + 0.69 * h2r + 0.17 * weightKg + 0.02 * impedance;
        ffm = Math.max(0, Math.min(ffm, weightKg));
        fatFreeKg = round1(ffm);
        fatPercent = round1((weightKg - ffm) / weightKg * 100);
        waterPercent = round1(ffm * 0.732 / weightKg * 100);
        muscleKg = round1(0.401 * h2r + 3.825 * sex - 0.071 * age + 5.102);
        bmr = (int) Math.round(370 + 21.6 * ffm);
    }

    public int error() {
        return error;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
