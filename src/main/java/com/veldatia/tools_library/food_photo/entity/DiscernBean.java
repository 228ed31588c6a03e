/*
 * Holds a picture's Uri and file path, the recognition request type and the meal type. It can be
 * written to a Parcel and rebuilt from one through CREATOR.
 */
package com.veldatia.tools_library.food_photo.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc 确认页需要处理的数据
 */
public class DiscernBean implements Parcelable {

    private String picturePath;     // 文件路径
    private String type;            // 请求识别类型
    private String mealType;        // 用餐类型
    private Uri    picUri;          // 图像 Uri

    /**
     * This constructor leaves mealType null; use the four-argument form to set it.
     */
    public DiscernBean(Uri picUri, String picturePath, String type) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
    }

    public DiscernBean(Uri uri, String path, String type, String mealType) {
        this.picturePath = path;
        this.type = type;
        this.picUri = uri;
        this.mealType = mealType;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getPicUri() {
        return picUri;
    }

    public void setPicUri(Uri picUri) {
        this.picUri = picUri;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is path, type, Uri, then mealType, and the Parcel constructor must read
        // in exactly this order; changing either side would put values into the wrong fields.
        dest.writeString(this.picturePath);
        dest.writeString(this.type);
        // writeParcelable records the Uri's class, so the reader needs a class loader that can
        // load it.
        dest.writeParcelable(this.picUri, flags);
        dest.writeString(this.mealType);
    }

    protected DiscernBean(Parcel in) {
        this.picturePath = in.readString();
        this.type = in.readString();
        // Uri's class loader is supplied so the parcelled Uri can be rebuilt.
        this.picUri = in.readParcelable(Uri.class.getClassLoader());
        this.mealType = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a DiscernBean from a Parcel and to allocate typed arrays of
     * it.
     */
    public static final Creator<DiscernBean> CREATOR = new Creator<DiscernBean>() {
        @Override
        public DiscernBean createFromParcel(Parcel source) {
            return new DiscernBean(source);
        }

        @Override
        public DiscernBean[] newArray(int size) {
            return new DiscernBean[size];
        }
    };
}
