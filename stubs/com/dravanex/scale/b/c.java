// Stand-in for the QN scale SDK's obfuscated adapter callbacks (b.c): what a connected scale's adapter reports to the connection service.
package com.dravanex.scale.b;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public interface c {
    boolean isHoltek();

    void onGetBatteryInfo(int batteryLevel);

    void onGetData(ScaleMeasuredBean data);

    void onGetRealTimeWeight(double weight);

    void onGetStoreData(List<ScaleMeasuredBean> datas);

    void onMeasureStateChange(int newState);

    void onNeedSetFatAndBmiLevel(ScaleMeasuredBean data);

    void onWriteBleData(byte[] command);

    void onWriteScaleData(byte[] command);

    void readBattery();
}
