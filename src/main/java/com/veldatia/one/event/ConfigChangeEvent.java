package com.veldatia.one.event;

import android.content.res.Configuration;

/**
 * Carries the new configuration after the screen rotated.
 */
public class ConfigChangeEvent {
    public Configuration newConfig;

    public ConfigChangeEvent(Configuration newConfig) {
        this.newConfig = newConfig;
    }
}
