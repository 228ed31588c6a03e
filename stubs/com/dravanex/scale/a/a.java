// Stand-in for the QN scale SDK's default fat/BMI level calculator (a.a): BMI by the WHO bands (0 under, 1 normal, 2 over, 3 obese); body fat 0 up to 10 %, 1 to 20 %, 2 to 30 %, 3 above.
package com.dravanex.scale.a;

import com.dravanex.scale.model.BleScaleData;

public class a implements b {

    @Override
    public int a(BleScaleData data) {
        double fat = data.getBodyfat();
        return fat <= 10 ? 0 : fat <= 20 ? 1 : fat <= 30 ? 2 : 3;
    }

    @Override
    public int b(BleScaleData data) {
        double bmi = data.getBmi();
        return bmi < 18.5 ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3;
    }
}
