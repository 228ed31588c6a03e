/*
 * A community user model that can be parsed from JSON with Gson, passed between screens as a
 * Parcelable, and turned into display values: a drawable for its title tag and short text for
 * large counts. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.belnofen.common_library.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnofen.common_library.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 社区用户
 */
public class StatusUser implements Parcelable {
    public int     id;
    public String  user_key;
    public String  user_name;
    public String  nickname;
    public String  avatar_url;
    public String  description;
    public String  title;
    public boolean light;
    public boolean following;
    public boolean is_vip;
    public int     post_count;
    public int     envious_count;
    public int     following_count;
    public int     follower_count;
    public int     joined_checkin_activities_count;

    public StatusUser() {
    }

    /**
     * Reads in write order: one int, six strings, three booleans stored as bytes, then five ints.
     */
    protected StatusUser(Parcel in) {
        id = in.readInt();
        user_key = in.readString();
        user_name = in.readString();
        nickname = in.readString();
        avatar_url = in.readString();
        description = in.readString();
        title = in.readString();
        // A boolean is stored as a byte, and any non-zero byte reads back as true.
        light = in.readByte() != 0;
        following = in.readByte() != 0;
        is_vip = in.readByte() != 0;
        post_count = in.readInt();
        envious_count = in.readInt();
        following_count = in.readInt();
        follower_count = in.readInt();
        joined_checkin_activities_count = in.readInt();
    }

    /**
     * Parcelable requires this static field. The platform calls it to rebuild users and arrays of
     * users.
     */
    public static final Creator<StatusUser> CREATOR = new Creator<StatusUser>() {
        @Override
        public StatusUser createFromParcel(Parcel in) {
            return new StatusUser(in);
        }

        @Override
        public StatusUser[] newArray(int size) {
            return new StatusUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(user_key);
        dest.writeString(user_name);
        dest.writeString(nickname);
        dest.writeString(avatar_url);
        dest.writeString(description);
        dest.writeString(title);
        // Stores each boolean as 1 or 0, which matches the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (light ? 1 : 0));
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeByte((byte) (is_vip ? 1 : 0));
        dest.writeInt(post_count);
        dest.writeInt(envious_count);
        dest.writeInt(following_count);
        dest.writeInt(follower_count);
        dest.writeInt(joined_checkin_activities_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for a null object. Otherwise Gson maps the object's text through the no-arg
     * constructor, so any field missing from the JSON keeps its Java default.
     */
    public static StatusUser parseUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json.toString(), StatusUser.class);
    }

    /**
     * The TypeToken keeps the ArrayList<StatusUser> type for Gson. A null string or a JSON null
     * gives null, not an empty list.
     */
    public static ArrayList<StatusUser> parseUsers(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<StatusUser>>() {
        }.getType());
    }

    /**
     * 返回用户头像标签
     */
    public int getAvatarTagResource() {
        // Without a title there is no tag, and 0 is returned, the same value as for an unknown
        // title.
        if (title == null) {
            return 0;
        }
        // A switch on a String compares with equals, so case matters: "Donor" goes to the default
        // branch.
        switch (title) {
            case "donor":
                return R.drawable.ic_gamble_head_sign;
            case "event_donor":
                return R.drawable.user_title_event_and_donor;
            case "validated":
                return R.drawable.user_title_validated;
            case "moderator":
                return R.drawable.ic_topics_moderators;
            case "event":
                return R.drawable.user_title_event;
            default:
                return 0;
        }
    }

    /**
     * Counts of ten thousand and more are shown in 万 with one decimal.
     */
    public static String displayCount(int count) {
        // Counts below ten thousand, negative ones included, are shown as plain digits, so 9999
        // gives "9999".
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Divides as a float and rounds to one decimal place. 12345 becomes 1.2345 and is shown as
        // "1.2万", while 99999 becomes 9.9999 and is shown as "10.0万". Locale.CHINA keeps the dot
        // as the decimal separator.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
