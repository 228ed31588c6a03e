// Stand-in for the PP scale SDK's PPProcessDateInterface: weights while the reading settles.
package com.peng.ppscale.business.ble.listener;

import com.peng.ppscale.vo.PPBodyBaseModel;
import com.peng.ppscale.vo.PPDeviceModel;

public interface PPProcessDateInterface {
    void monitorProcessData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);
}
