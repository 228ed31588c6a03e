// Stand-in for the QN scale SDK's BleUser: the person measured (id, index on the scale, height cm, gender 1 male / 0 female, birthday).
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BleUser implements Parcelable {

    private String userId;
    private int userIndex;
    private int height;
    private int gender;
    private long birthday;

    public BleUser() {
    }

    public BleUser(String userId, int height, int gender, long birthday) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(userIndex);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeLong(birthday);
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            BleUser u = new BleUser(in.readString(), 0, 0, 0);
            u.userIndex = in.readInt();
            u.height = in.readInt();
            u.gender = in.readInt();
            u.birthday = in.readLong();
            return u;
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
