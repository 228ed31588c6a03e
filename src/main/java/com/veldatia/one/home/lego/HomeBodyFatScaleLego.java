/*
 * Drives the home-screen card for a body-fat scale. The saved scale decides the state, and a scale
 * with no MAC counts as unbound. An unbound card sends the user to the scale intro page. A bound
 * card, with Bluetooth on, starts a scan through one of two connection helpers, chosen by scale
 * type, and shows a progress spinner. The helpers' listener callbacks open a record dialog on the
 * first unstable reading and then feed later readings into it. A 30-second timeout, a completion
 * callback or clean() stops scanning. Because the helpers and the EventBus registration are
 * created in bindEvent(), clean() must run to release them.
 */
package com.veldatia.one.home.lego;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorrara.lefu.com.lf_ble_sdk.ble.LFBluetoothLeManager;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.RefreshScaleEvent;
import com.veldatia.one.model.WeightScale;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.fragment.LefuWeightRecordFragment;
import com.veldatia.one.ui.fragment.ScaleRecordFragment;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.utils.LefuScaleConnHelper;
import com.belnofen.common_library.utils.NumberUtils;
import com.veldatia.one.utils.ScaleConnHelper;
import com.belnofen.common_library.utils.ViewUtils;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Description：体脂秤卡片
 */
public class HomeBodyFatScaleLego extends Lego<WeightScale> {

    /**
     * Scan timeout in milliseconds: 30 * 1000 = 30000, posted as a handler delay so a scan stops
     * on its own after 30 s.
     */
    private static final int WEIGHT_SCALE_LENGTH = 30 * 1000;
    /**
     * Chooses between the progress spinner and the status button in renderView. It is set true
     * when a scan starts, and false when a record dialog opens or scanning is stopped.
     */
    private boolean mIsConnecting = false;
    private FragmentManager mFragmentManager;
    /**
     * Dialog for the Lefu CF data path. It is created once and reused on later shows.
     */
    private ScaleRecordFragment mLefuCFWeightRecordFragment;
    /**
     * Dialog for the Lefu CE data path, which receives weights as strings. It is also created once
     * and reused.
     */
    private LefuWeightRecordFragment mLefuCEWeightRecordFragment;
    /**
     * Dialog for the Yolanda path. A new instance replaces it each time showYolandaScaleFragment
     * runs.
     */
    private ScaleRecordFragment mRecordFragment;
    private ScaleConnHelper mScaleConnHelper;
    private LefuScaleConnHelper mLefuScaleConnHelper;

    /**
     * One shared instance, so removeCallbacks can cancel a pending timeout before a new one is
     * posted.
     */
    private Runnable unRegisterWeightScaleRunnable = new Runnable() {
        @Override
        public void run() {
            unRegisterWeightScale();
        }
    };

