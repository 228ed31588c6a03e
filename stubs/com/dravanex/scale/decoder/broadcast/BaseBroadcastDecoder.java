// Part of the QN scale SDK stand-in: what both broadcast decoders do; advertisements carry no reading, a measure() call is the scale's measurement.
package com.dravanex.scale.decoder.broadcast;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

abstract class BaseBroadcastDecoder implements MeasureDecoder {

    private final MeasureCallback callback;
    private BleScale scale;
    private BleUser user;

    BaseBroadcastDecoder(BleScale scale, BleUser user, MeasureCallback callback) {
        this.scale = scale;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void setScale(BleScale scale) {
        this.scale = scale;
    }

    @Override
    public void setUser(BleUser user) {
        this.user = user;
    }

    @Override
    public void decodeData(byte[] scanRecord) {
    }

    @Override
    public void measure(BleScaleData data) {
        callback.onMeasureStateChange(6);
        callback.onGetRealTimeWeight(data.getWeight(), data.getWeight());
        if (data.getResistance() > 0) {
            callback.onMeasureStateChange(7);
        }
        callback.onGetData(new ScaleMeasuredBean(data, user));
        callback.onMeasureStateChange(9);
    }
}
