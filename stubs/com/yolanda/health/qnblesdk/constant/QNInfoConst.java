// Stand-in for the QN scale SDK's QNInfoConst: the Bluetooth names its scales advertise under.
package com.yolanda.health.qnblesdk.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QNInfoConst {
    public static final List<String> QN_DEVICE_BLE_NAMES = Collections.unmodifiableList(
            Arrays.asList("QN-Scale", "QN-Scale1", "BH20F", "KitchenScale"));
}
