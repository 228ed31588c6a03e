// Stand-in for the old PP scale library's BleManager: a search for the listed scales (any when binding); a test's measure() call is a person on such a scale, reported as a settling reading, then the locked one.
package com.peng.ppscalelibrary.BleManager.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peng.ppscalelibrary.BleManager.Interface.BleDataProtocoInterface;
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;
import com.peng.ppscalelibrary.BleManager.Model.BleUserModel;
import com.peng.ppscalelibrary.BleManager.Model.LFPeopleGeneral;

import java.util.ArrayList;
import java.util.List;

public class BleManager {

    private static BleManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> macs;
    private BleDataProtocoInterface listener;

    public static synchronized BleManager shareInstance(Context context) {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Looks for the listed scales, or any scale when binding. */
    public synchronized void searchDevice(boolean isBinding, List<BleDeviceModel> devices, BleUserModel user,
                                          BleDataProtocoInterface listener) {
        macs = new ArrayList<>();
        if (!isBinding) {
            for (BleDeviceModel d : devices) {
                macs.add(d.deviceMac);
            }
        }
        this.listener = listener;
    }

    public synchronized void stopSearch() {
        listener = null;
    }

    // ---- stand-in control, for tests: a person on a scale in range ----

    public boolean measure(final String mac, final String name, final double weightKg, final int impedance) {
        final BleDataProtocoInterface l;
        synchronized (this) {
            l = listener;
            if (l == null || !(macs.isEmpty() || macs.contains(mac))) {
                return false;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                BleDeviceModel device = new BleDeviceModel(mac, name);
                l.progressData(new LFPeopleGeneral(weightKg, 0), device);
                l.lockedData(new LFPeopleGeneral(weightKg, impedance), device, false);
            }
        });
        return true;
    }
}
