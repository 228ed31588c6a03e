/*
 * Scans for scale advertisements with the older BluetoothAdapter.startLeScan API and reports
 * matches through the supplied Handler. Names come from the device or, when that is empty, from
 * the scan record. A name is accepted if it equals HEALTH_SCALE, LF_SCALE, ENERGY_SCALE or the
 * manager's configured name. The payload is then routed by bind state: in bind status only bound
 * addresses reach handleScaleBroadcast, outside it every match goes to handleVersionBroadcast, and
 * a bound address under isBoohee() skips both and sends its raw payload. The scanning flag is
 * shared by scanLeDevice, stopScan and the timeout runnable.
 */
package lorrara.lefu.com.lf_ble_sdk.ble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.ble.LFBluetoothLeManager;
import lorrara.lefu.com.lf_ble_sdk.constant.BLEConstant;
import lorrara.lefu.com.lf_ble_sdk.dataParser.DataParserUtil;
import lorrara.lefu.com.lf_ble_sdk.dataParser.Device;
import lorrara.lefu.com.lf_ble_sdk.utils.Tools;

/**
 * 使用过时过滤扫描仪。按设备的设备名称进行筛选
 */
public class BluetoothLeScannerL implements IBluetoothScanner {
    private BluetoothAdapter adapter;
    /**
     * Set just before startLeScan and cleared by stopScan or the timeout; while it is true,
     * scanLeDevice does nothing.
     */
    private boolean scanning = false;
    /**
     * 扫描结果通过该 Handler 发送
     */
    private final Handler handler;

    public BluetoothLeScannerL(Handler handler, BluetoothAdapter bluetoothAdapter) {
        this.adapter = bluetoothAdapter;
        this.handler = handler;
    }

    /**
     * A single instance, because stopLeScan ends the scan started with the same callback object.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final String deviceName = device.getName();
            String AdvertiseData = Tools.bytes2HexString(scanRecord);
            final String address = device.getAddress();
            String name = deviceName;
            // When the system reports no name, the name is parsed from the advertisement bytes
            // instead.
            if (TextUtils.isEmpty(deviceName) && scanRecord != null && scanRecord.length > 0) {
                name = DataParserUtil.parseAdvertisedData(scanRecord).getName();
            }
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
                if (name.equals(BLEConstant.HEALTH_SCALE)
                        || name.equals(BLEConstant.LF_SCALE)
                        || name.equals(BLEConstant.ENERGY_SCALE)
                        || LFBluetoothLeManager.getBleName().equals(name)) {
                    if (handler != null) {
                        String data = "";
                        if (name.equals(BLEConstant.LF_SCALE)) {
                            data = DataParserUtil.getLFScaleBroadcastData(AdvertiseData);
                        } else {
                            data = DataParserUtil.getScaleBroadcastData(AdvertiseData);
                        }
                        // This path sends the payload without the empty and DISABLE_DATA checks
                        // that the two handlers below apply, so either value reaches the Handler.
                        if (LFBluetoothLeManager.isBoohee() && LFBluetoothLeManager.isBind(address)) {
                            Message message5 = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
                            message5.obj = data;
                            handler.sendMessage(message5);
                        } else {
                            //非绑定状态下处理广播包
                            if (!LFBluetoothLeManager.isIsBindStatus()) {
                                handleVersionBroadcast(name, address, data);
                            }
                            //绑定状态下只处理已绑定设备的称重广播
                            if (LFBluetoothLeManager.isBind(address) && LFBluetoothLeManager.isIsBindStatus()) {
                                handleScaleBroadcast(name, address, data);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 处理称重的广播包
     *
     * @param data
     * @param name
     * @param address
     */
    private void handleScaleBroadcast(String name, String address, String data) {
        // An empty payload is dropped here, so in bind status a bound device is reported as found
        // only when its payload is locked.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (data.equals(BLEConstant.DISABLE_DATA)) {
            return;
        }
        // Locked data sends the payload at once and the found device 10 ms later, so the handler
        // receives the data first; unlocked data gives only STATUS_EXTRA_DATA.
        if (DataParserUtil.isLockByBroadcastData(data)) {
            Message message5 = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
            message5.obj = data;
            handler.sendMessage(message5);
            Message message;
            message = handler.obtainMessage(BLEConstant.STATUS_FOUND_DEVICE);
            message
                    .obj = new Device(address, name,
                    "",
                    "1.0");
            handler.sendMessageDelayed(message, 10);
        } else {
            Message message = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
            message.obj = data;
            handler.sendMessage(message);
        }

    }

    /**
     * 处理广播包，需要时请求获取版本信息
     *
     * @param name     蓝牙名称
     * @param address  蓝牙地址
     * @param versions 广播数据
     */
    private void handleVersionBroadcast(String name, String address, String versions) {
        if (TextUtils.isEmpty(versions))
            return;
        if (versions.equals(BLEConstant.DISABLE_DATA)) {
            return;
        }
        // Example: locked data with isNeedGetVersionName() true sends only STATUS_EXTRA_DATA; with
        // it false, STATUS_EXTRA_DATA is followed by STATUS_FOUND_DEVICE 10 ms later.
        if (DataParserUtil.isLockByBroadcastData(versions)) {
            Message message5 = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
            message5.obj = versions;
            handler.sendMessage(message5);
            if (!LFBluetoothLeManager.isNeedGetVersionName()) {
                Message message = handler.obtainMessage(BLEConstant.STATUS_FOUND_DEVICE);
                message
                        .obj = new Device(address, name,
                        "",
                        "1.0");
                handler.sendMessageDelayed(message, 10);
            }

        } else if (LFBluetoothLeManager.isNeedGetVersionName()) {
            Message message = handler.obtainMessage(BLEConstant.STATUS_DEVICE_INFO);
            message
                    .obj = new Device(address, name,
                    "",
                    "1.0");
            handler.sendMessage(message);
        } else {
            Message message = handler.obtainMessage(BLEConstant.STATUS_EXTRA_DATA);
            message.obj = versions;
            handler.sendMessage(message);
        }
    }

    @Override
    public void scanLeDevice(final long timeout) {
        // A call while scanning is ignored along with its timeout; zero or less posts no timeout,
        // so the scan runs until stopScan.
        if (!scanning) {
            // 超时后停止扫描
            if (timeout > 0) {
                // The runnable is not kept, so stopScan cannot cancel it, and it stays queued
                // until it fires.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        adapter.stopLeScan(leScanCallback);
                    }
                }, timeout);
            }
            scanning = true;
            adapter.startLeScan(leScanCallback);
        }
    }

    @Override
    public void stopScan() {
        // Clears the flag even when no scan is running.
        scanning = false;
        adapter.stopLeScan(leScanCallback);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }
}
