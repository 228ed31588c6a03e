// Stand-in for the PP scale SDK's PPScale: searches among the scales a test placed in range (placeScale); a test's measure() call is a person on a scale, reported to searching instances as settling weight, then, a second later, the locked reading; a WiFi set-up search gets the scale's serial once the scale is found (the network it was given is kept: joinedWifi).
package com.peng.ppscale.business.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peng.ppscale.business.ble.listener.ProtocalFilterImpl;
import com.peng.ppscale.vo.PPBodyBaseModel;
import com.peng.ppscale.vo.PPBodyFatModel;
import com.peng.ppscale.vo.PPDeviceModel;
import com.peng.ppscale.vo.PPUserModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PPScale {

    private static final Map<String, String> inRange = new LinkedHashMap<>();
    private static final List<PPScale> searching = new ArrayList<>();
    /** The network (SSID and password) each scale was given in a WiFi set-up, by MAC address. */
    private static final Map<String, String> joined = new LinkedHashMap<>();
    /** How long a weight takes to settle before the scale locks the reading. */
    private static final long SETTLE_MS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final ProtocalFilterImpl filter;
    private final BleOptions options;
    private final List<String> macs;
    private final PPUserModel user;

    private PPScale(Builder b) {
        filter = b.filter;
        options = b.options;
        macs = b.macs;
        user = b.user;
    }

    public static class Builder {
        private ProtocalFilterImpl filter = new ProtocalFilterImpl();
        private BleOptions options = new BleOptions.Builder().build();
        private List<String> macs = new ArrayList<>();
        private PPUserModel user = new PPUserModel();

        public Builder(Context context) {
        }

        public Builder setProtocalFilterImpl(ProtocalFilterImpl filter) {
            this.filter = filter;
            return this;
        }

        public Builder setBleOptions(BleOptions options) {
            this.options = options;
            return this;
        }

        /** The scales (MAC addresses) to look for; empty: any scale (binding). */
        public Builder setDeviceList(List<String> macs) {
            this.macs = new ArrayList<>(macs);
            return this;
        }

        public Builder setUserModel(PPUserModel user) {
            this.user = user;
            return this;
        }

        public PPScale build() {
            return new PPScale(this);
        }
    }

    public void startSearchBluetoothScaleWithMacAddressList() {
        List<PPDeviceModel> found = new ArrayList<>();
        synchronized (inRange) {
            if (!searching.contains(this)) {
                searching.add(this);
            }
            for (Map.Entry<String, String> e : inRange.entrySet()) {
                if (wants(e.getKey())) {
                    found.add(new PPDeviceModel(e.getKey(), e.getValue()));
                }
            }
        }
        for (PPDeviceModel device : found) {
            found(device);
        }
    }

    /** Drops the connection to a scale; the stand-in's scales report by advertising, so there is none. */
    public void disConnect() {
    }

    public void stopSearch() {
        synchronized (inRange) {
            searching.remove(this);
        }
    }

    // ---- stand-in controls, for tests ----

    /** A scale comes into range (and is found by searches that want it). */
    public static void placeScale(String mac, String name) {
        List<PPScale> now;
        synchronized (inRange) {
            inRange.put(mac, name);
            now = new ArrayList<>(searching);
        }
        for (PPScale s : now) {
            if (s.wants(mac)) {
                s.found(new PPDeviceModel(mac, name));
            }
        }
    }

    /** A person steps on the scale: false when the scale is not in range. */
    public static boolean measure(String mac, double weightKg, int impedance) {
        String name;
        List<PPScale> now;
        synchronized (inRange) {
            name = inRange.get(mac);
            now = new ArrayList<>(searching);
        }
        if (name == null) {
            return false;
        }
        PPDeviceModel device = new PPDeviceModel(mac, name);
        for (PPScale s : now) {
            if (s.wants(mac)) {
                s.reading(device, weightKg, impedance);
            }
        }
        return true;
    }

    public static void reset() {
        synchronized (inRange) {
            inRange.clear();
            searching.clear();
            joined.clear();
        }
    }

    /** The network a scale was given, "ssid/password", or null. */
    public static String joinedWifi(String mac) {
        return joined.get(mac);
    }

    private boolean wants(String mac) {
        return macs.isEmpty() || macs.contains(mac);
    }

    private boolean configuresWifi() {
        return options.featuresFlag == BleOptions.ScaleFeatures.FEATURES_CONFIG_WIFI;
    }

    private void found(final PPDeviceModel device) {
        if (configuresWifi() && filter.getConfigWifiInterface() != null && !options.ssid.isEmpty()) {
            joined.put(device.getDeviceMac(), options.ssid + "/" + options.password);
            main.post(new Runnable() {
                @Override
                public void run() {
                    filter.getConfigWifiInterface().monitorConfigState(
                            "SN" + device.getDeviceMac().replace(":", ""), device);
                }
            });
        }
    }

    private void reading(final PPDeviceModel device, final double weightKg, final int impedance) {
        if (configuresWifi()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (filter.getProcessDataInterface() != null) {
                    filter.getProcessDataInterface().monitorProcessData(new PPBodyBaseModel(weightKg), device);
                }
            }
        });
        // The reading locks once the weight has settled, a moment after the first weights.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean still;
                synchronized (inRange) {
                    still = searching.contains(PPScale.this);
                }
                if (still && filter.getLockDataInterface() != null) {
                    filter.getLockDataInterface().monitorLockData(
                            new PPBodyFatModel(weightKg, impedance, device.getDeviceName(), user, device.getDeviceMac()), device);
                }
            }
        }, SETTLE_MS);
    }
}
