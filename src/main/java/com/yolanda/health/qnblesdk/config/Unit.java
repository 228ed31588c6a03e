/*
 * Converts between unit code schemes: a 0–3 configuration code, a 1–4 Bluetooth code, a 1–4 food
 * code and the internal weight constants. The string and sp_ constants are only declared here;
 * none of the methods reads them. The methods are independent, but a Bluetooth code can be chained
 * through BleToConfigUnit and then getRealUnit to reach an internal unit.
 */
package com.yolanda.health.qnblesdk.config;

public class Unit {
    /**
     * Internal codes are not in declaration order: jin is 4 and st is 8. Code that loops over them
     * or compares them must use the constants, not a range.
     */
    public static final int WEIGHT_UNIT_KG = 1;
    public static final int WEIGHT_UNIT_LB = 2;
    public static final int WEIGHT_UNIT_ST = 8;
    public static final int WEIGHT_UNIT_JIN = 4;
    public static final int WEIGHT_UNIT_G = 10;
    /**
     * Codes 10 to 13 are returned only by FoodideToConfigUnit.
     */
    public static final int WEIGHT_UNIT_ML = 11;
    public static final int WEIGHT_UNIT_OZ = 12;
    public static final int WEIGHT_UNIT_LB_OZ = 13;

    public static final String WEIGHT_UNIT_KG_STR = "kg";
    public static final String WEIGHT_UNIT_LB_STR = "lb";
    public static final String WEIGHT_UNIT_ST_STR = "st";
    public static final String WEIGHT_UNIT_JIN_STR = "斤";
    public static final String WEIGHT_UNIT_G_STR = "g";
    public static final String WEIGHT_UNIT_ML_STR = "ml";
    public static final String WEIGHT_UNIT_OZ_STR = "oz";

    public static final String SP_WEIGHT_UNIT_KG = "sp_weight_unit_kg";
    public static final String SP_WEIGHT_UNIT_JIN = "sp_weight_unit_jin";
    public static final String SP_WEIGHT_UNIT_LB = "sp_weight_unit_lb";
    public static final String SP_WEIGHT_UNIT_ST = "sp_weight_unit_st";

    /**
     * 配置单位(0~3)转换为内部单位值，其他值原样返回
     * kg=1, lb=2, st=8, jin=4
     *
     * @param oldUnit 输入的单位
     * @return 内部单位值
     */
    public static int getRealUnit(int oldUnit) {
        // Example: config 2 gives WEIGHT_UNIT_JIN (4) and config 3 gives WEIGHT_UNIT_ST (8).
        // Inputs 1 and 2 are always read as config codes, so an internal KG (1) passed in comes
        // back as LB (2). Only values outside 0 to 3 pass through unchanged.
        int newUnit;
        switch (oldUnit) {
            case 0:
                newUnit = WEIGHT_UNIT_KG;
                break;
            case 1:
                newUnit = WEIGHT_UNIT_LB;
                break;
            case 2:
                newUnit = WEIGHT_UNIT_JIN;
                break;
            case 3:
                newUnit = WEIGHT_UNIT_ST;
                break;
            default:
                newUnit = oldUnit;
                break;
        }
        return newUnit;
    }


    /**
     * 蓝牙单位编码(1~4)，转为配置单位(0~3)，其他值返回0
     *
     * @param unit 蓝牙单位
     * @return int
     */
    public static int BleToConfigUnit(int unit) {
        // Codes 1 to 4 map to unit minus one, and every other code falls through to 0 (kg).
        // Example: Bluetooth 3 gives config 2, which getRealUnit then turns into JIN (4).
        int realUnit = 0;
        switch (unit) {
            case 1:
                realUnit = 0;
                break;
            case 2:
                realUnit = 1;
                break;
            case 3:
                realUnit = 2;
                break;
            case 4:
                realUnit = 3;
                break;
            default:
                break;
        }
        return realUnit;
    }

    /**
     * Food类型单位int 编码(1~4)，转为 int 单位(g、ml、oz、lb:oz)，其他值返回0
     *
     * @param unit FoodIdeUnit
     * @return int 单位
     */
    public static int FoodideToConfigUnit(int unit) {
        // The case labels are simply the numbers 1, 2, 3 and 4: 1 gives g (10), 2 gives ml (11), 3
        // gives oz (12) and 4 gives lb:oz (13). Any other input returns 0, which is not one of the
        // declared unit constants.
        int realUnit = 0;
        switch (unit) {
            case WEIGHT_UNIT_KG:
                realUnit = WEIGHT_UNIT_G;
                break;
            case WEIGHT_UNIT_LB:
                realUnit = WEIGHT_UNIT_ML;
                break;
            case 3:
                realUnit = WEIGHT_UNIT_OZ;
                break;
            case WEIGHT_UNIT_JIN:
                realUnit = WEIGHT_UNIT_LB_OZ;
                break;
            default:
                break;
        }
        return realUnit;
    }
}