    public HomeBodyFatScaleLego(ViewGroup parentView, FragmentManager fragmentManager) {
        super(R.layout.layout_home_body_fat_scale, parentView);
        this.mFragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    protected Observable<WeightScale> provideSourceData() {
        // When no scale is saved, an empty WeightScale is emitted instead of null. Its empty mac
        // makes isNotBindScale treat it as unbound.
        WeightScale weightScale = OnePreference.getWeightScale();
        if (weightScale == null) {
            weightScale = new WeightScale();
        }
        return Observable.just(weightScale);
    }

    @Override
    protected void renderView(WeightScale weightScale) {
        // Devices without Bluetooth LE hide the whole card, so none of the labels are set.
        if (BleUtil.hasBleFeature(getContext())) {
            boolean isNotBind = isNotBindScale(weightScale);
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_scale_title)),
                    isNotBind ? "智能体脂秤 & 体重秤" : weightScale.showName());
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_scale_subtitle)),
                    isNotBind ? "减肥先减脂，上秤更轻松" : "请站在秤上，点「测体重」按钮");
            TextView scaleStatus = (TextView) getView().findViewById(R.id.tv_scale_status);
            TextUtil.safeSetText(scaleStatus, isNotBind ? "去体验" : "测体重");
            scaleStatus.setTextColor(ContextCompat.getColor(getContext(), isNotBind ? R.color.primary_green_color : R.color.white));
            scaleStatus.setBackgroundResource(isNotBind ? R.drawable.bg_corner_border_green : R.drawable.bg_corner_border_green_fill);
            getView().findViewById(R.id.tv_scale_binded).setVisibility(isNotBind ? View.GONE : View.VISIBLE);
            // The spinner and the status button are mutually exclusive: exactly one of them is
            // visible, depending on mIsConnecting.
            getView().findViewById(R.id.progress_scale).setVisibility(mIsConnecting ? View.VISIBLE : View.GONE);
            scaleStatus.setVisibility(mIsConnecting ? View.GONE : View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {

        getView().findViewById(R.id.tv_scale_status).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "click_home_scale");
                // Unbound goes to the intro page, and a bound scale with Bluetooth off only shows
                // a message. Only the remaining case starts a scan.
                if (isNotBindScale(getData())) {
                    ScaleIntroActivity.startActivity((Activity) getContext());
                } else if (!BleUtil.isBleOpen()) {
                    ViewUtils.showOpenBleMsg(getView(), "若要使用体重秤测量，请打开蓝牙");
                } else {
                    connectWeightScale();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isNotBindScale(getData())) {
                    ScaleIntroActivity.startActivity((Activity) getContext());
                } else {
                    // Tapping anywhere else on a bound card opens the weight history instead of
                    // measuring.
                    WeightRecordActivity.start(getContext(), 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both helpers are always created here, whatever the scale type. The connect methods and
        // unRegisterWeightScale rely on them being non-null.
        initScaleConnHelper();
        initLefuScaleConnHelper();
        // Registration enables the onEventMainThread handlers below. clean() unregisters it.
        EventBus.getDefault().register(this);
    }

    private boolean isNotBindScale(WeightScale weightScale) {
        // Bound means a non-empty MAC. A null scale and an empty MAC are treated the same way.
        return weightScale == null || TextUtils.isEmpty(weightScale.mac);
    }

    private void connectWeightScale() {
        WeightScale weightScale = getData();
        if (!isNotBindScale(weightScale)) {
            // The scale type alone decides which helper scans. The two helpers have separate
            // listeners and separate dialogs.
            if (weightScale.isYolandaScale()) {
                connectYolandaScale();
            } else {
                connectLefuScale();
            }
        }
    }

    private void connectYolandaScale() {
        if (mScaleConnHelper != null && BleUtil.isBleOpen()) {
            mScaleConnHelper.startScan();
            // The old timeout is removed before a new one is posted, so repeated taps restart the
            // 30 s window instead of queueing several stop calls.
            getView().getHandler().removeCallbacks(unRegisterWeightScaleRunnable);
            getView().getHandler().postDelayed(unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
            mIsConnecting = true;
            // Re-renders at once so the spinner replaces the status button.
            renderView(getData());
        }
    }

    private void connectLefuScale() {
        if (mLefuScaleConnHelper != null && BleUtil.isBleOpen()) {
            mLefuScaleConnHelper.scanLefuScale((Activity) getContext());
            getView().getHandler().removeCallbacks(unRegisterWeightScaleRunnable);
            getView().getHandler().postDelayed(unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
            mIsConnecting = true;
            renderView(getData());
        }
    }

    private void initScaleConnHelper() {
        mScaleConnHelper = new ScaleConnHelper(new ScaleConnHelper.ScaleScanListener() {
            @Override
            public void showScaleResult(QNScaleData qnScaleData) {
                if (getView() != null) {
                    // A finished reading is attached only to a dialog that is still present. The
                    // record is stamped with the current time through DateHelper.
                    if (mRecordFragment != null && !mRecordFragment.isRemoved() && (mRecordFragment instanceof ScaleRecordFragment)) {
                        WeightRecord weightRecord = new WeightRecord(qnScaleData, DateHelper.format(new Date()));
                        mRecordFragment.setRecord(weightRecord);
                    }
                }
            }

            @Override
            public void showScaleConnect(float weight) {
                if (getView() != null) {
                    // An open dialog receives each unstable weight as a live update. Otherwise the
                    // reading is what opens the dialog.
                    if (mRecordFragment != null && mRecordFragment.isAdded() && (mRecordFragment instanceof ScaleRecordFragment)) {
                        mRecordFragment.showUnSteadyWeight(weight);
                    } else {
                        if (mRecordFragment != null && mRecordFragment.isAdded()) {
                            mRecordFragment.dismiss();
                        }
                        // A new dialog is shown when there has never been one or the last one was
                        // removed. For example, the first reading after a tap opens it, and later
                        // readings go through the branch above.
                        if (mRecordFragment == null || mRecordFragment.isRemoved() || !(mRecordFragment instanceof ScaleRecordFragment)) {
                            showYolandaScaleFragment();
                        }
                    }
                }
            }

            @Override
            public void showLowPower(int powerPercent) {
                if (getView() != null) {
                    if (mRecordFragment != null && !mRecordFragment.isRemoved() && (mRecordFragment instanceof ScaleRecordFragment)) {
                        mRecordFragment.showLowPowerReminder(powerPercent);
                    }
                }
            }

            @Override
            public void disConnect() {
                if (getView() != null) {
                    if (mRecordFragment != null && !mRecordFragment.isRemoved() && (mRecordFragment instanceof ScaleRecordFragment)) {
                        mRecordFragment.disconnect();
                    }
                }
            }

            @Override
            public void onComplete() {
                // The helper reports that it has finished, so scanning stops without waiting for
                // the 30 s timeout.
                unRegisterWeightScale();
            }
        });
    }

    private void initLefuScaleConnHelper() {
        mLefuScaleConnHelper = new LefuScaleConnHelper(new LefuScaleConnHelper.LefuScaleScanListener() {
            @Override
            public void showCEStableData(String weight) {
                if (getView() != null) {
                    // The CE path receives the stable weight as a raw string and passes it to the
                    // dialog unchanged.
                    if (mLefuCEWeightRecordFragment != null && !mLefuCEWeightRecordFragment.isRemoved() && (mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                        mLefuCEWeightRecordFragment.showStableWeight(weight);
                    }
                }
            }

            @Override
            public void showCEUnstableData(String weight) {
                if (getView() != null) {
                    if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment.isAdded() && (mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                        mLefuCEWeightRecordFragment.showUnstableWeight(weight);
                    } else {
                        if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment.isAdded()) {
                            mLefuCEWeightRecordFragment.dismiss();
                        }
                        // This mirrors the Yolanda logic. Because showLefuCEWeightScaleFragment
                        // reuses the instance, a removed dialog is shown again rather than
                        // recreated.
                        if (mLefuCEWeightRecordFragment == null || mLefuCEWeightRecordFragment.isRemoved() || !(mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                            showLefuCEWeightScaleFragment();
                        }
                    }
                }
            }

            @Override
            public void showCFStableData(HTPeopleGeneral htPeopleGeneral) {
                if (getView() != null) {
                    if (mLefuCFWeightRecordFragment != null && !mLefuCFWeightRecordFragment.isRemoved() && (mLefuCFWeightRecordFragment instanceof ScaleRecordFragment)) {
                        // CF stable data arrives as HTPeopleGeneral and is wrapped in a
                        // WeightRecord with the current time, the same as the Yolanda result.
                        WeightRecord weightRecord = new WeightRecord(htPeopleGeneral, DateHelper.format(new Date()));
                        mLefuCFWeightRecordFragment.setRecord(weightRecord);
                    }
                }
            }

            @Override
            public void showCFUnstableData(String weight) {
                if (getView() != null) {
                    Helper.showLog("测量中：" + weight);
                    if ((mLefuCFWeightRecordFragment instanceof ScaleRecordFragment) && mLefuCFWeightRecordFragment.isAdded()) {
                        // Readings of 0.001 or less are dropped. For example, "0.0" parses to 0
                        // and is ignored, while "62.5" becomes 62.5f and is displayed.
                        if (NumberUtils.safeParseFloatWithOneDot(weight) > 0.001f) {
                            mLefuCFWeightRecordFragment.showUnSteadyWeight(NumberUtils.safeParseFloatWithOneDot(weight));
                        }
                    } else {
                        if (mLefuCFWeightRecordFragment != null && mLefuCFWeightRecordFragment.isAdded()) {
                            mLefuCFWeightRecordFragment.dismiss();
                        }
                        if (mLefuCFWeightRecordFragment == null || mLefuCFWeightRecordFragment.isRemoved() || !(mLefuCFWeightRecordFragment instanceof ScaleRecordFragment)) {
                            showLefuCFWeightScaleFragment();
                        }
                    }
                }
            }
        });
    }

    private void showYolandaScaleFragment() {
        // The dialog gets a null record and today's date formatted as yyyy-MM-dd. It is shown
        // under the tag "scale_record".
        ScaleRecordFragment scaleRecordFragment = ScaleRecordFragment.newInstance(null, DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
        scaleRecordFragment.show(mFragmentManager, "scale_record");
        mRecordFragment = scaleRecordFragment;
        // Opening the dialog ends the connecting state, so the card goes back from the spinner to
        // the button.
        mIsConnecting = false;
        renderView(getData());
    }

    private void showLefuCEWeightScaleFragment() {
        // The fast-double-click guard stops a burst of unstable readings from showing the same
        // dialog several times in quick succession.
        if (!ViewUtils.isFastDoubleClick()) {
            if (mLefuCEWeightRecordFragment == null) {
                mLefuCEWeightRecordFragment = LefuWeightRecordFragment.newInstance();
            }
            mLefuCEWeightRecordFragment.show(mFragmentManager, "LefuWeightRecordFragment");
            mIsConnecting = false;
            renderView(getData());
        }
    }

    private void showLefuCFWeightScaleFragment() {
        if (!ViewUtils.isFastDoubleClick()) {
            if (mLefuCFWeightRecordFragment == null) {
                mLefuCFWeightRecordFragment = ScaleRecordFragment.newInstance(null, DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
            }
            mLefuCFWeightRecordFragment.show(mFragmentManager, "scale_record");
            mIsConnecting = false;
            renderView(getData());
        }
    }

    /**
     * Called by the timeout runnable, by onComplete and by the helper paths. Each helper that
     * exists is stopped, the connecting flag is cleared and the card is re-rendered.
     */
    private void unRegisterWeightScale() {
        if (mScaleConnHelper != null) {
            mScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
            renderView(getData());
        }
        if (mLefuScaleConnHelper != null) {
            // The Lefu path also disconnects and stops the scan through the SDK's static manager,
            // before pausing its own helper.
            LFBluetoothLeManager.disconnect();
            LFBluetoothLeManager.stopBleScan();
            mLefuScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
            renderView(getData());
        }
    }


    /**
     * A QNBleDevice event reloads the card, so a newly bound scale changes its labels.
     */
    public void onEventMainThread(QNBleDevice message) {
        load();
    }

    /**
     * A RefreshScaleEvent triggers the same reload as a device event.
     */
    public void onEventMainThread(RefreshScaleEvent message) {
        load();
    }

    /**
     * Releases everything bindEvent set up. Both helpers are paused and lose their listeners, a
     * pending timeout is dropped, and the EventBus registration is removed.
     */
    @Override
    protected void clean() {
        if (mScaleConnHelper != null) {
            mScaleConnHelper.unRegisterAndPause();
            mScaleConnHelper.removeListener();
        }
        if (mLefuScaleConnHelper != null) {
            mLefuScaleConnHelper.unRegisterAndPause();
            mLefuScaleConnHelper.removeListener();
        }
        // The view or its handler may be absent at teardown, so they are checked before the
        // timeout is cancelled.
        if ((getView() != null) && (getView().getHandler() != null)) {
            getView().getHandler().removeCallbacks(unRegisterWeightScaleRunnable);
        }
        EventBus.getDefault().unregister(this);
    }
}
