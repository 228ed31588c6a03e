// Stand-in for the Holtek body-fat library's HTPeopleGeneral: a person's reading (weight, height, sex 1 male / 0 female, age, impedance); getBodyfatParameters fills the body figures (by published equations, see standin.body.Bia) and answers 0 or an error code.
package com.holtek.libHTBodyfat;

import standin.body.Bia;

public class HTPeopleGeneral {

    public double htWeightKg;
    public double htHeightCm;
    public int htSex;
    public int htAge;
    public int htZTwoLegs;

    public double htBMI;
    public double htBodyfatPercentage;
    public double htWaterPercentage;
    public double htMuscleKg;
    public double htBodyfatFreeMass;
    public int htBMR;

    public HTPeopleGeneral(double weightKg, double heightCm, int sex, int age, int impedance) {
        htWeightKg = weightKg;
        htHeightCm = heightCm;
        htSex = sex;
        htAge = age;
        htZTwoLegs = impedance;
    }

    public int getBodyfatParameters() {
        Bia bia = new Bia(htWeightKg, htHeightCm, htSex, htAge, htZTwoLegs);
        htBMI = bia.bmi;
        htBodyfatPercentage = bia.fatPercent;
        htWaterPercentage = bia.waterPercent;
        htMuscleKg = bia.muscleKg;
        htBodyfatFreeMass = bia.fatFreeKg;
        htBMR = bia.bmr;
        return bia.error();
    }
}
