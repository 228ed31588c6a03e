// Stand-in for the wearable OMS SDK's MessageEventParcelable: a message event as it crosses the binder.
package com.heytap.wearable.oms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.wearable.oms.MessageEvent;

public class MessageEventParcelable implements MessageEvent, Parcelable {

    private final int requestId;
    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    public MessageEventParcelable(int requestId, String sourceNodeId, String path, byte[] data) {
        this.requestId = requestId;
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public String getSourceNodeId() {
        return sourceNodeId;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestId);
        dest.writeString(sourceNodeId);
        dest.writeString(path);
        dest.writeByteArray(data);
    }

    public static final Creator<MessageEventParcelable> CREATOR = new Creator<MessageEventParcelable>() {
        @Override
        public MessageEventParcelable createFromParcel(Parcel in) {
            return new MessageEventParcelable(in.readInt(), in.readString(), in.readString(), in.createByteArray());
        }

        @Override
        public MessageEventParcelable[] newArray(int size) {
            return new MessageEventParcelable[size];
        }
    };
}
