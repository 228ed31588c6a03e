// Stand-in for the wearable OMS SDK's NodeParcelable: a node as it crosses the binder: id, name, whether it is connected, and the status of the lookup.
package com.heytap.wearable.oms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.wearable.oms.Node;
import com.heytap.wearable.oms.common.Status;

public class NodeParcelable implements Node, Parcelable {

    private final String id;
    private final String displayName;
    private final boolean connected;
    private final Status status;

    public NodeParcelable(String id, String displayName, boolean connected) {
        this(id, displayName, connected, Status.SUCCESS);
    }

    /** No node: the lookup failed with this status. */
    public NodeParcelable(Status status) {
        this(null, null, false, status);
    }

    private NodeParcelable(String id, String displayName, boolean connected, Status status) {
        this.id = id;
        this.displayName = displayName;
        this.connected = connected;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public boolean isConnected() {
        return connected && status.isSuccess();
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeInt(connected ? 1 : 0);
        dest.writeParcelable(status, flags);
    }

    public static final Creator<NodeParcelable> CREATOR = new Creator<NodeParcelable>() {
        @Override
        public NodeParcelable createFromParcel(Parcel in) {
            return new NodeParcelable(in.readString(), in.readString(), in.readInt() == 1,
                    in.<Status>readParcelable(Status.class.getClassLoader()));
        }

        @Override
        public NodeParcelable[] newArray(int size) {
            return new NodeParcelable[size];
        }
    };
}
