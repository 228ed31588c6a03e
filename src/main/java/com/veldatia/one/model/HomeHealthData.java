package com.veldatia.one.model;

public class HomeHealthData {

    /**
     * weight : null
     * bfp : null
     * bmi : null
     * bmr : 0.0
     * healthIndex : null
     */

    public float weight;
    public float bfp;
    public float bmi;
    /**
     * bmr and healthIndex are ints, so a fractional value such as the sample bmr 0.0 is held as a
     * whole number.
     */
    public int bmr;
    public int healthIndex;
}
