// Stand-in for the QN scale SDK's QNBleProtocolDelegate: the app's own Bluetooth link for a protocol handler (the stand-in builds no handler).
package com.yolanda.health.qnblesdk.listener;

public interface QNBleProtocolDelegate {
}
