// Stand-in for the QN scale SDK's ScaleMeasuredBean: a measurement with the user it belongs to; generate() gives the finished copy (BMI filled in from the user's height).
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleMeasuredBean implements Parcelable {

    private BleScaleData data;
    private BleUser user;
    private int scaleProtocolType;

    public ScaleMeasuredBean() {
    }

    public ScaleMeasuredBean(BleScaleData data, BleUser user) {
        this.data = data;
        this.user = user;
    }

    public BleScaleData getData() {
        return data;
    }

    public BleUser getUser() {
        return user;
    }

    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    /** A finished copy, or null when there is no measurement to finish. */
    public ScaleMeasuredBean generate() {
        if (data == null) {
            return null;
        }
        ScaleMeasuredBean copy = new ScaleMeasuredBean(data.copy(), user);
        copy.scaleProtocolType = scaleProtocolType;
        BleScaleData d = copy.data;
        if (d.getBmi() == 0 && user != null && user.getHeight() > 0) {
            double m = user.getHeight() / 100.0;
            d.setBmi(Math.round(d.getWeight() / (m * m) * 10) / 10.0);
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(scaleProtocolType);
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            ScaleMeasuredBean b = new ScaleMeasuredBean(
                    in.<BleScaleData>readParcelable(BleScaleData.class.getClassLoader()),
                    in.<BleUser>readParcelable(BleUser.class.getClassLoader()));
            b.scaleProtocolType = in.readInt();
            return b;
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
