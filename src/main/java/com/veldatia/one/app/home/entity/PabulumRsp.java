/*
 * Carries a group name and a list of member entries through Android Parcels. Each MembersBean
 * writes and reads its four strings in one fixed order. PabulumRsp writes its name and then its
 * member list with writeTypedList, and its Parcel constructor reads them back, using
 * MembersBean.CREATOR for each element. Getters and setters expose the fields directly, and
 * toString prints every field.
 */
package com.veldatia.one.app.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PabulumRsp implements Parcelable {

    private String        group_name;
    private List<MembersBean> members;

    /**
     * Reads must follow the writeToParcel order exactly, name first and then the typed list;
     * swapping the two would misread the parcel.
     */
    protected PabulumRsp(Parcel in) {
        group_name = in.readString();
        // createTypedArrayList rebuilds each element through MembersBean.CREATOR, and a null list
        // written by writeTypedList comes back as null.
        members = in.createTypedArrayList(MembersBean.CREATOR);
    }

    /**
     * The no-argument constructor leaves both fields null, so getMembers returns null until
     * setMembers is called.
     */
    public PabulumRsp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_name);
        dest.writeTypedList(members);
    }

    /**
     * Static CREATOR that Android requires to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PabulumRsp> CREATOR = new Creator<PabulumRsp>() {
        @Override
        public PabulumRsp createFromParcel(Parcel in) {
            return new PabulumRsp(in);
        }

        @Override
        public PabulumRsp[] newArray(int size) {
            return new PabulumRsp[size];
        }
    };

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return "PabulumRsp{" +
                "group_name='" + group_name + '\'' +
                ", members=" + members +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One member entry made of four strings, each of which may be null.
     */
    public static class MembersBean implements Parcelable {

        private String cn_name;
        private String en_name;
        private String unit_name;
        private String amount;

        public MembersBean() {
        }

        /**
         * Reads cn_name, en_name, unit_name and amount in that order, mirroring writeToParcel; a
         * new field must be added at the same position in both methods.
         */
        protected MembersBean(Parcel in) {
            cn_name = in.readString();
            en_name = in.readString();
            unit_name = in.readString();
            amount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cn_name);
            dest.writeString(en_name);
            dest.writeString(unit_name);
            dest.writeString(amount);
        }


        public static final Creator<MembersBean> CREATOR = new Creator<MembersBean>() {
            @Override
            public MembersBean createFromParcel(Parcel in) {
                return new MembersBean(in);
            }

            @Override
            public MembersBean[] newArray(int size) {
                return new MembersBean[size];
            }
        };

        public String getCn_name() {
            return cn_name;
        }

        public void setCn_name(String cn_name) {
            this.cn_name = cn_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "MembersBean{" +
                    "cn_name='" + cn_name + '\'' +
                    ", en_name='" + en_name + '\'' +
                    ", unit_name='" + unit_name + '\'' +
                    ", amount=" + amount +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
