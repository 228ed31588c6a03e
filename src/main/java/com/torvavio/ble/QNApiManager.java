/*
 * Hands out one shared QNBleApi per process. The first getApi call picks an implementation by
 * platform level, and each later call returns that same instance while ignoring the context
 * passed. Below level 18 a fallback is used: each request that takes a callback reports code 6 to
 * that callback, and the rest do nothing or return 0 or false.
 */
package com.torvavio.ble;

import android.content.Context;
import android.os.Build;

import java.util.Date;

/**
 * Api Manager<br>
 * 获取Api,仅保持一个Api
 *
 */
public class QNApiManager {
    /**
     * Package-visible cache of the chosen instance. It stays null until the first getApi call and
     * is never reset here.
     */
    static QNBleApi api = null;

    /**
     * 获取{@link QNBleApi}的实例
     *
     * @param context context
     */
    public static QNBleApi getApi(Context context) {
        if (api == null) {
            // Level 18 is where Android's Bluetooth Low Energy API first appears, so older devices
            // get the fallback.
            if (Build.VERSION.SDK_INT < 18) {
                api = new FallbackBleApi();
            } else {
                // Only the application context goes to the long-lived instance, so it does not
                // keep the calling activity.
                api = new BleApiImpl(context.getApplicationContext());
            }
        }
        return api;
    }

    // Compatible with older api
    static class FallbackBleApi implements QNBleApi {
        @Override
        public void initSDK(String appId, QNResultCallback callback) {
            // Code 6 arrives through the caller's normal completion path, so callers learn that no
            // scan or connection happened.
            callback.onCompete(6);
        }

        @Override
        public void startLeScan(String mac, String name, QNBleScanCallback callback) {
            callback.onCompete(6);
        }

        @Override
        public void stopScan() {
        }

        @Override
        public void connectDevice(QNBleDevice device, String userId, int height, int gender, Date birthday, QNBleCallback callback) {
            callback.onCompete(6);
        }

        @Override
        public void connectDevice(String mac, String userId, int height, int gender, Date birthday, QNBleCallback callback) {
            callback.onCompete(6);
        }

        @Override
        public void autoConnect(String userId, int height, int gender, Date birthday, QNBleCallback callback) {
            callback.onCompete(6);
        }

        @Override
        public void disconnectDevice(String mac) {

        }

        @Override
        public void disconnectAll() {
        }

        @Override
        public float convertUnit(int unit, float weightInKg) {
            // Returns 0 for every unit and weight instead of converting.
            return 0;
        }

        @Override
        public boolean isAppIdReady(QNResultCallback callback) {
            // Reports code 6 through the callback and also returns false, so both ways of checking
            // agree.
            callback.onCompete(6);
            return false;
        }

        @Override
        public void setScanMode(int mode) {

        }

        @Override
        public void setReceiveOrIgnoreStorageData(int receiveOrIgnoreStorageData) {

        }

        @Override
        public boolean isScanning() {
            return false;
        }

        @Override
        public void deleteUser(String userId) {

        }

        @Override
        public void setWeightUnit(int unit) {

        }

        @Override
        public void setSteadyBodyfat(boolean enable) {

        }

        @Override
        public int getWeightUnit() {
            return 0;
        }
    }
}
