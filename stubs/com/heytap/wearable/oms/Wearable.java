// Stand-in for the wearable OMS SDK's Wearable: the entry point to its clients.
package com.heytap.wearable.oms;

import android.content.Context;

import com.heytap.wearable.oms.internal.MessageClientImpl;
import com.heytap.wearable.oms.internal.NodeClientImpl;

public class Wearable {

    public static NodeClient getNodeClient(Context context) {
        return new NodeClientImpl(context);
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClientImpl(context);
    }
}
