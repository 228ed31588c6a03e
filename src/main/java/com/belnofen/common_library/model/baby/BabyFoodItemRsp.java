/*
 * A food item model that can travel in an Intent or Bundle as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same seven fields in the same order, and CREATOR rebuilds
 * items through that constructor.
 */
package com.belnofen.common_library.model.baby;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyFoodItemRsp implements Parcelable {
    public String name;
    public String feedback;
    public String code;
    public String mid_photo_url;
    public String start_time;
    public boolean isCheck;
    public int food_id;

    public BabyFoodItemRsp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side only misaligns every field after it.
     */
    protected BabyFoodItemRsp(Parcel in) {
        name = in.readString();
        feedback = in.readString();
        code = in.readString();
        mid_photo_url = in.readString();
        start_time = in.readString();
        // A boolean travels as one byte, so any non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
        food_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(feedback);
        dest.writeString(code);
        dest.writeString(mid_photo_url);
        dest.writeString(start_time);
        // Writes 1 for true and 0 for false, which matches the != 0 test on the read side.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(food_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static field, and the platform calls it to rebuild
     * single items and arrays.
     */
    public static final Creator<BabyFoodItemRsp> CREATOR = new Creator<BabyFoodItemRsp>() {
        @Override
        public BabyFoodItemRsp createFromParcel(Parcel in) {
            return new BabyFoodItemRsp(in);
        }

        @Override
        public BabyFoodItemRsp[] newArray(int size) {
            return new BabyFoodItemRsp[size];
        }
    };
}
