/*
 * Wraps a smart_devices list of SmartDeviceData that starts empty rather than null.
 */
package com.veldatia.one.app.tools.hard.watch.model;

import java.util.ArrayList;
import java.util.List;

public class SmartDevicesResp {
    public List<SmartDeviceData> smart_devices = new ArrayList<>();
}
