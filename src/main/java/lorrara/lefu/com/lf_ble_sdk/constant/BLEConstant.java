/*
 * Shared constants for the scale SDK: the advertised names the scanners accept, the no-data
 * payload value, Intent action strings, GATT UUIDs in Bluetooth base-UUID form with their short
 * 16-bit forms, connection state codes, and the Message.what codes the scanners post.
 */
package lorrara.lefu.com.lf_ble_sdk.constant;

/**
 * 蓝牙常量
 */
public interface BLEConstant {

    /**
     * 蓝牙扫描间隔  1小时
     */
    long SCAN_PERIOD = 60 * 60 * 1000;
    /**
     * The scanners compare advertised names to these with equals, so case and spacing must match
     * exactly.
     */
    String HEALTH_SCALE = "Health Scale";
    /**
     * Accepted by the name filter in BluetoothLeScannerL but not by the one in
     * BluetoothLeScannerH.
     */
    String ENERGY_SCALE = "Energy Scale";
    String LF_SCALE = "LFScale";
    String SMART_SCALE = "Smart Scale";
    String ELECTRONIC_SCALE = "Electronic Scale";
    String LEFU_SCALE = "Lefu Scale";
    /**
     * Same string as HEALTH_SCALE, so comparing against either constant gives the same result.
     */
    String CONNECT_SCALE = "Health Scale";

    /**
     * 蓝牙没数据预期字符串
     */
    String DISABLE_DATA = "0000000000000000000000";
    /**
     * 附加数据
     */
    String ACTION_EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * 数据可用广播动作
     */
    String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";

    /**
     * 广播2 版本信息
     */
    String DEVICE_INFO_DATA = "com.example.bluetooth.le.DEVICE_INFO";
    /**
     * 连接状态
     */
    String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    /**
     * 连接中状态
     */
    String ACTION_GATT_CONNECTING = "com.example.bluetooth.le.ACTION_GATT_CONNECTING";
    /**
     * 断开连接
     */
    String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";

    /**
     * 发现服务
     */
    String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    /**
     * 电量
     */
    String POWER_DATA = "com.example.bluetooth.le.POWER_DATA";

    /**
     * 写UUID
     */
    String WRITE_SERVICE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * 读UUID
     */
    String RED_SERVICE_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";


    String DEVICE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";

    /**
     * 设备信息 服务UUID
     */
    String DEVICE_INFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";

    /**
     * 设备信息 特征UUID
     */
    String DEVICE_INFO_CHARACTER_UUID = "00002a24-0000-1000-8000-00805f9b34fb";

    /**
     * 描述
     */
    String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Short forms of the UUIDs above: each equals characters 5 to 8 of its full UUID, for example
     * fff0 in DEVICE_SERVICE_UUID.
     */
    String STAFIX_FFF0 = "fff0";
    String STAFIX_FFF1 = "fff1";
    String STAFIX_FFF4 = "fff4";
    String STAFIX_180A = "180a";
    String STAFIX_2A24 = "2a24";
    String STAFIX_2902 = "2902";

    /**
     * 连接状态码
     */
    int STATE_DISCONNECTED = 0x00000101;
    /**
     * State codes run from 0x101 to 0x103 and the status codes below continue from 0x104, so no
     * two share a value.
     */
    int STATE_CONNECTED = 0x00000102;
    int STATE_CONNECTING = 0x00000103;

    /**
     * 返回码
     */
    /**
     * 称信息
     */
    int STATUS_EXTRA_DATA = 0x0000104;
    /**
     * 扫描到设备
     */
    int STATUS_FOUND_DEVICE = 0x0000105;
    /**
     * The scanners post STATUS_EXTRA_DATA, STATUS_FOUND_DEVICE and STATUS_DEVICE_INFO as
     * Message.what; this code sits between the last two.
     */
    int STATUS_FOUND_DEVICE_DATA = 0x0000106;
    /**
     * 版本信息
     */
    int STATUS_DEVICE_INFO = 0x0000107;

    /**
     * 蓝牙状态回调返回码
     */

    int REQUEST_ENABLE_BT = 2001;

}
