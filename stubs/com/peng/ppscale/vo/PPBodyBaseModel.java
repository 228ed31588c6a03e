// Stand-in for the PP scale SDK's PPBodyBaseModel: a weight reading (kg).
package com.peng.ppscale.vo;

public class PPBodyBaseModel {

    protected final double ppWeightKg;

    public PPBodyBaseModel(double weightKg) {
        ppWeightKg = weightKg;
    }

    public double getPpWeightKg() {
        return ppWeightKg;
    }
}
