package lorrara.lefu.com.lf_ble_sdk.ble;

import lorrara.lefu.com.lf_ble_sdk.dataParser.Device;

/**
 * LFBluetoothLeManager passes an empty dataStr for pure state changes and a null device on
 * disconnect.
 */
public interface IBluetoothLeListener {

    /**
     * 数据及连接状态回调
     *
     * @param dataStr                数据
     * @param device                 设备
     * @param supportBluetoothIndail 连接状态：0未连接，1连接中，2已连接，3已发现服务
     */
    void dealData(String dataStr, Device device, int supportBluetoothIndail);

    /**
     * 权限回调
     */
    void onAllGranted(boolean isgranted);
}
