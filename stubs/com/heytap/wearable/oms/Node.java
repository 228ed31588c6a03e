// Stand-in for the wearable OMS SDK's Node: a connected device (id, name).
package com.heytap.wearable.oms;

public interface Node {
    String getId();

    String getDisplayName();
}
