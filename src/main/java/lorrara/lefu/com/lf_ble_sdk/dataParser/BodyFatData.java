/*
 * Sorts a scale's hex advertisement string by its length and leading type code, then turns it into
 * callbacks declared by BodyFatType, which a subclass implements. dealData is the single entry
 * point: it reports the device, routes the string to one of four handlers, and then reports the
 * connection status. Locked body-fat readings go through HTPeopleGeneral to derive body
 * composition before measureStable. Readings that are still settling go to measureUnstable with a
 * formatted weight. The lockInfo and lastTime fields persist across calls so that repeated locked
 * packets are suppressed.
 */
package lorrara.lefu.com.lf_ble_sdk.dataParser;

import android.text.TextUtils;

import com.holtek.libHTBodyfat.HTPeopleGeneral;

/**
 * function: 解析蓝牙广播数据
 */

public abstract class BodyFatData implements BodyFatType {

    /**
     * Last locked 22-character window reported through measureStable; it is empty until the first
     * report, and each new locked window is compared with it to drop repeats.
     */
    private String lockInfo = "";
    /**
     * Wall-clock milliseconds of the last locked reading that was reported; a skipped repeat does
     * not update it.
     */
    private long lastTime = 0;

    @Override
    public void dealData(String advertBuff, Device mDevice, int status, int sex, int age, int height) {
        if (mDevice != null) {
            // Runs before the empty check, so the device is reported even when the advertisement
            // string is empty.
            measureDeviceInfo(mDevice);
        }
        if (TextUtils.isEmpty(advertBuff))
            return;
        // A string shorter than 22 characters reports error 5 but is not dropped: it reaches the
        // final else and is handled as custom-series data.
        if (advertBuff.length() < 22) {
            measureError(5);
        }
        if (advertBuff.length() == 22 || advertBuff.length() == 40) {
            //大脂肪秤的数据
            if (advertBuff.startsWith("cf") || advertBuff.startsWith("ce")) {
                handleBodyFatPacket(advertBuff, sex, age, height);
            } else {
                //常规系列称重数据
                handleHealthScaleData(advertBuff);
            }
        } else if (advertBuff.length() == 84) {
            //能量系列称重数据
            handleEnergyScaleData(advertBuff);
        } else if(advertBuff.length()==88){
            //锁定称重数据
            handleLockedScaleData(advertBuff, sex, age, height);
        } else {
            // 定制系列称重数据
            handleHealthScaleData(advertBuff);
        }
        // Reached after the handler for every non-empty string; an empty string returns earlier
        // and skips this call.
        connectStatus(status);
    }

    private void handleBodyFatPacket(String advertBuff, int sex, int age, double height) {
        double weightValue = DataParserUtil.getWeightValue(advertBuff);
        String weightUnit = DataParserUtil.getWeightUnit(advertBuff);
        String scaleType = DataParserUtil.getScaleType(advertBuff);
        // Only locked packets get a body composition. A nonzero flag from getBodyfatParameters
        // goes to measureError, yet measureStable still follows with the same object.
        if (DataParserUtil.isLockData(advertBuff)) {
            int impedance = DataParserUtil.getImpedance(advertBuff);
            final HTPeopleGeneral htPeopleGeneral = new HTPeopleGeneral(weightValue, height, sex, age, impedance);
            int flag = htPeopleGeneral.getBodyfatParameters();
            if (flag != 0) {
                measureError(flag);
            }
            // Type CA is formatted as an energy-scale weight (a raw count converted by unit code);
            // every other type is formatted as a 0.01-scaled health weight.
            measureStable(htPeopleGeneral,scaleType.equals("CA")?DataParserUtil.getEnergyScaleWeight(advertBuff):DataParserUtil.getHealthScaleWeight(advertBuff), weightUnit, DataParserUtil.getScaleType(advertBuff));
        } else { //测试中
            measureUnstable(scaleType.equals("CA")?DataParserUtil.getEnergyScaleWeight(advertBuff):DataParserUtil.getHealthScaleWeight(advertBuff), weightUnit, DataParserUtil.getScaleType(advertBuff));
        }
    }

    private void handleLockedScaleData(String advertBuff, int sex, int age, int height) {
        //锁秤数据
        String scaleBroadcastData = DataParserUtil.getEnergyScaleBroadcastData(advertBuff);
        double weightValue = DataParserUtil.getWeightValue(scaleBroadcastData);
        String weightUnit = DataParserUtil.getWeightUnit(scaleBroadcastData);

        boolean lockData = DataParserUtil.isLockData(scaleBroadcastData);
        // A window that is not locked is reported as unstable only for CF or CE; any other type
        // code produces no callback.
        if (!lockData) {
            String weight=DataParserUtil.getHealthScaleWeight(scaleBroadcastData);
            if (scaleBroadcastData.toUpperCase().startsWith("CF")) {
                measureUnstable(weight, weightUnit, "CF");
            }else if (scaleBroadcastData.toUpperCase().startsWith("CE")) {
                measureUnstable(weight, weightUnit, "CE");
            }

            return;
        }
        // An all-zero window reads as locked, since its type byte is 00, but it carries no
        // reading, so it is ignored.
        if (scaleBroadcastData.equals("0000000000000000000000"))
            return;

        // Reports when the window differs from the last one or more than 3000 ms have passed. For
        // example, the same packet at 0 ms is reported, at 1500 ms it is skipped, and at 3100 ms
        // it is reported again, because the skip left lastTime at 0.
        if (lockInfo.equals("") || !lockInfo.equals(scaleBroadcastData) || (System.currentTimeMillis() - lastTime) > 3000) {
            lockInfo = scaleBroadcastData;
            lastTime = System.currentTimeMillis();
            int impedance = DataParserUtil.getImpedance(scaleBroadcastData);
            final HTPeopleGeneral htPeopleGeneral = new HTPeopleGeneral(weightValue, height, sex, age, impedance);
            int flag = htPeopleGeneral.getBodyfatParameters();
            if (flag != 0) {
                measureError(flag);
            }
            measureStable(htPeopleGeneral,DataParserUtil.getHealthScaleWeight(lockInfo), weightUnit, DataParserUtil.getScaleType(scaleBroadcastData));
        }
    }


    /**
     * Takes the 22-character window at characters 40-62 when the string has at least 62
     * characters, otherwise the whole string; only a CF window yields a callback.
     */
    private void handleHealthScaleData(String advertBuff) {
        String scaleBroadcastData = DataParserUtil.getHealthScaleBroadcastData(advertBuff);

        if (scaleBroadcastData.toUpperCase().startsWith("CF")) {
            measureUnstable(DataParserUtil.getEnergyScaleWeight(scaleBroadcastData), DataParserUtil.getEnergyScaleUnit(scaleBroadcastData), "CF");
        }
    }

    /**
     * An 84-character string gives the window at characters 38-60; only a CA window is reported,
     * and always as unstable.
     */
    private void handleEnergyScaleData(String advertBuff) {
        String scaleBroadcastData = DataParserUtil.getEnergyScaleBroadcastData(advertBuff);
        if (scaleBroadcastData.toUpperCase().startsWith("CA")) {
            measureUnstable(DataParserUtil.getEnergyScaleWeight(scaleBroadcastData), DataParserUtil.getEnergyScaleUnit(scaleBroadcastData), "CA");
        }
    }
}
