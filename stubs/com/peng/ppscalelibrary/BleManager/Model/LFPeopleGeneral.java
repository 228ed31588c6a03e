// Stand-in for the old PP scale library's LFPeopleGeneral: a reading (weight kg, impedance).
package com.peng.ppscalelibrary.BleManager.Model;

public class LFPeopleGeneral {

    public double lfWeightKg;
    public int lfZTwoLegs;

    public LFPeopleGeneral(double weightKg, int impedance) {
        lfWeightKg = weightKg;
        lfZTwoLegs = impedance;
    }
}
