// Stand-in for the old PP scale library's BleEnum: sex and weight unit.
package com.peng.ppscalelibrary.BleManager.Model;

public class BleEnum {

    public enum BleSex { Male, Female }

    public enum BleUnit { BLE_UNIT_KG, BLE_UNIT_LB, BLE_UNIT_JIN }
}
