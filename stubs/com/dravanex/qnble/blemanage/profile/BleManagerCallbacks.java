// Stand-in for the QN scale SDK's BleManagerCallbacks: the steps of a connection.
package com.dravanex.qnble.blemanage.profile;

public interface BleManagerCallbacks {
    void onDeviceConnecting();

    void onDeviceConnected();

    void onServicesDiscovered(boolean optionalServicesFound);

    void onDeviceReady();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    void onError(String message, int errorCode);
}
