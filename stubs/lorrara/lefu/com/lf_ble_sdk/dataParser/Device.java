// Stand-in for the Lefu scale SDK's Device: a scale found or connected (address, name, firmware version, protocol version).
package lorrara.lefu.com.lf_ble_sdk.dataParser;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {

    private final String macAddress;
    private final String name;
    private final String version;
    private final String protocolVersion;

    public Device(String macAddress, String name, String version, String protocolVersion) {
        this.macAddress = macAddress;
        this.name = name;
        this.version = version;
        this.protocolVersion = protocolVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(protocolVersion);
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
