/*
 * Event object carrying a single public UpdateInfo field to receivers.
 */
package com.veldatia.library.event;

import com.veldatia.library.update.UpdateInfo;

/**
 * 检查版本更新 event
 */
public class AppUpdateEvent {
    public UpdateInfo info;
}
