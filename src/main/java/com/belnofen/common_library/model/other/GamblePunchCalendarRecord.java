/*
 * Carries one calendar day's date string and checked flag between Android components as a
 * Parcelable.
 */
package com.belnofen.common_library.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class GamblePunchCalendarRecord implements Parcelable {

    public static final Creator<GamblePunchCalendarRecord> CREATOR = new Creator<GamblePunchCalendarRecord>() {
        @Override
        public GamblePunchCalendarRecord createFromParcel(Parcel in) {
            return new GamblePunchCalendarRecord(in);
        }

        @Override
        public GamblePunchCalendarRecord[] newArray(int size) {
            return new GamblePunchCalendarRecord[size];
        }
    };
    public String date;
    public boolean checked;

    public GamblePunchCalendarRecord() {

    }

    /**
     * Reads the date and then a byte, in the order writeToParcel writes them; any nonzero byte
     * reads as true.
     */
    protected GamblePunchCalendarRecord(Parcel in) {
        date = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        // The boolean travels as a byte: true writes 1 and false writes 0, so 1 reads back as
        // true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
