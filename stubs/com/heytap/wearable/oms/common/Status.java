// Stand-in for the wearable OMS SDK's Status: a result code (0 success) and message; a Status is itself a Result.
package com.heytap.wearable.oms.common;

import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Result, Parcelable {

    public static final Status SUCCESS = new Status(0, "success");
    public static final Status SERVICE_MISSING = new Status(1, "service missing");
    public static final Status SERVICE_DISABLED = new Status(2, "service disabled");
    public static final Status OMS_DISCONNECTED = new Status(3, "disconnected");
    public static final Status OMS_TIMEOUT = new Status(4, "timeout");
    public static final Status OMS_INTERRUPTED = new Status(5, "interrupted");
    public static final Status INTERNAL_ERROR = new Status(7, "internal error");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public String toString() {
        return "Status{" + statusCode + ", " + statusMessage + "}";
    }
}
