// Stand-in for the QN scale SDK's DoubleDecoderAdapter: a dual-mode (Bluetooth + WiFi) scale's adapter, which can be sent WiFi settings.
package com.dravanex.scale.config;

public interface DoubleDecoderAdapter {
    void sendWIFIInfo(String ssid, String password, int encryption, int mode);
}
