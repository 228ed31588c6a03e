// Stand-in for the QN scale SDK's MeasurePresenter: sends a scale's states and readings out as the local broadcasts the SDK's receivers read.
package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

public class MeasurePresenter {

    private final Context context;
    private String deviceAddress;

    public MeasurePresenter(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void onMeasureStateChange(int state) {
        send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    public void onGetRealTimeWeight(double weight, double leftWeight) {
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                .putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight));
    }

    public void onGetData(ScaleMeasuredBean data) {
        ScaleMeasuredBean finished = data.generate();
        if (finished != null && finished.getData().getWeight() > 0) {
            send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                    .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", finished));
        }
    }

    public void onGetStoreData(List<ScaleMeasuredBean> datas) {
        if (datas != null && !datas.isEmpty()) {
            send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")
                    .putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", new ArrayList<>(datas)));
        }
    }

    public void onError(String msg, int error) {
        send(new Intent("com.dravanex.ble.BROADCAST_ERROR")
                .putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", error)
                .putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", msg));
    }

    private void send(Intent intent) {
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
