// Stand-in for the QN scale SDK's BleProfileService: a service that connects its BleManager to mDeviceAddress and sends each connection step out as a local broadcast.
package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BleProfileService extends Service implements BleManagerCallbacks {

    protected boolean mConnected;
    protected String mDeviceAddress;
    @SuppressWarnings("rawtypes")
    private BleManager manager;

    @SuppressWarnings("rawtypes")
    protected abstract BleManager initializeManager();

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDeviceAddress == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (manager == null) {
            manager = initializeManager();
            manager.setGattCallbacks(this);
        }
        manager.connect(mDeviceAddress);
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDeviceConnecting() {
        state(2);
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;
        state(1);
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        send(new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"));
    }

    @Override
    public void onDeviceReady() {
        send(new Intent("com.dravanex.ble.DEVICE_READY"));
    }

    @Override
    public void onDeviceDisconnecting() {
        state(3);
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        state(0);
        stopSelf();
    }

    @Override
    public void onError(String message, int errorCode) {
        send(new Intent("com.dravanex.ble.BROADCAST_ERROR")
                .putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode)
                .putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message));
    }

    private void state(int state) {
        send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    private void send(Intent intent) {
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
