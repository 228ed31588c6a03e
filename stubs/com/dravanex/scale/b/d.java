// Stand-in for the QN scale SDK's obfuscated scale adapter (b.d): the connected scale's side; it decodes no bytes, and a measurement given to measure() goes out as the scale would report it (measuring 5, real-time weight 6, impedance 7, data, done 9).
package com.dravanex.scale.b;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

public class d {

    protected final c callbacks;
    protected BleScale scale;
    protected BleUser user;

    public d(c callbacks) {
        this.callbacks = callbacks;
    }

    public void a(BleScale scale) {
        this.scale = scale;
    }

    public void a(BleUser user) {
        this.user = user;
    }

    /** Bytes from the scale; the stand-in's scales send none over GATT. */
    public void a(BluetoothGattCharacteristic characteristic) {
        QNLogUtils.log("ScaleAdapter", "ignored " + characteristic.getUuid());
    }

    /** The fat and BMI levels for the scale's display; the stand-in's scales have no display. */
    public void a(double bodyfat, int fatLevel, double bmi, int bmiLevel) {
        QNLogUtils.log("ScaleAdapter", "levels fat=" + fatLevel + " bmi=" + bmiLevel);
    }

    /** The person on the scale: weight settles, impedance is measured, the data is reported. */
    public void measure(BleScaleData data) {
        callbacks.onMeasureStateChange(5);
        callbacks.onMeasureStateChange(6);
        callbacks.onGetRealTimeWeight(data.getWeight());
        if (data.getResistance() > 0) {
            callbacks.onMeasureStateChange(7);
        }
        ScaleMeasuredBean bean = new ScaleMeasuredBean(data, user);
        callbacks.onNeedSetFatAndBmiLevel(bean);
        callbacks.onGetData(bean);
        callbacks.onMeasureStateChange(9);
    }
}
