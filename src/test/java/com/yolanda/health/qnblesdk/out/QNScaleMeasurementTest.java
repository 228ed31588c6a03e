/*
 * Checks one reading end to end: a scan result seeded into BleScanService is discovered through
 * QNBleApi, connected with a user, and then a BleScaleData pushed through DecoderAdapterManager
 * must reach the data listener. The steps must run in this order, since connectDevice needs the
 * discovered device and measure comes after the scale service has started. Discovery and
 * measurement results arrive through main-looper posts, so the looper is idled before each set of
 * assertions. Two recorder listeners copy the callbacks into lists that the test then inspects.
 */
package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.constant.QNIndicator;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A scale found by a scan, connected through ScaleBleService, reports a measurement through the SDK's receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QNScaleMeasurementTest {

    private static final String MAC = "C8:B2:1E:00:00:01";

    @After
    public void tearDown() {
        // addDevice is static, so the seeded scan result stays in BleScanService until reset
        // clears it; a later test's scan would otherwise find this scale too.
        BleScanService.reset();
    }

    @Test
    public void measurementOfTheConnectedScaleReachesTheDataListener() {
        Application app = RuntimeEnvironment.getApplication();
        byte[] record = {0x05, (byte) 0xFF, 0x01, 0x2A, 0x00, 0x00};
        BleScanService.addDevice(new ScanResult(MAC, "QN-Scale", -50, record));

        QNBleApi api = QNBleApi.getInstance(app);
        final List<QNBleDevice> found = new ArrayList<>();
        api.setBleDeviceDiscoveryListener(new DiscoveryRecorder(found));
        api.startBleDeviceDiscovery(null);
        // Runs the posted discovery callbacks so that found holds the device before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        assertEquals("012A", found.get(0).getModeId());

        final List<Double> unsteady = new ArrayList<>();
        final List<QNScaleData> data = new ArrayList<>();
        api.setDataListener(new DataRecorder(unsteady, data));
        // The height of 170 feeds the BMI asserted at the end.
        QNUser user = api.buildUser("u1", 170, "male", new Date(0), 0, null);
        api.connectDevice(found.get(0), user, null);

        // Robolectric records the service start rather than running it, so the test takes the
        // recorded intent and drives ScaleBleService itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // system would after startService.
        Robolectric.buildService(ScaleBleService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        BleScaleData reading = new BleScaleData();
        reading.setWeight(62.4);
        reading.setResistance(500);
        reading.setBodyfat(21.3);
        // The reading goes in with the service already running; the assertion requires measure to
        // accept it.
        assertTrue(DecoderAdapterManager.getInstance().measure(reading));
        shadowOf(Looper.getMainLooper()).idle();

        // One reading yields exactly one unsteady weight, equal to the final weight, and exactly
        // one final result.
        assertEquals(1, unsteady.size());
        assertEquals(62.4, unsteady.get(0), 1e-9);
        assertEquals(1, data.size());
        QNScaleData measured = data.get(0);
        assertEquals(62.4, measured.getItemValue(QNIndicator.TYPE_WEIGHT), 1e-9);
        assertEquals(500, measured.getItemValue(QNIndicator.TYPE_RESISTANCE), 1e-9);
        assertEquals(21.3, measured.getItemValue(QNIndicator.TYPE_BODYFAT), 1e-9);
        // 62.4 / (1.70 × 1.70) = 62.4 / 2.89 ≈ 21.59; an exact match with 21.6 means the value is
        // expected at one decimal.
        assertEquals(21.6, measured.getItemValue(QNIndicator.TYPE_BMI), 1e-9);
    }

    /**
     * Keeps only the plain devices handed to onDeviceDiscover; scan state, failures, and broadcast
     * or kitchen devices are ignored.
     */
    private static class DiscoveryRecorder implements QNBleDeviceDiscoveryListener {
        private final List<QNBleDevice> found;

        DiscoveryRecorder(List<QNBleDevice> found) {
            this.found = found;
        }

        @Override
        public void onDeviceDiscover(QNBleDevice device) {
            found.add(device);
        }

        @Override
        public void onStartScan() {
        }

        @Override
        public void onStopScan() {
        }

        @Override
        public void onScanFail(int code) {
        }

        @Override
        public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
        }

        @Override
        public void onKitchenDeviceDiscover(QNBleKitchenDevice device) {
        }
    }

    /**
     * Collects unsteady weights and final results into the test's lists; stored data, battery,
     * state and event callbacks are ignored.
     */
    private static class DataRecorder implements QNScaleDataListener {
        private final List<Double> unsteady;
        private final List<QNScaleData> data;

        DataRecorder(List<Double> unsteady, List<QNScaleData> data) {
            this.unsteady = unsteady;
            this.data = data;
        }

        @Override
        public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
            unsteady.add(weight);
        }

        @Override
        public void onGetScaleData(QNBleDevice device, QNScaleData scaleData) {
            data.add(scaleData);
        }

        @Override
        public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {
        }

        @Override
        public void onGetElectric(QNBleDevice device, int electric) {
        }

        @Override
        public void onScaleStateChange(QNBleDevice device, int scaleState) {
        }

        @Override
        public void onScaleEventChange(QNBleDevice device, int scaleEvent) {
        }
    }
}
