/*
 * Drives the home-screen smart band card. It builds a small state object (bound or not, syncing or
 * not), renders text, colours and a spinner from it, and routes taps to pairing, connecting or
 * syncing. bindEvent registers two listeners on the shared ClingProxy singleton and clean
 * unregisters them, so the two run as a pair. Sync progress is shown by flipping isInSynchronism
 * on the current data and re-rendering; the sync listener clears it again before uploading.
 */
package com.veldatia.one.home.lego;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.one.model.HomeWatchData;
import com.veldatia.one.ui.ClingSmartbandActivity;
import com.veldatia.one.ui.ClingSmartbandRecordActivity;
import com.veldatia.one.utils.BHToastUtil;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.utils.ClingCompatUtils;
import com.veldatia.core.util.TextUtil;
import com.belnofen.common_library.utils.ViewUtils;

import rx.Observable;

public class HomeWatchLego extends Lego<HomeWatchData> {

    /**
     * Called by ClingProxy when a band sync finishes; the spinner is cleared and the status button
     * restored before the upload call is made.
     */
    private ClingProxy.ClingDataSyncListener clingDataSyncListener = new ClingProxy.ClingDataSyncListener() {

        @Override
        public void onDataSynchronized() {
            stopSyncLoading();
            ClingProxy.getInstance()
                    .uploadDataToServer(getContext());
        }

    };
    /**
     * Any bind or unbind reloads the card through load(); the bind argument itself is not used.
     */
    private ClingProxy.BindStatusChangedListener bindStatusListener = new ClingProxy.BindStatusChangedListener() {
        @Override
        public void bindStatusChanged(boolean bind) {
            load();
        }
    };

    public HomeWatchLego(ViewGroup parentView) {
        super(R.layout.layout_home_watch, parentView);

    }

    @Override
    protected Observable<HomeWatchData> provideSourceData() {
        HomeWatchData homeWatchData = new HomeWatchData();
        // A freshly provided state is never syncing; only startSyncLoading sets that flag.
        homeWatchData.isBindingCling = ClingProxy.getInstance().isBindDevice();
        homeWatchData.isInSynchronism = false;
        return Observable.just(homeWatchData);
    }

    @Override
    protected void renderView(HomeWatchData data) {
        if (data == null) {
            return;
        }
        // Devices without Bluetooth LE hide the whole card and skip the rest of rendering.
        if (!BleUtil.hasBleFeature(getContext())) {
            getView().setVisibility(View.GONE);
            return;
        }

        // Binding state picks the subtitle and the bound marker, and turns the status button into
        // a filled button with white text when bound, or an outlined one with green text when
        // unbound.
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_cling_subtitle),
                data.isBindingCling ? "请佩戴手环/手表，点「同步」按钮" : "可测实时心率");

        getView().findViewById(R.id.tv_cling_binded).setVisibility(
                data.isBindingCling ? View.VISIBLE : View.GONE);

        TextView tvClingStatus = (TextView) getView().findViewById(R.id.tv_cling_status);
        tvClingStatus.setText(data.isBindingCling ? "同步" : "去体验");
        tvClingStatus.setTextColor(
                ContextCompat.getColor(getContext(),
                        data.isBindingCling ? R.color.white : R.color.primary_green_color));
        tvClingStatus.setBackgroundResource(
                data.isBindingCling ? R.drawable.bg_corner_border_green_fill
                        : R.drawable.bg_corner_border_green);

        // While syncing, the spinner replaces the status button; otherwise the button shows and
        // the spinner hides.
        getView().findViewById(R.id.progress_cling)
                .setVisibility(data.isInSynchronism ? View.VISIBLE : View.GONE);
        tvClingStatus.setVisibility(data.isInSynchronism ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindEvent() {
        getView().findViewById(R.id.tv_cling_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickStatus();
            }
        });

        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card itself checks only old-band compatibility and binding: unbound
                // opens pairing, bound opens the records screen, with no Bluetooth or connection
                // checks.
                if (!ClingCompatUtils.getInstance().isUnBindOldCling()) {
                    ClingCompatUtils.getInstance().showClingCompatAlert(getContext());
                } else if (!ClingProxy.getInstance().isBindDevice()) {
                    ClingSmartbandActivity.start(getContext());
                } else {
                    ClingSmartbandRecordActivity.start(getContext());
                }
            }
        });

        // Both listeners stay on the singleton until clean removes them, so ClingProxy keeps
        // calling into this card until then.
        ClingProxy.getInstance().addBindStatusListener(bindStatusListener);
        ClingProxy.getInstance().addClingDataSyncListener(clingDataSyncListener);
    }

    /**
     * The checks run in order and the first failing one wins. An old band still bound shows the
     * compatibility alert, no band opens pairing, Bluetooth off shows a prompt, and a disconnected
     * band shows a toast and starts a reconnect. Only when all of them pass does it show the
     * spinner and start the sync.
     */
    private void handleClickStatus() {
        if (!ClingCompatUtils.getInstance().isUnBindOldCling()) {
            ClingCompatUtils.getInstance().showClingCompatAlert(getContext());
        } else if (!ClingProxy.getInstance().isBindDevice()) {
            ClingSmartbandActivity.start(getContext());
        } else if (!BleUtil.isBleOpen()) {
            ViewUtils.showOpenBleMsg(getView(), "若要使用手环，请打开蓝牙");
        } else if (!ClingProxy.getInstance().isClingDeviceConnected()) {
            BHToastUtil.show("手环与App未连接，请连接后重试");
            ClingProxy.getInstance().connectDeviceByClingId();
        } else {
            startSyncLoading();
            ClingProxy.getInstance().synchronizeClingDeviceData();
        }
    }

    @Override
    protected void clean() {
        ClingProxy.getInstance().removeBindStatusListener(bindStatusListener);
        ClingProxy.getInstance().removeClingDataSyncListener(clingDataSyncListener);
    }

    /**
     * Both sync helpers do nothing before data exists; each re-reads the binding state along with
     * the sync flag and then re-renders.
     */
    private void stopSyncLoading() {
        if (getData() != null) {
            getData().isInSynchronism = false;
            getData().isBindingCling = ClingProxy.getInstance().isBindDevice();
            renderView(getData());
        }
    }

    private void startSyncLoading() {
        if (getData() != null) {
            getData().isInSynchronism = true;
            getData().isBindingCling = ClingProxy.getInstance().isBindDevice();
            renderView(getData());
        }
    }
}
