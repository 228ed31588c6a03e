// Stand-in for the wearable OMS SDK's IWearableService binder interface (the health app's service); only an in-process binder is supported.
package com.heytap.wearable.oms.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.heytap.wearable.oms.common.Status;
import com.heytap.wearable.oms.internal.NodeParcelable;

public interface IWearableService extends IInterface {

    void addListener(String packageName, IWearableListener listener) throws RemoteException;

    NodeParcelable getNode(String packageName) throws RemoteException;

    /** Sends a message; the answer comes later through the listener's onAck(requestId, status). */
    Status sendMessage(String packageName, int requestId, String nodeId, String path, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IWearableService {

        public static IWearableService asInterface(IBinder binder) {
            return binder instanceof IWearableService ? (IWearableService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
