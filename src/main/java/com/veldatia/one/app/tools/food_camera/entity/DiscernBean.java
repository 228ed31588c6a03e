/*
 * Carries a food-recognition request between Android components: picture path, type, picture Uri
 * and an optional meal type. Because it is Parcelable, writeToParcel and the Parcel constructor
 * must handle the four fields in the same order: path, type, Uri, meal type. Changing one side
 * without the other shifts values into the wrong fields. The three-argument constructor leaves
 * mealType null, and a null string written with writeString reads back as null.
 */
package com.veldatia.one.app.tools.food_camera.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DiscernBean implements Parcelable {
    private String picturePath;
    private String type;
    private Uri picUri;
    private String mealType;

    /**
     * Leaves mealType null for callers that have no meal.
     */
    public DiscernBean(Uri picUri, String picturePath, String type) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
    }

    public DiscernBean(Uri picUri, String picturePath, String type, String mealType) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
        this.mealType = mealType;
    }

    /**
     * Reads in exactly the order writeToParcel writes; Uri's class loader lets readParcelable
     * resolve the Uri type.
     */
    protected DiscernBean(Parcel in) {
        picturePath = in.readString();
        type = in.readString();
        picUri = in.readParcelable(Uri.class.getClassLoader());
        mealType = in.readString();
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

    /**
     * The platform rebuilds instances from a Parcel through this field; Parcelable requires the
     * name CREATOR.
     */
    public static final Creator<DiscernBean> CREATOR = new Creator<DiscernBean>() {
        @Override
        public DiscernBean createFromParcel(Parcel in) {
            return new DiscernBean(in);
        }

        @Override
        public DiscernBean[] newArray(int size) {
            return new DiscernBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The order must match the Parcel constructor; flags pass on to the Uri.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picturePath);
        dest.writeString(type);
        dest.writeParcelable(picUri, flags);
        dest.writeString(mealType);
    }
}
