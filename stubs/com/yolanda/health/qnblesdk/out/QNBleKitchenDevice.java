// Stand-in for the QN scale SDK's QNBleKitchenDevice: a kitchen scale found by a scan.
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.scanner.ScanResult;

public class QNBleKitchenDevice {

    private String mac;
    private String name;

    public void buildData(ScanResult result) {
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
