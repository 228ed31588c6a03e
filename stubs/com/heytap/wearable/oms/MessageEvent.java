// Stand-in for the wearable OMS SDK's MessageEvent: a message from a node (path, data).
package com.heytap.wearable.oms;

public interface MessageEvent {
    int getRequestId();

    String getSourceNodeId();

    String getPath();

    byte[] getData();
}
