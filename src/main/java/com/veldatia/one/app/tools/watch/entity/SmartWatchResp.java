package com.veldatia.one.app.tools.watch.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /api/v1/smart_devices/watch_list: the watches the app supports and whether each is
 * bound.
 */
public class SmartWatchResp {
    public List<SmartWatchesData> smart_watches = new ArrayList<>();
}
