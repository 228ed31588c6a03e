// Stand-in for the QN scale SDK's QNIndicator: the measurement items of QNScaleData.getItemValue.
package com.yolanda.health.qnblesdk.constant;

public class QNIndicator {
    public static final int TYPE_WEIGHT = 2;
    public static final int TYPE_BMI = 3;
    public static final int TYPE_BODYFAT = 4;
    public static final int TYPE_SUBFAT = 5;
    public static final int TYPE_VISFAT = 6;
    public static final int TYPE_WATER = 7;
    public static final int TYPE_MUSCLE = 8;
    public static final int TYPE_BONE = 9;
    public static final int TYPE_BMR = 10;
    public static final int TYPE_PROTEIN = 12;
    public static final int TYPE_BODY_AGE = 15;
    public static final int TYPE_RESISTANCE = 30;
}
