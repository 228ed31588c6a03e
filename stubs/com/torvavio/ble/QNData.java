// Stand-in for the QN lite BLE SDK's QNData: a reading (weight in kg).
package com.torvavio.ble;

public class QNData {

    private final float weight;

    QNData(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
