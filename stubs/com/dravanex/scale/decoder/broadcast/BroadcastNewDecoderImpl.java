// Stand-in for the QN scale SDK's BroadcastNewDecoderImpl: the decoder of the newer broadcast scales (category 122).
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class BroadcastNewDecoderImpl extends BaseBroadcastDecoder {

    public BroadcastNewDecoderImpl(Context context, BleScale scale, BleUser user, MeasureCallback callback) {
        super(scale, user, callback);
    }
}
