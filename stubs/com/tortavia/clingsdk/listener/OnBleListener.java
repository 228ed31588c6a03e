// Stand-in for the Cling band SDK's OnBleListener family: scan, register, deregister, connection and data-sync callbacks.
package com.tortavia.clingsdk.listener;

import com.tortavia.clingsdk.model.DayTotalDataModel;

public interface OnBleListener {

    interface OnScanDeviceListener {
        /** The bands seen so far, as an ArrayList of BluetoothDeviceInfo. */
        void onBleScanUpdated(Object devices);
    }

    interface OnRegisterDeviceListener {
        void onRegisterDeviceSucceed();

        void onRegisterDeviceFailed(int errorCode, String errorMessage);
    }

    interface OnDeregisterDeviceListener {
        void onDeregisterDeviceSucceed();

        void onDeregisterDeviceFailed(int errorCode, String errorMessage);
    }

    interface OnDeviceConnectedListener {
        void onDeviceConnected();

        void onDeviceDisconnected();

        /** The band's PERIPHERAL_DEVICE_INFO_CONTEXT. */
        void onDeviceInfoReceived(Object deviceInfo);
    }

    interface OnBleDataListener {
        /** Sync progress, an Integer percentage. */
        void onDataSyncingProgress(Object progress);

        /** The minutes synced, an ArrayList of MinuteData. */
        void onDataSyncingMinuteData(Object minutes);

        void onGetDayTotalData(DayTotalDataModel dayTotal);

        void onDataSyncedFromDevice();

        void onGotSosMessage();
    }
}
