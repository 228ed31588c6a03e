// Stand-in for the old PP scale library's BleDataProtocoInterface: settling and locked readings, stored ones, device info.
package com.peng.ppscalelibrary.BleManager.Interface;

import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;
import com.peng.ppscalelibrary.BleManager.Model.LFPeopleGeneral;

public interface BleDataProtocoInterface {
    void progressData(LFPeopleGeneral peopleGeneral, BleDeviceModel deviceInfo);

    void lockedData(LFPeopleGeneral peopleGeneral, BleDeviceModel deviceInfo, boolean isLanding);

    void historyData(boolean isEnd, LFPeopleGeneral peopleGeneral, String time);

    void deviceInfo(BleDeviceModel deviceInfo);
}
