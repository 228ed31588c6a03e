// Stand-in for the QN scale SDK's ScanResult: one advertisement seen by the scanner (address, name, signal, record).
package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {

    private final String mac;
    private final String localName;
    private final int rssi;
    private final ScanRecord scanRecord;

    public ScanResult(String mac, String localName, int rssi, byte[] scanRecord) {
        this.mac = mac;
        this.localName = localName;
        this.rssi = rssi;
        this.scanRecord = new ScanRecord(scanRecord);
    }

    public String getMac() {
        return mac;
    }

    public String getLocalName() {
        return localName;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(localName);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord.getBytes());
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in.readString(), in.readString(), in.readInt(), in.createByteArray());
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
