/*
 * Carries a challenge between screens as a Parcelable. writeToParcel writes the fields in a fixed
 * order and the Parcel constructor reads them back in that same order, so a new field must go in
 * the same place in both. The data_source map is written as its size followed by key and flag
 * pairs, with -1 standing for a null map.
 */
package com.veldatia.model.chanllenge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A challenge of the status service. template names its kind ("clock_out", "walking", "wager",
 * "flex"); isJoined is set from the home's "joined" or the list's joined ids, not parsed.
 */
public class BaseChallenge implements Parcelable {
    public int                  id;
    public String               name;
    public String               title;
    public String               avatar_url;
    public String               template;
    public String               page_url;
    public boolean              open_discuss;
    public boolean              allow_discuss;
    public String               unit;
    public float                min;
    public float                max;
    /** the step sources the walking challenge takes ("ledongli", "xiaomi", ...) and whether each is on */
    public Map<String, Boolean> data_source;
    public boolean              isJoined;

    public BaseChallenge() {
    }

    protected BaseChallenge(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        avatar_url = in.readString();
        template = in.readString();
        page_url = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        open_discuss = in.readByte() != 0;
        allow_discuss = in.readByte() != 0;
        unit = in.readString();
        min = in.readFloat();
        max = in.readFloat();
        int size = in.readInt();
        // A size of -1 restores a null map rather than an empty one, so null and empty stay
        // distinct after the round trip.
        if (size >= 0) {
            data_source = new HashMap<>();
            for (int i = 0; i < size; i++) {
                data_source.put(in.readString(), in.readByte() != 0);
            }
        }
        // isJoined is not parsed, but it still rides along as the last byte, so the joined state
        // survives the trip.
        isJoined = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(avatar_url);
        dest.writeString(template);
        dest.writeString(page_url);
        dest.writeByte((byte) (open_discuss ? 1 : 0));
        dest.writeByte((byte) (allow_discuss ? 1 : 0));
        dest.writeString(unit);
        dest.writeFloat(min);
        dest.writeFloat(max);
        dest.writeInt(data_source == null ? -1 : data_source.size());
        if (data_source != null) {
            for (Map.Entry<String, Boolean> entry : data_source.entrySet()) {
                dest.writeString(entry.getKey());
                // A null value in the map is written as false, so it comes back as false rather
                // than null.
                dest.writeByte((byte) (Boolean.TRUE.equals(entry.getValue()) ? 1 : 0));
            }
        }
        dest.writeByte((byte) (isJoined ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild parcels of this class.
     */
    public static final Creator<BaseChallenge> CREATOR = new Creator<BaseChallenge>() {
        @Override
        public BaseChallenge createFromParcel(Parcel in) {
            return new BaseChallenge(in);
        }

        @Override
        public BaseChallenge[] newArray(int size) {
            return new BaseChallenge[size];
        }
    };
}
