// Stand-in for the QN scale SDK's QNBleBroadcastDevice: a broadcast scale found by a scan.
package com.yolanda.health.qnblesdk.out;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;

public class QNBleBroadcastDevice {

    private String mac;
    private String name;

    public void buildData(Context context, ScanResult result) {
        mac = result.getMac();
        name = result.getLocalName();
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
