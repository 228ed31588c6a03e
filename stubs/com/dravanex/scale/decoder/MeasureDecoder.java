// Stand-in for the QN scale SDK's MeasureDecoder: a broadcast scale's decoder.
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;

public interface MeasureDecoder {
    void setScale(BleScale scale);

    void setUser(BleUser user);

    /** An advertisement of the scale. */
    void decodeData(byte[] scanRecord);

    /** The stand-in scale's measurement (see DecoderAdapterManager.measure). */
    void measure(BleScaleData data);
}
