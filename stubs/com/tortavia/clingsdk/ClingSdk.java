// Stand-in for the Cling band SDK's ClingSdk: scans the bands a test placed in range (placeBand), registers and connects to them without Bluetooth, and syncs the records a test gave the band (putBandData) into its own store, which the query calls read.
package com.tortavia.clingsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;
import com.tortavia.clingsdk.common.SdkUtils;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_DEVICE_INFO_CONTEXT;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_PROFILE;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_REMINDER_CONTEXT;
import com.tortavia.clingsdk.listener.OnBleListener;
import com.tortavia.clingsdk.listener.OnNetworkListener;
import com.tortavia.clingsdk.model.DayTotalDataModel;
import com.tortavia.clingsdk.model.DeviceConfiguration;
import com.tortavia.clingsdk.model.MinuteData;
import com.tortavia.clingsdk.model.TimeActivityModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ClingSdk {

    /** Error codes of the stand-in: 1 no app key, 2 band not in range. */
    public static final int ERROR_APP_KEY = 1;
    public static final int ERROR_NOT_IN_RANGE = 2;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Band> inRange = new LinkedHashMap<>();

    private static OnBleListener.OnBleDataListener dataListener;
    private static OnBleListener.OnDeviceConnectedListener connectListener;
    private static int deviceType;
    private static int registeredUser = -1;
    private static Band registered;
    private static Band connected;
    private static PERIPHERAL_USER_PROFILE userProfile;
    private static DeviceConfiguration configuration;
    private static int language;
    private static final List<PERIPHERAL_USER_REMINDER_CONTEXT> reminders = new ArrayList<>();
    private static final List<MinuteData> minutes = new ArrayList<>();
    private static final TreeSet<DayTotalDataModel> dayTotals = new TreeSet<>();
    private static final TreeSet<TimeActivityModel> bubbles = new TreeSet<>();

    private static class Band {
        final String mac;
        final String name;
        final String clingId;
        final List<MinuteData> minutes = new ArrayList<>();
        final List<DayTotalDataModel> dayTotals = new ArrayList<>();
        final List<TimeActivityModel> bubbles = new ArrayList<>();

        Band(String mac, String name) {
            this.mac = mac;
            this.name = name;
            this.clingId = mac.replace(":", "");
        }

        BluetoothDevice device() {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        }
    }

    public static void init(Context context, String appKey, String appSecret, final OnNetworkListener listener) {
        SdkUtils.setContext(context);
        // Only checks that key and secret are non-empty; no network request is made, yet the
        // result still comes through the listener, posted to the main thread.
        final boolean ok = appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSucceeded(null, null);
                } else {
                    listener.onFailed(ERROR_APP_KEY, "no app key");
                }
            }
        });
    }

    public static void start(Context context) {
        SdkUtils.setContext(context);
    }

    public static void stop(Context context) {
        disconnect();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setBleDataListener(OnBleListener.OnBleDataListener listener) {
        dataListener = listener;
    }

    public static void setDeviceConnectListener(OnBleListener.OnDeviceConnectedListener listener) {
        connectListener = listener;
    }

    public static void setClingDeviceType(int type) {
        deviceType = type;
    }

    public static int getClingDeviceType() {
        return deviceType;
    }

    /** Reports the bands in range; the stand-in's scan sees them all at once. */
    public static void startScan(int timeoutMs, final OnBleListener.OnScanDeviceListener listener) {
        // timeoutMs is ignored and every band gets a fixed signal strength of -60, so results do
        // not vary as a radio scan's would.
        final ArrayList<BluetoothDeviceInfo> found = new ArrayList<>();
        for (Band b : bands()) {
            found.add(new BluetoothDeviceInfo(b.device(), -60));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBleScanUpdated(found);
            }
        });
    }

    public static void stopScan() {
    }

    public static void registerDevice(final int userId, BluetoothDevice device,
                                      final OnBleListener.OnRegisterDeviceListener listener) {
        final Band band = band(device.getAddress());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (band == null) {
                    listener.onRegisterDeviceFailed(ERROR_NOT_IN_RANGE, "band not in range");
                    return;
                }
                registeredUser = userId;
                registered = band;
                connect(band);
                listener.onRegisterDeviceSucceed();
            }
        });
    }

    public static void deregisterDevice(final OnBleListener.OnDeregisterDeviceListener listener) {
        disconnect();
        registered = null;
        registeredUser = -1;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeregisterDeviceSucceed();
            }
        });
    }

    public static boolean isAccountBondWithCling() {
        return registered != null;
    }

    public static boolean getIsDeviceRegistered(PERIPHERAL_DEVICE_INFO_CONTEXT info, int userId) {
        return info != null && registered != null && registered.clingId.equals(info.clingId) && registeredUser == userId;
    }

    public static void connectDeviceByClingid(int userId, String clingId) {
        if (registered != null && registered.clingId.equals(clingId) && registeredUser == userId
                && band(registered.mac) != null) {
            connect(registered);
        }
    }

    /** Syncs the connected band's new records into the store and reports them. */
    public static void loadDeviceData() {
        final Band band = connected;
        if (band == null || dataListener == null) {
            return;
        }
        final ArrayList<MinuteData> newMinutes = new ArrayList<>(band.minutes);
        final List<DayTotalDataModel> newTotals = new ArrayList<>(band.dayTotals);
        // Minutes are appended, so stored minutes grow with every sync; a day total or bubble that
        // compares equal to one already stored is dropped by its TreeSet.
        minutes.addAll(newMinutes);
        dayTotals.addAll(newTotals);
        bubbles.addAll(band.bubbles);
        band.minutes.clear();
        band.dayTotals.clear();
        band.bubbles.clear();
        final OnBleListener.OnBleDataListener l = dataListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onDataSyncingProgress(0);
                l.onDataSyncingMinuteData(newMinutes);
                for (DayTotalDataModel d : newTotals) {
                    l.onGetDayTotalData(d);
                }
                l.onDataSyncingProgress(100);
                l.onDataSyncedFromDevice();
            }
        });
    }

    public static void clearDatabase() {
        minutes.clear();
        dayTotals.clear();
        bubbles.clear();
    }

    public static TreeSet<DayTotalDataModel> getDayTotalList(long startTime, long endTime) {
        return getDayTotalSet(startTime, endTime);
    }

    public static TreeSet<DayTotalDataModel> getDayTotalSet(long startTime, long endTime) {
        TreeSet<DayTotalDataModel> out = new TreeSet<>();
        for (DayTotalDataModel d : dayTotals) {
            if (d.mDayBeginTime >= startTime && d.mDayBeginTime <= endTime) {
                out.add(d);
            }
        }
        return out;
    }

    public static ArrayList<MinuteData> getMinuteData(long startTime, long endTime) {
        ArrayList<MinuteData> out = new ArrayList<>();
        for (MinuteData m : minutes) {
            if (m.getTime() >= startTime && m.getTime() <= endTime) {
                out.add(m);
            }
        }
        return out;
    }

    public static TreeSet<TimeActivityModel> getSportBubble(long startTime, long endTime) {
        TreeSet<TimeActivityModel> out = new TreeSet<>();
        for (TimeActivityModel t : bubbles) {
            if (t.mlEndTime >= startTime && t.mlStartTime <= endTime) {
                out.add(t);
            }
        }
        return out;
    }

    public static void updateDeviceUserCfg(PERIPHERAL_USER_PROFILE profile) {
        userProfile = profile;
    }

    public static void setPerpheralConfiguration(DeviceConfiguration config) {
        configuration = config;
    }

    public static void setPeripheralLanguage(int type) {
        language = type;
    }

    public static void addPerpheralReminderInfo(PERIPHERAL_USER_REMINDER_CONTEXT reminder) {
        reminders.add(reminder);
    }

    private static void connect(final Band band) {
        connected = band;
        final OnBleListener.OnDeviceConnectedListener l = connectListener;
        if (l == null) {
            return;
        }
        final PERIPHERAL_DEVICE_INFO_CONTEXT info = new PERIPHERAL_DEVICE_INFO_CONTEXT();
        info.clingId = band.clingId;
        info.macAddress = band.mac;
        // A fixed firmware version, where a real band reports its own.
        info.firmwareVersion = "1.0";
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onDeviceConnected();
                l.onDeviceInfoReceived(info);
            }
        });
    }

    private static void disconnect() {
        if (connected == null) {
            return;
        }
        connected = null;
        final OnBleListener.OnDeviceConnectedListener l = connectListener;
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onDeviceDisconnected();
                }
            });
        }
    }

    private static synchronized List<Band> bands() {
        return new ArrayList<>(inRange.values());
    }

    private static synchronized Band band(String mac) {
        return inRange.get(mac);
    }

    // ---- stand-in controls, for tests ----

    /** A band comes into range (its cling id is its address without colons). */
    public static synchronized void placeBand(String mac, String name) {
        // An address already in range gets a new, empty Band in place of the old one.
        inRange.put(mac, new Band(mac, name));
    }

    /** Records the band holds until the next sync. */
    public static synchronized boolean putBandData(String mac, List<MinuteData> minuteData,
                                                   List<DayTotalDataModel> totals, List<TimeActivityModel> activities) {
        // False when no band at mac is in range; none of the three lists may be null, as addAll
        // throws on null.
        Band b = inRange.get(mac);
        if (b == null) {
            return false;
        }
        b.minutes.addAll(minuteData);
        b.dayTotals.addAll(totals);
        b.bubbles.addAll(activities);
        return true;
    }
}
