/*
 * Describes one scanned scale: its address, name, model, on/off state, signal strength, raw
 * advertisement and protocol type. The scan constructor reads the advertisement entry of type
 * 0xFF, but only for recognised scale names, to get a four-hex-digit model code and a power state.
 * When no known layout matches, it falls back to a per-device cache file. ModelInfo.of turns name
 * plus code into model, protocol type and the code kept in cacheFile, which saveModelInfo writes
 * to that cache and loadModelInfo reads back. Devices compare by MAC, and parcelling writes and
 * reads the fields in one fixed order.
 */
package com.torvavio.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torvavio.ble.utils.DeviceCacheUtils;
import com.torvavio.ble.utils.EncryptUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 代表一个体脂秤,包括首次搜索到一个体脂秤时,必须的所有信息
 *
 */
public class QNBleDevice implements Parcelable {
    /**
     * The two values deviceState takes; the scan constructor starts at ON and switches to OFF only
     * on the first advertisement layout.
     */
    public static final int DEVICE_STATE_OFF = 0;
    public static final int DEVICE_STATE_ON = 1;
    String mac;// 设备的唯一识别码
    String deviceName;// 设备名称
    String model = "";// 设备的型号

    int deviceState;// 等于1时为打开状态

    int rssi;
    BluetoothDevice bluetoothDevice;
    byte[] record;
    /**
     * Set to 3 during scan construction and then replaced by ModelInfo; isProtocolV2 tests for 2.
     */
    int protocolType;
    /**
     * Holds the model code from ModelInfo; saveModelInfo writes it to disk, and loadModelInfo
     * treats a non-null value as already loaded.
     */
    String cacheFile;

    /**
     * Only a name exactly equal to one of these has its advertisement parsed; any other name keeps
     * model code "0000".
     */
    private List<String> supportedModelNames = Arrays.asList("QN-Scale", "BH-ScaleA", "QN-Scale1");

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        public QNBleDevice createFromParcel(Parcel source) {
            return new QNBleDevice(source);
        }

        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

    String readCachedModel(Context context) {
        String file = buildModelPath(context);
        return DeviceCacheUtils.read(file);
    }

    boolean isProtocolV2() {
        return protocolType == 2;
    }

    /**
     * Runs only while cacheFile is null, so calls after a successful load skip the disk; if
     * ModelInfo yields a null code, the next call reads the cache again.
     */
    void loadModelInfo(Context context) {
        if (cacheFile == null) {
            cacheFile = readCachedModel(context);
            ModelInfo modelInfo = ModelInfo.of(deviceName, cacheFile);
            this.model = modelInfo.model;
            this.protocolType = modelInfo.protocolType;
            this.cacheFile = modelInfo.code;
        }
    }

    /**
     * Writes nothing when no code was resolved.
     */
    void saveModelInfo(Context context) {
        if (cacheFile != null) {
            String file = buildModelPath(context);
            DeviceCacheUtils.write(cacheFile, file);
        }
    }

    /**
     * The MAC goes through EncryptUtils before becoming the file name, giving one cache file per
     * device under the root's model/ folder.
     */
    private String buildModelPath(Context context) {
        return DeviceCacheUtils.getRootPath(context) + "model/" + EncryptUtils.encode(mac);
    }

    /**
     * Uses the system's Bluetooth name as deviceName and leaves model "", protocolType 0 and
     * deviceState 0, which equals DEVICE_STATE_OFF.
     */
    public QNBleDevice(BluetoothDevice device) {
        this(device.getName(), device);
    }

    /**
     * Builds the advertisement parser from the same raw record it stores.
     */
    public QNBleDevice(Context contex, BluetoothDevice device, int rssi, byte[] record) {
        this(contex, device, rssi, record, new AdvertisementParser(record));
    }

    QNBleDevice(Context ctx, BluetoothDevice device, int rssi, byte[] record, AdvertisementParser parser) {
        mac = device.getAddress();

        deviceName = device.getName();
        // The system name wins; the name from the advertisement is used only when the system has
        // none.
        if (deviceName == null) {
            deviceName = parser.getName();
        }
        this.bluetoothDevice = device;
        protocolType = 3;
        this.record = record;
        this.rssi = rssi;

        // Code kept for names outside supportedModelNames.
        String modelCode = "0000";
        deviceState = DEVICE_STATE_ON;
        if (supportedModelNames.contains(deviceName)) {
            ScanRecordData data = parser.findData((byte) 0xFF);
            // First layout: at least 12 bytes beginning FF FF. Bytes 2 and 3 become the code, so
            // 0x01 and 0xAB give "01AB"; byte 5 equal to 1 marks the scale off.
            if (data != null && data.length >= 12 && data.bytes[0] == (byte) 0xFF && data.bytes[1] == (byte) 0xFF) {
                modelCode = String.format("%02X%02X", data.bytes[2], data.bytes[3]);
                if (data.bytes[5] == 1) {
                    deviceState = DEVICE_STATE_OFF;
                }
            } else if (data != null && data.bytes.length >= 5 && data.bytes[1] == 1 && data.bytes[0] == (byte) 0xA8) {
                modelCode = String.format("%02X%02X", data.bytes[3], data.bytes[4]);
            } else {
                // Neither layout matched, so the code comes from this device's cache file, as left
                // by an earlier saveModelInfo.
                modelCode = readCachedModel(ctx);
            }
        }
        // Model and protocol are derived from name and code together, overwriting the protocol
        // value set above.
        ModelInfo modelInfo = ModelInfo.of(deviceName, modelCode);
        this.model = modelInfo.model;
        this.protocolType = modelInfo.protocolType;
        this.cacheFile = modelInfo.code;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side requires
     * changing the other.
     */
    protected QNBleDevice(Parcel in) {
        this.mac = in.readString();
        this.deviceName = in.readString();
        this.model = in.readString();
        this.deviceState = in.readInt();
        this.protocolType = in.readInt();
        this.rssi = in.readInt();
        this.record = in.createByteArray();
        this.cacheFile = in.readString();
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public QNBleDevice() {
    }

    /**
     * Takes the name from the caller rather than from the device; model stays "" and deviceState
     * stays 0 (OFF).
     */
    public QNBleDevice(String deviceId, BluetoothDevice device) {
        mac = device.getAddress();
        deviceName = deviceId;
        bluetoothDevice = device;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the MAC alone, so the same scale seen again with a different rssi or
        // record is equal, matching hashCode.
        if (o == null || !(o instanceof QNBleDevice)) {
            return false;
        }
        return ((QNBleDevice) o).mac.equals(mac);
    }

    @Override
    public int hashCode() {
        // A null MAC hashes to 0.
        return mac == null ? 0 : mac.hashCode();
    }

    /**
     * 设备名称，相当于手机中的蓝牙设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 设备是否打开，1代表打开
     */
    public int getDeviceState() {
        return deviceState;
    }

    /**
     * 设备的Mac地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 设备型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 广播包
     */
    public byte[] getRecord() {
        return record;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.deviceName);
        dest.writeString(this.model);
        dest.writeInt(this.deviceState);
        dest.writeInt(this.protocolType);
        dest.writeInt(this.rssi);
        dest.writeByteArray(this.record);
        dest.writeString(this.cacheFile);
        // The BluetoothDevice is written last, as a Parcelable, using the same flags.
        dest.writeParcelable(this.bluetoothDevice, flags);
    }
}
