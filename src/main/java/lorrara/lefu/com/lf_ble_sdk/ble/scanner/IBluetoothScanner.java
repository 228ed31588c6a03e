package lorrara.lefu.com.lf_ble_sdk.ble.scanner;

/**
 * 蓝牙BLE扫描 接口类
 */
public interface IBluetoothScanner {

    /**
     * 扫描带有时间间隔
     * 时间到后将停止接受蓝牙搜索
     *
     * @param timeout 扫描间隔，小于或者等于0的话，扫描不会停止
     */
    public void scanLeDevice(final long timeout);

    /**
     * 停止搜索 扫描
     */
    public void stopScan();

    /**
     * 判断是否搜索
     */
    public boolean isScanning();

}
