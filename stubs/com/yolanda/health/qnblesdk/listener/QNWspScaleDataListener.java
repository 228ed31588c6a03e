// Stand-in for the QN scale SDK's QNWspScaleDataListener: a WiFi scale's listener, also told when it registered the user.
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNUser;

public interface QNWspScaleDataListener extends QNScaleDataListener {
    void wspRegisterUserComplete(QNBleDevice device, QNUser user);
}
