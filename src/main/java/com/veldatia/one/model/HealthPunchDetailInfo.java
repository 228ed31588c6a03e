/*
 * Describes one punch activity, including its dates, counts, deposit, calendar and the user's
 * check-in state, and lets it be passed inside Android Parcels. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. That order is not the declaration
 * order: post_channel_id comes before joined_count and success_count. The nested CheckinUserInfo
 * is itself Parcelable and is written in place through writeParcelable. Calendar entries go
 * through GamblePunchCalendarRecord.CREATOR as a typed list.
 */
package com.veldatia.one.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import com.belnofen.common_library.model.other.GamblePunchCalendarRecord;

public class HealthPunchDetailInfo implements Parcelable {

    /**
     * id : 1
     * title : 正确吃早餐挑战
     * short_title : 正确吃早餐挑战
     * state : active
     * required_checkin_count : 100
     * opened_at : 2017-08-29T00:00:00.000+08:00
     * started_at : 2017-09-01T00:00:00.000+08:00
     * finished_at : 2017-09-15T00:00:00.000+08:00
     * joined_count : 0
     * success_count : 0
     * user_joined : false
     * checkin_user_info : {"id":1055,"state":"active","continue_days":0,"total_checkin_count":0}
     * post_channel_id : 48
     * activity_type : DtcCheckin
     */

    public int id;
    public String title;
    public String short_title;
    public String state;
    public String icon;
    public int required_checkin_count;
    public String intro_url;
    public String opened_at;
    public String started_at;
    public String finished_at;
    public int joined_count;
    public int success_count;
    public boolean user_joined;
    public boolean today_checkined;
    public int post_channel_id;
    public CheckinUserInfo checkin_user_info;
    public String activity_type;
    public String checkin_start;
    public String checkin_end;
    // 1-8
    public int schedule;
    // true 可以补签；false不能补签
    public boolean can_replenish;
    // 押金
    public int deposit;
    public String share_photo_url;
    public List<GamblePunchCalendarRecord> calendar;
    // 打卡类型，"tool" 为工具类打卡
    public String type;

    /**
     * No-argument constructor for building an instance field by field; every field starts at its
     * default until it is set.
     */
    public HealthPunchDetailInfo() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Any field added to one
     * method must be added at the same position in the other, or every later read shifts and
     * yields wrong values. Each boolean travels as one byte, and any nonzero byte means true.
     */
    protected HealthPunchDetailInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        short_title = in.readString();
        state = in.readString();
        icon = in.readString();
        required_checkin_count = in.readInt();
        intro_url = in.readString();
        opened_at = in.readString();
        started_at = in.readString();
        finished_at = in.readString();
        post_channel_id = in.readInt();
        joined_count = in.readInt();
        success_count = in.readInt();
        user_joined = in.readByte() != 0;
        today_checkined = in.readByte() != 0;
        // Uses CheckinUserInfo's class loader to find its CREATOR; a null written by
        // writeParcelable reads back as null.
        checkin_user_info = in.readParcelable(CheckinUserInfo.class.getClassLoader());
        activity_type = in.readString();
        checkin_start = in.readString();
        checkin_end = in.readString();
        share_photo_url = in.readString();
        schedule = in.readInt();
        can_replenish = in.readByte() != 0;
        deposit = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing calendar stays null after the round trip.
        calendar = in.createTypedArrayList(GamblePunchCalendarRecord.CREATOR);
        type = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of the requested size, with every slot null.
     */
    public static final Creator<HealthPunchDetailInfo> CREATOR =
            new Creator<HealthPunchDetailInfo>() {
                @Override
                public HealthPunchDetailInfo createFromParcel(Parcel in) {
                    return new HealthPunchDetailInfo(in);
                }

                @Override
                public HealthPunchDetailInfo[] newArray(int size) {
                    return new HealthPunchDetailInfo[size];
                }
            };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed parcel order that the Parcel constructor reads. For example,
     * user_joined true and today_checkined false are written as bytes 1 and 0, and the reader
     * turns them back into true and false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(short_title);
        dest.writeString(state);
        dest.writeString(icon);
        dest.writeInt(required_checkin_count);
        dest.writeString(intro_url);
        dest.writeString(opened_at);
        dest.writeString(started_at);
        dest.writeString(finished_at);
        dest.writeInt(post_channel_id);
        dest.writeInt(joined_count);
        dest.writeInt(success_count);
        dest.writeByte((byte) (user_joined ? 1 : 0));
        dest.writeByte((byte) (today_checkined ? 1 : 0));
        // Passes this call's flags on to the nested CheckinUserInfo.
        dest.writeParcelable(checkin_user_info, flags);
        dest.writeString(activity_type);
        dest.writeString(checkin_start);
        dest.writeString(checkin_end);
        dest.writeString(share_photo_url);
        dest.writeInt(schedule);
        dest.writeByte((byte) (can_replenish ? 1 : 0));
        dest.writeInt(deposit);
        // writeTypedList writes each GamblePunchCalendarRecord through its own writeToParcel,
        // after the element count.
        dest.writeTypedList(calendar);
        dest.writeString(type);
    }

    /**
     * Per-user check-in status within the activity, parcelled as a nested object inside
     * HealthPunchDetailInfo.
     */
    public static class CheckinUserInfo implements Parcelable {
        public int id;
        public String state;
        //连续打卡天数
        public int continue_days;
        //总共打卡天数
        public int total_checkin_count;
        public int joined_days;

        @Override
        public int describeContents() {
            return 0;
        }

        public CheckinUserInfo() {
        }

        /**
         * Reads id, state, continue_days, total_checkin_count, joined_days and can_checkin in the
         * same order writeToParcel writes them.
         */
        protected CheckinUserInfo(Parcel in) {
            id = in.readInt();
            state = in.readString();
            continue_days = in.readInt();
            total_checkin_count = in.readInt();
            joined_days = in.readInt();
            can_checkin = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(state);
            dest.writeInt(continue_days);
            dest.writeInt(total_checkin_count);
            dest.writeInt(joined_days);
            dest.writeByte((byte) (can_checkin ? 1 : 0));
        }

        /**
         * Lets readParcelable in the outer class rebuild this object; newArray only allocates.
         */
        public static final Creator<CheckinUserInfo> CREATOR = new Creator<CheckinUserInfo>() {
            @Override
            public CheckinUserInfo createFromParcel(Parcel in) {
                return new CheckinUserInfo(in);
            }

            @Override
            public CheckinUserInfo[] newArray(int size) {
                return new CheckinUserInfo[size];
            }
        };
        /**
         * Declared after CREATOR but still part of the parcel, where it is written and read last
         * as a single byte.
         */
        public boolean can_checkin;
    }

}
