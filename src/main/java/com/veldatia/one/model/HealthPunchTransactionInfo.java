/*
 * One money transaction of a punch activity, covering price, pay and bonus types, payment time and
 * trade numbers, that can travel in an Android Parcel. The Parcel constructor and writeToParcel
 * handle all eight fields in declaration order, and CREATOR rebuilds instances from that stream.
 */
package com.veldatia.one.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthPunchTransactionInfo implements Parcelable {

    /**
     * id : 4
     * title : 测试测试
     * price : 1
     * pay_type : recharge
     * bonus_type : null
     * paid_at : 2018-08-16T11:13:20.000+08:00
     * transaction_no : null
     * out_trade_no : 20180816111320838438
     */

    public int id;
    public String title;
    public int price;
    public String pay_type;
    public String bonus_type;
    public String paid_at;
    public String transaction_no;
    public String out_trade_no;

    /**
     * This protected Parcel constructor is the only constructor; the class declares no no-argument
     * constructor. Its reads must stay in the same order as the writes in writeToParcel, or later
     * fields pick up the wrong values.
     */
    protected HealthPunchTransactionInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        price = in.readInt();
        pay_type = in.readString();
        bonus_type = in.readString();
        paid_at = in.readString();
        transaction_no = in.readString();
        out_trade_no = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<HealthPunchTransactionInfo> CREATOR =
            new Creator<HealthPunchTransactionInfo>() {
                @Override
                public HealthPunchTransactionInfo createFromParcel(Parcel in) {
                    return new HealthPunchTransactionInfo(in);
                }

                @Override
                public HealthPunchTransactionInfo[] newArray(int size) {
                    return new HealthPunchTransactionInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(price);
        dest.writeString(pay_type);
        dest.writeString(bonus_type);
        dest.writeString(paid_at);
        dest.writeString(transaction_no);
        dest.writeString(out_trade_no);
    }
}
