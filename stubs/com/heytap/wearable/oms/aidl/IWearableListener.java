// Stand-in for the wearable OMS SDK's IWearableListener binder interface (in-process: the service calls the Stub directly).
package com.heytap.wearable.oms.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.heytap.wearable.oms.common.Status;
import com.heytap.wearable.oms.internal.MessageEventParcelable;
import com.heytap.wearable.oms.internal.NodeParcelable;

public interface IWearableListener extends IInterface {

    void onAck(int syn, Status status) throws RemoteException;

    void onMessageReceived(MessageEventParcelable event) throws RemoteException;

    void onPeerConnected(NodeParcelable node) throws RemoteException;

    void onPeerDisconnected(NodeParcelable node) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, asInterface or descriptor.
     */
    abstract class Stub extends Binder implements IWearableListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
