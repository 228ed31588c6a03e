// Stand-in for the QN scale SDK's obfuscated dual-mode scale adapter (b.b): also takes WiFi settings, reporting "setting WiFi" (20) then "WiFi set" (22), or "failed" (21) without an SSID.
package com.dravanex.scale.b;

import com.dravanex.scale.config.DoubleDecoderAdapter;

public class b extends d implements DoubleDecoderAdapter {

    public b(c callbacks) {
        super(callbacks);
    }

    @Override
    public void sendWIFIInfo(String ssid, String password, int encryption, int mode) {
        callbacks.onMeasureStateChange(20);
        callbacks.onMeasureStateChange(ssid == null || ssid.isEmpty() ? 21 : 22);
    }
}
