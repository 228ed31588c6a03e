/*
 * Decides whether a scanned device may be connected, from its advertised name, the internal model
 * decoded from the scan data and the global connectOther flag in QNFileDataUtils, logging the
 * reason for each rejection.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.constant.QNInfoConst;

public class QNScaleUtils {

    private static final String TAG = "QNScaleUtils";

    /**
     * 是否匹配设备
     *
     * @param scanResult
     * @return
     */
    public static boolean isMatchScale(ScanResult scanResult) {
        boolean match = false;
        String devName = scanResult.getLocalName();
        String defaultModel = ScaleBleUtils.decodeInternalModel(scanResult);
        boolean isQNDev = QNInfoConst.QN_DEVICE_BLE_NAMES.contains(devName);
        // 是否强制连接所有设备
        boolean canConnectOther = QNFileDataUtils.connectOther == 1;
        boolean isContainModel = QNFileDataUtils.isContainModel(defaultModel);
        QNLogUtils.log(TAG, "isQNDev：" + isQNDev + ",canConnectOther:" + canConnectOther + ",isContainModel=" + isContainModel + "，defaultModel:" + defaultModel);
        // Checks run in fixed order: connectOther == 1 accepts every device whatever its name or
        // model; otherwise the name must be in QN_DEVICE_BLE_NAMES and then the model must pass
        // isContainModel.
        if (canConnectOther) {
            match = true;
            QNLogUtils.logAndWrite(TAG, "能连接其他设备");
        } else if (!isQNDev) {
            match = false;
            QNLogUtils.logAndWrite(TAG, "不能连接其他设备，且扫描的设备名称不包含在设备信息表中：" + devName + scanResult.getMac() + ";defaultModel:" + defaultModel);
        } else if (!isContainModel) {
            match = false;
            QNLogUtils.logAndWrite(TAG, "不能连接其他设备，且扫描的设备内部型号不包含在设备信息表中：" + scanResult.getMac() + ";defaultModel:" + defaultModel);
        } else {
            match = true;
        }
        return match;
    }
}
