// Stand-in for the QN scale SDK's BroadcastDecoderImpl: the decoder of one-way broadcast scales (categories 120, 121).
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class BroadcastDecoderImpl extends BaseBroadcastDecoder {

    public BroadcastDecoderImpl(Context context, BleScale scale, BleUser user, MeasureCallback callback) {
        super(scale, user, callback);
    }

    /** Stops advertising to the scale; the stand-in advertises nothing. */
    public void stopAdvertise() {
    }
}
