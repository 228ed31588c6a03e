// Stand-in for the PP scale SDK's PPBodyFatModel: a locked reading (weight, impedance) with the body figures for the user (by published equations, see standin.body.Bia; the figures it has no equation for are 0).
package com.peng.ppscale.vo;

import standin.body.Bia;

public class PPBodyFatModel extends PPBodyBaseModel {

    private final int impedance;
    private final String scaleName;
    private final PPUserModel userModel;
    private final String deviceMac;
    private final Bia bia;

    public PPBodyFatModel(double weightKg, int impedance, String scaleName, PPUserModel userModel, String deviceMac) {
        super(weightKg);
        this.impedance = impedance;
        this.scaleName = scaleName;
        this.userModel = userModel;
        this.deviceMac = deviceMac;
        bia = new Bia(weightKg, userModel.userHeight, userModel.sex == PPUserSex.PPUserSexMale ? 1 : 0,
                userModel.age, impedance);
    }

    public int getImpedance() {
        return impedance;
    }

    public String getScaleName() {
        return scaleName;
    }

    public PPUserModel getUserModel() {
        return userModel;
    }

    public PPUserSex getPpSex() {
        return userModel.sex;
    }

    public double getPpBodyfatPercentage() {
        return bia.fatPercent;
    }

    public double getPpLoseFatWeightKg() {
        return bia.fatFreeKg;
    }

    public double getPpWaterPercentage() {
        return bia.waterPercent;
    }

    public double getPpMuscleKg() {
        return bia.muscleKg;
    }

    /**
     * Bone mass, bone percentage, protein, visceral fat and body age always come back as 0 in this
     * stub, while the SDK's model reports figures derived from the reading.
     */
    public double getPpBoneKg() {
        return 0;
    }

    public double getPpBonePercentage() {
        return 0;
    }

    public double getPpProteinPercentage() {
        return 0;
    }

    public int getPpVFAL() {
        return 0;
    }

    public int getPpBodyAge() {
        return 0;
    }

    @Override
    public String toString() {
        return "PPBodyFatModel{weight=" + ppWeightKg + ", impedance=" + impedance + ", fat=" + bia.fatPercent
                + ", mac=" + deviceMac + "}";
    }
}
