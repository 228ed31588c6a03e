// Stand-in for the PP scale SDK's BleOptions: what a search is for (readings, or WiFi set-up with an SSID and password).
package com.peng.ppscale.business.ble;

public class BleOptions {

    public static class ScaleFeatures {
        public static final int FEATURES_ALL = 0xFFFF;
        public static final int FEATURES_CONFIG_WIFI = 0x0100;
    }

    final int featuresFlag;
    final String ssid;
    final String password;

    private BleOptions(Builder b) {
        featuresFlag = b.featuresFlag;
        ssid = b.ssid;
        password = b.password;
    }

    public static class Builder {
        private int featuresFlag = ScaleFeatures.FEATURES_ALL;
        private String ssid = "";
        private String password = "";

        public Builder setFeaturesFlag(int flag) {
            featuresFlag = flag;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public BleOptions build() {
            return new BleOptions(this);
        }
    }
}
