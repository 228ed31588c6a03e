// Stand-in for the QN scale SDK's BleScanService: instead of the radio, it "sees" the scales a test placed in range (addDevice) and reports them to running scans as local broadcasts.
package com.dravanex.qnble.scanner;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BleScanService extends Service {

    private static final Map<String, ScanResult> inRange = new LinkedHashMap<>();
    private static final Set<String> scans = new LinkedHashSet<>();
    private static Context appContext;

    public static boolean start(Context context) {
        appContext = context.getApplicationContext();
        return true;
    }

    public static boolean start(Context context, String notificationTitle, String notificationDesc) {
        return start(context);
    }

    public static void startScan(Context context, String scanId) {
        startScan(context, scanId, false);
    }

    /** Starts a scan under this id: the devices in range appear at once, later ones as they come. */
    public static void startScan(Context context, String scanId, boolean notCheckGps) {
        appContext = context.getApplicationContext();
        List<ScanResult> seen;
        synchronized (inRange) {
            scans.add(scanId);
            seen = new ArrayList<>(inRange.values());
        }
        send(new Intent("action_start_scan").putExtra("extra_scan_id", scanId));
        for (ScanResult r : seen) {
            appear(r);
        }
    }

    public static void stopScan(Context context, String scanId) {
        appContext = context.getApplicationContext();
        boolean wasScanning;
        synchronized (inRange) {
            wasScanning = scans.remove(scanId);
        }
        if (wasScanning) {
            send(new Intent("action_stop_scan").putExtra("extra_scan_id", scanId));
        }
    }

    // ---- stand-in controls, for tests: what is in radio range ----

    /** A device comes into range and advertises; running scans see it. */
    public static void addDevice(ScanResult device) {
        boolean scanning;
        synchronized (inRange) {
            inRange.put(device.getMac(), device);
            scanning = !scans.isEmpty();
        }
        if (scanning) {
            appear(device);
        }
    }

    public static void removeDevice(String mac) {
        synchronized (inRange) {
            inRange.remove(mac);
        }
    }

    /** The device in range with this address, or null (used by the connection stand-in). */
    public static ScanResult getDevice(String mac) {
        synchronized (inRange) {
            return inRange.get(mac);
        }
    }

    public static void reset() {
        synchronized (inRange) {
            inRange.clear();
            scans.clear();
        }
    }

    private static void appear(ScanResult device) {
        send(new Intent("action_device_appear").putExtra("extra_device_appear", device));
    }

    private static void send(Intent intent) {
        if (appContext != null) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
