/*
 * Scans for scale advertisements with the Lollipop BluetoothLeScanner and turns each match into
 * messages on the supplied Handler. The scan runs without filters, so the callback does the
 * filtering itself. It takes the device name, or the name parsed from the advertisement when the
 * system has none, and keeps only names equal to HEALTH_SCALE, LF_SCALE or
 * LFBluetoothLeManager.getBleName(). Bound addresses are reported at once as found devices, and
 * the rest go through handleBroadcastData. The scanning flag is shared by scanLeDevice, stopScan,
 * the timeout runnable and onScanFailed.
 */
package lorrara.lefu.com.lf_ble_sdk.ble.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.ble.LFBluetoothLeManager;
import lorrara.lefu.com.lf_ble_sdk.constant.BLEConstant;
import lorrara.lefu.com.lf_ble_sdk.dataParser.DataParserUtil;
import lorrara.lefu.com.lf_ble_sdk.dataParser.Device;
import lorrara.lefu.com.lf_ble_sdk.utils.Tools;

import java.util.List;

/**
 * 使用标准的 LE 扫描仪
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothLeScannerH implements IBluetoothScanner {

    private BluetoothLeScanner leScanner;
    /**
     * Set just before startScan and cleared by stopScan, the timeout runnable or onScanFailed;
     * while it is true, scanLeDevice does nothing, so a second call cannot start a second scan.
     */
    private boolean scanning = false;
    /**
     * 扫描结果通过该 Handler 发送
     */
    private final Handler handler;
    private ScanSettings scanSettings;
    /**
     * Kept so the next scanLeDevice call can remove a timeout still pending from the previous scan
     * before posting its own.
     */
    private Runnable timeoutRunnable;

    /**
     * getBluetoothLeScanner() returns null while Bluetooth is off, so this scanner must be built
     * with the adapter enabled. Low-latency mode scans actively on its own. All-matches reports
     * every advertisement, so later weight broadcasts are seen, and a zero report delay delivers
     * results one at a time instead of batching them.
     */
    public BluetoothLeScannerH(Handler handler, BluetoothAdapter bluetoothAdapter) {
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        this.handler = handler;
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setReportDelay(0)
                .build();
    }

    /**
     * One callback object for the scanner's lifetime, because stopScan identifies the scan to end
     * by the callback that started it.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            final String name = device.getName();
            // Without a scan record there is neither a payload nor a fallback name, so the result
            // is dropped.
            if (result.getScanRecord() == null) {
                return;
            }
            String AdvertiseData = Tools.bytes2HexString(result.getScanRecord().getBytes());
            final String address = device.getAddress();
            String name2 = name;
            if (TextUtils.isEmpty(name) && result.getScanRecord().getBytes() != null && result.getScanRecord().getBytes().length > 0) {
                name2 = DataParserUtil.parseAdvertisedData(result.getScanRecord().getBytes()).getName();
            }
            if (!TextUtils.isEmpty(name2) && !TextUtils.isEmpty(address)) {
                if (name2.equals(BLEConstant.HEALTH_SCALE)
                        || name2.equals(BLEConstant.LF_SCALE)
                        || LFBluetoothLeManager.getBleName().equals(name2)) {
                    if (handler != null) {
                        String data = "";
                        if (name2.equals(BLEConstant.LF_SCALE)) {
                            data = DataParserUtil.getLFScaleBroadcastData(AdvertiseData);
                        } else {
                            data = DataParserUtil.getScaleBroadcastData(AdvertiseData);
                        }
                        //已绑定的设备直接上报发现设备
                        if (LFBluetoothLeManager.isBind(address)) {
                            sendFoundDevice(name2, address);
                        } else {
                            handleBroadcastData(data, name2, address);
                        }
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        // Clearing the flag lets a later scanLeDevice call start again; a timeout already posted
        // stays queued and still runs.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            scanning = false;
        }
    };

    /**
     * Used for bound devices and for unbound ones with an empty payload; the Device holds address
     * and name, with an empty string and "1.0" in its last two fields.
     */
    private void sendFoundDevice(String name, String address) {
        Message message5 = handler.obtainMessage(BLEConstant.STATUS_FOUND_DEVICE);
        message5.obj = new Device(address, name, "", "1.0");
        handler.sendMessage(message5);
    }

    /**
     * 处理广播包
     *
     * @param data
     * @param name
     * @param address
     */
    private void handleBroadcastData(String data, final String name, final String address) {
        // DISABLE_DATA is checked first and dropped silently, while an empty string falls through
        // to the found-device report at the end.
        if (data.equals(BLEConstant.DISABLE_DATA)) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            // Example: locked data sends STATUS_EXTRA_DATA at once and STATUS_FOUND_DEVICE 10 ms
            // later, so the handler sees the payload before the device; unlocked data sends only
            // STATUS_EXTRA_DATA.
            if (DataParserUtil.isLockByBroadcastData(data)) {
                Message message5 = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
                message5.obj = data;
                handler.sendMessage(message5);
                Message message ;
                message = handler.obtainMessage(BLEConstant.STATUS_FOUND_DEVICE);
                message.obj = new Device(address, name, "", "1.0");
                handler.sendMessageDelayed(message, 10);
                return;
            } else {
                Message message = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
                message.obj = data;
                handler.sendMessage(message);
            }
        } else {
            sendFoundDevice(name, address);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scanLeDevice(final long timeout) {
        // A call while scanning is ignored along with its timeout; a timeout of zero or less posts
        // nothing, so the scan runs until stopScan.
        if (!scanning) {
            handler.removeCallbacks(timeoutRunnable);
            if (timeout > 0) {
                // The runnable is stored in timeoutRunnable within the same expression so
                // removeCallbacks can find it on the next start; it runs on the Handler's thread.
                handler.postDelayed(timeoutRunnable = new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        scanning = false;
                        leScanner.stopScan(scanCallback);
                    }
                }, timeout);
            }
            scanning = true;
            // A null filter list lets every advertisement reach scanCallback, where the name
            // filtering happens.
            leScanner.startScan(null, scanSettings, scanCallback);
        }
    }

    @Override
    public void stopScan() {
        // Clears the flag even if no scan runs; a pending timeout is not removed here, only by the
        // next scanLeDevice.
        scanning = false;
        leScanner.stopScan(scanCallback);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

}
