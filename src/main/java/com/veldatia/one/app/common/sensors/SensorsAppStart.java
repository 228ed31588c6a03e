package com.veldatia.one.app.common.sensors;

/**
 * An app link opened from the launch advert: the screen it opens reports the advert as its source.
 */
public class SensorsAppStart {

    public static void sensor(String url) {
        SensorsHomePop.sensor(url, "launch_ad");
    }
}
