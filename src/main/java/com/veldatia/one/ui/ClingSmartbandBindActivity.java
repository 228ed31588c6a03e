/*
 * Drives a smart-band bind screen through the ClingProxy singleton. onCreate installs a scan
 * listener and a register listener, subscribes to EventBus, and starts a scan at once. Scan
 * results fill a band-selection dialog. The user's choice arrives as a SelectClingBandEvent and
 * goes to registerClingDevice, and the register listener ends the screen with RESULT_OK on
 * success. The status text tracks each stage, and onDestroy removes both listeners and the
 * subscription.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;
import com.veldatia.one.R;
import com.veldatia.one.event.SelectClingBandEvent;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.one.ui.fragment.SelectClingBandFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Binds a smart band: scans for nearby bands, lets the user pick one and registers it. A
 * successful bind returns RESULT_OK to the caller.
 */
public class ClingSmartbandBindActivity extends GestureActivity {

    /**
     * Request code that start passes to startActivityForResult; the calling activity matches it in
     * onActivityResult.
     */
    public static final int REQUEST_BIND = 1;

    private TextView tvStatus;
    /**
     * Null means no dialog exists yet for the current scan. The first batch of results creates and
     * shows the dialog, and later batches only replace its device list.
     */
    private SelectClingBandFragment mSelectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cling_smartband_bind);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        ClingProxy.getInstance().setScanClingDeviceListener(new ClingProxy.ScanClingDeviceListener() {
            @Override
            public void onScanClingDevice(ArrayList<BluetoothDeviceInfo> deviceInfos) {
                if (mSelectFragment == null) {
                    mSelectFragment = SelectClingBandFragment.newInstance();
                    mSelectFragment.show(getFragmentManager(), SelectClingBandFragment.TAG);
                }
                mSelectFragment.setDeviceList(deviceInfos);
            }
        });
        ClingProxy.getInstance().setRegisterClingDeviceListener(new ClingProxy.RegisterClingDeviceListener() {
            @Override
            public void onRegisterSucceed() {
                tvStatus.setText(R.string.cling_bind_succeed);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onRegisterFailed(String errorStr) {
                tvStatus.setText(errorStr);
            }
        });
        scan();
    }

    private void scan() {
        // Clearing the reference makes the next scan result open a fresh dialog instead of
        // updating the one from an earlier scan.
        mSelectFragment = null;
        tvStatus.setText(R.string.cling_bind_scanning);
        ClingProxy.getInstance().scanClingDevice();
    }

    /**
     * EventBus 2 calls this on the main thread, matched by its method name, because the activity
     * registered itself in onCreate.
     */
    public void onEventMainThread(SelectClingBandEvent event) {
        // A null device means nothing was picked: the status says so and no registration starts.
        if (event.clingDevice == null) {
            tvStatus.setText(R.string.cling_bind_none_selected);
            return;
        }
        tvStatus.setText(R.string.cling_bind_binding);
        ClingProxy.getInstance().registerClingDevice(event.clingDevice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // ClingProxy is a singleton, so without these removals its listeners would keep referring
        // to this destroyed activity and its views.
        ClingProxy.getInstance().removeScanClingDeviceListener();
        ClingProxy.getInstance().removeRegisterClingDeviceListener();
    }

    public static void start(Activity activity) {
        // A null activity is ignored without starting anything.
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, ClingSmartbandBindActivity.class), REQUEST_BIND);
        }
    }
}
