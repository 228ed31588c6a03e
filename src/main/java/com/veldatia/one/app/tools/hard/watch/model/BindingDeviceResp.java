/*
 * Holds a bound-device list that starts empty, not null, plus a display flag and tips text.
 */
package com.veldatia.one.app.tools.hard.watch.model;

import com.belnofen.common_library.model.other.BindingDevice;

import java.util.ArrayList;
import java.util.List;

public class BindingDeviceResp {
    public List<BindingDevice> bands = new ArrayList<>();
    public boolean display_smart_watch;
    public String support_watch_tips;
}
