// Stand-in for the QN scale SDK's BroadcastManagerCallbacks: a broadcast scale coming and going.
package com.dravanex.scale.decoder.broadcast;

public interface BroadcastManagerCallbacks {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onError(String msg, int error);
}
