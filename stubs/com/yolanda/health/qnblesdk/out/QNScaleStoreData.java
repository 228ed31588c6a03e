// Stand-in for the QN scale SDK's QNScaleStoreData: a measurement the scale stored while not connected.
package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

import java.util.Date;

public class QNScaleStoreData {

    private double weight;
    private Date measureTime;
    private String mac;
    private QNUser user;
    private boolean hasUser;

    public QNScaleStoreData buildStoreData(BleScaleData data, QNBleDevice device) {
        weight = data.getWeight();
        measureTime = new Date(data.getMeasureTime());
        mac = device.getMac();
        return this;
    }

    public QNScaleStoreData getStoreData(BleScaleData data, QNBleDevice device) {
        return buildStoreData(data, device);
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public double getWeight() {
        return weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public String getMac() {
        return mac;
    }

    public QNUser getUser() {
        return hasUser ? user : null;
    }
}
