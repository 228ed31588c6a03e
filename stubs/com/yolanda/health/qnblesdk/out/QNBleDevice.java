// Stand-in for the QN scale SDK's QNBleDevice: a scale found by a scan (address, names, internal model, signal, type: 120 broadcast, 130 kitchen, 100 others).
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

public class QNBleDevice implements Parcelable {

    public static final int TYPE_NORMAL = 100;
    public static final int TYPE_BROADCAST = 120;
    public static final int TYPE_KITCHEN = 130;

    private String mac;
    private String name;
    private String bluetoothName;
    private String modeId;
    private int rssi;
    private int deviceType = TYPE_NORMAL;
    private boolean screenOn;

    public QNBleDevice() {
    }

    /** This device, filled from an advertisement; a scale advertises while its screen is on. */
    public QNBleDevice getBleDevice(ScanResult result) {
        mac = result.getMac();
        bluetoothName = result.getLocalName();
        name = result.getLocalName();
        modeId = ScaleBleUtils.decodeInternalModel(result);
        rssi = result.getRssi();
        deviceType = "KitchenScale".equals(name) ? TYPE_KITCHEN : TYPE_NORMAL;
        screenOn = true;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getModeId() {
        return modeId;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(bluetoothName);
        dest.writeString(modeId);
        dest.writeInt(rssi);
        dest.writeInt(deviceType);
        dest.writeInt(screenOn ? 1 : 0);
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            QNBleDevice d = new QNBleDevice();
            d.mac = in.readString();
            d.name = in.readString();
            d.bluetoothName = in.readString();
            d.modeId = in.readString();
            d.rssi = in.readInt();
            d.deviceType = in.readInt();
            d.screenOn = in.readInt() == 1;
            return d;
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };
}
