/*
 * A period record stored in Realm and made Parcelable so it can be passed between Android
 * components. It holds start and end dates, cycle and duration, a server id and two booleans.
 * Every setter except setServer_id and setFlag clears flag, so flag stays true only until a later
 * field change. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.veldatia.period.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldatia.period.util.MoonDateFormatUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class PeriodRecord extends RealmObject implements Parcelable {

    /**
     * The String id is the Realm primary key.
     */
    @PrimaryKey
    private String id;
    /**
     * Starts at -1 and only changes through setServer_id.
     */
    private int server_id = -1;
    private Date start_on;
    private Date end_on;
    private int cycle;
    private int duration;
    private boolean flag;
    /**
     * This field is public, so assigning it directly skips the flag reset that setConfirm
     * performs.
     */
    public boolean isConfirm = false;

    public PeriodRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A stored -1 is turned back into
     * a null date.
     */
    protected PeriodRecord(Parcel in) {
        this.id = in.readString();
        this.server_id = in.readInt();
        long tmpStart_on = in.readLong();
        this.start_on = tmpStart_on == -1 ? null : new Date(tmpStart_on);
        long tmpEnd_on = in.readLong();
        this.end_on = tmpEnd_on == -1 ? null : new Date(tmpEnd_on);
        this.cycle = in.readInt();
        this.duration = in.readInt();
        // Booleans travel as bytes, and any non-zero byte reads as true.
        this.flag = in.readByte() != 0;
        this.isConfirm = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.flag = false;
    }

    public int getServer_id() {
        return server_id;
    }

    /**
     * Unlike the other data setters, this one leaves flag unchanged.
     */
    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public Date getStart_on() {
        return start_on;
    }

    public void setStart_on(Date start_on) {
        this.start_on = start_on;
        this.flag = false;
    }

    public Date getEnd_on() {
        return end_on;
    }

    public void setEnd_on(Date end_on) {
        this.end_on = end_on;
        this.flag = false;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
        this.flag = false;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        this.flag = false;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * The only way flag becomes true. Any following setId, setStart_on, setEnd_on, setCycle,
     * setDuration or setConfirm call clears it again.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
        this.flag = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.server_id);
        // A null date is written as -1 so the reader can tell it apart.
        dest.writeLong(this.start_on != null ? this.start_on.getTime() : -1);
        dest.writeLong(this.end_on != null ? this.end_on.getTime() : -1);
        dest.writeInt(this.cycle);
        dest.writeInt(this.duration);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isConfirm ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this to rebuild records from a Parcel through the protected constructor.
     */
    public static final Creator<PeriodRecord> CREATOR = new Creator<PeriodRecord>() {
        @Override
        public PeriodRecord createFromParcel(Parcel source) {
            return new PeriodRecord(source);
        }

        @Override
        public PeriodRecord[] newArray(int size) {
            return new PeriodRecord[size];
        }
    };

    /**
     * getYear, getMonth and getDay all derive from start_on and ignore end_on. What they return
     * for a null start_on depends on MoonDateFormatUtils.
     */
    public int getYear() {
        return MoonDateFormatUtils.getYear(start_on);
    }

    public int getMonth() {
        return MoonDateFormatUtils.getMonth(start_on);
    }

    public int getDay() {
        return MoonDateFormatUtils.getDay(start_on);
    }
}
