// Stand-in for the QN scale SDK's obfuscated kitchen-scale decoder (decoder.a.b): the stand-in's kitchen scales carry no reading in their advertisements, so nothing is decoded.
package com.dravanex.scale.decoder.a;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.c;
import com.dravanex.scale.decoder.d;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class b extends d {

    public b(Context context, BleScale scale, BleUser user, c callback) {
    }

    @Override
    public void a(byte[] scanRecord, ScanResult scanResult) {
        QNLogUtils.log("KitchenDecoder", "advertisement from " + scanResult.getMac());
    }
}
