/*
 * Carries an attachment's title, picture, type, url and cover between Android components as a
 * Parcelable. A Parcel is read back by position, so writeToParcel and the protected Parcel
 * constructor must handle the five strings in the same order.
 */
package com.belnofen.common_library.model.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主题详情连接跳转页面
 */
public class AttachMent implements Parcelable {
    /**
     * Android uses this static CREATOR to rebuild instances; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<AttachMent> CREATOR = new Creator<AttachMent>() {
        @Override
        public AttachMent createFromParcel(Parcel source) {
            return new AttachMent(source);
        }

        @Override
        public AttachMent[] newArray(int size) {
            return new AttachMent[size];
        }
    };
    public String title;
    public String pic;
    public String type;
    public String url;
    public String cover;

    public AttachMent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.cover);
    }

    /**
     * Reads title, pic, type, url, cover in write order; reordering either side silently swaps
     * values.
     */
    protected AttachMent(Parcel in) {
        this.title = in.readString();
        this.pic = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
    }
}
