// Stand-in for the wearable OMS SDK's Result: an answer carrying its Status.
package com.heytap.wearable.oms.common;

public interface Result {
    Status getStatus();
}
