// Stand-in for the Lefu scale SDK's ScaleDataSender: sends a command to a broadcast-only scale by advertising it (manufacturer data) for a second.
package lorrara.lefu.com.lf_ble_sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.utils.Tools;

class ScaleDataSender {

    private static final int COMPANY_ID = 0xFFFF;
    private static ScaleDataSender instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    static synchronized ScaleDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleDataSender();
        }
        return instance;
    }

    void send(String hexCommand) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null || TextUtils.isEmpty(hexCommand)) {
            return;
        }
        final AdvertiseCallback callback = new AdvertiseCallback() {
        };
        advertiser.startAdvertising(new AdvertiseSettings.Builder().setConnectable(false).build(),
                new AdvertiseData.Builder().addManufacturerData(COMPANY_ID, Tools.hexStringToByteArray(hexCommand)).build(),
                callback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advertiser.stopAdvertising(callback);
            }
        }, 1000);
    }
}
