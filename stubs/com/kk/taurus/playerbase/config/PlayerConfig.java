// Stand-in for PlayerBase's PlayerConfig: the network-event switch (the stand-in produces no network events).
package com.kk.taurus.playerbase.config;

public class PlayerConfig {

    public static void setUseDefaultNetworkEventProducer(boolean use) {
    }
}
