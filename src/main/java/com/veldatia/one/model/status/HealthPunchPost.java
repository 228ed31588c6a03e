/*
 * A post descriptor with a nested AttachActivity, passed between Android components as a
 * Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them: int, string, int, int, string, then the nested parcelable. Changing one side without the
 * other shifts every later read onto the wrong field. AttachActivity follows the same rule for its
 * own int and string.
 */
package com.veldatia.one.model.status;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthPunchPost implements Parcelable {
    public int     id;
    public String  shortTitle;
    public int     post_channel_id;
    public int     required_checkin_count;
    public String  TAG;
    public AttachActivity attachActivity;

    public HealthPunchPost() {

    }

    /**
     * Reads in writeToParcel order; the class loader lets readParcelable find AttachActivity's
     * CREATOR.
     */
    protected HealthPunchPost(Parcel in) {
        id = in.readInt();
        shortTitle = in.readString();
        post_channel_id = in.readInt();
        required_checkin_count = in.readInt();
        TAG = in.readString();
        attachActivity = in.readParcelable(AttachActivity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(shortTitle);
        dest.writeInt(post_channel_id);
        dest.writeInt(required_checkin_count);
        dest.writeString(TAG);
        // Writes the nested object's class name before its fields so readParcelable can find its
        // CREATOR; a null attachActivity is read back as null.
        dest.writeParcelable(attachActivity, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable needs this static field; the framework uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<HealthPunchPost> CREATOR = new Creator<HealthPunchPost>() {
        @Override
        public HealthPunchPost createFromParcel(Parcel in) {
            return new HealthPunchPost(in);
        }

        @Override
        public HealthPunchPost[] newArray(int size) {
            return new HealthPunchPost[size];
        }
    };

    /**
     * Nested id and type pair, parceled as int then string in both directions.
     */
    public static class AttachActivity implements Parcelable {
        public int    id;
        public String type;

        protected AttachActivity(Parcel in) {
            id = in.readInt();
            type = in.readString();
        }

        public AttachActivity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AttachActivity> CREATOR = new Creator<AttachActivity>() {
            @Override
            public AttachActivity createFromParcel(Parcel in) {
                return new AttachActivity(in);
            }

            @Override
            public AttachActivity[] newArray(int size) {
                return new AttachActivity[size];
            }
        };
    }
}
