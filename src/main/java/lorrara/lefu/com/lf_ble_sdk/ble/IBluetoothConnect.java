/*
 * An abstract base that adds RSSI, read, write and notify hooks to the IBluetooth operations. Each
 * takes a device address except write, which takes raw bytes.
 */
package lorrara.lefu.com.lf_ble_sdk.ble;

/**
 * 直接连接设备
 */

public abstract class IBluetoothConnect implements IBluetooth{

    public abstract void readRssi(String address);
    public abstract void read(String address);
    public abstract void write(byte[] content);
    public abstract void notify(String address);
}
