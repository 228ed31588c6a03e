/*
 * Drives the home-screen weight card. It fetches recent weight records from the server and writes
 * them to the file cache. It then reads that cache back, draws a seven-point line graph and shows
 * the latest weight. The same card runs the button for the user's bound body-fat scale: it picks
 * one of two Bluetooth helpers, marks the card as connecting, stops scanning after a 30 second
 * timeout, and opens a record dialog when readings arrive. EventBus listeners are registered in
 * bindEvent and removed in clean; they reload the records or refresh the button.
 */
package com.veldatia.one.home.lego;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorrara.lefu.com.lf_ble_sdk.ble.LFBluetoothLeManager;

import com.alibaba.fastjson.TypeReference;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.one.app.tools.weight.utils.HomeWeightViewManager;
import com.veldatia.one.app.tools.weight.utils.WeightUnitChangeEvent;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshScaleEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.event.UnRegisterScaleEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.event.WeightRecordGetEvent;
import com.veldatia.one.model.LocalWeightRecord;
import com.veldatia.one.model.User;
import com.veldatia.one.model.WeightScale;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.fragment.LefuWeightRecordFragment;
import com.veldatia.one.ui.fragment.ScaleRecordFragment;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.utils.HealthDataManager;
import com.veldatia.one.utils.LefuScaleConnHelper;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.veldatia.one.utils.ScaleConnHelper;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.LineGraph;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The type argument is what provideSourceData emits and what renderView receives.
 */
public class HomeWeightRecordLego extends Lego<List<WeightRecord>> {

    /**
     * Delay in milliseconds (30 × 1000 = 30000) before unRegisterWeightScaleRunnable stops an
     * ongoing scan.
     */
    private static final int  WEIGHT_SCALE_LENGTH = 30 * 1000;
    /**
     * Set only by renderView, and only with a non-empty list; index 0 is treated as the latest
     * record by setWeight and saveFile.
     */
    private              List<WeightRecord> weightRecordList;
    private FragmentManager              mFragmentManager;
    /**
     * Replaced with a fresh fragment each time showYolandaScaleFragment runs, unlike the two Lefu
     * fragments below, which are created once and reused.
     */
    private ScaleRecordFragment mRecordFragment;
    private LefuWeightRecordFragment mLefuCEWeightRecordFragment;
    private ScaleRecordFragment mLefuCFWeightRecordFragment;

    private ScaleConnHelper      mScaleConnHelper;
    private LefuScaleConnHelper mLefuScaleConnHelper;
    private ScaleLocationDialog locationDialog;

    /**
     * True from the start of a scan until a record dialog is shown or scanning is unregistered;
     * bodyFatScale reads it to choose between the progress spinner and the button.
     */
    private boolean mIsConnecting = false;

    /**
     * Refreshed from OnePreference by bodyFatScale. Before that first runs it is null, which
     * isNotBindScale treats as unbound, so a tap opens the scale intro screen.
     */
    private WeightScale mWeightScale;

    public HomeWeightRecordLego(ViewGroup root, FragmentManager fm) {
        super(R.layout.layout_home_weight_record, root);
        mFragmentManager = fm;
    }

    @Override
    protected Observable<List<WeightRecord>> provideSourceData() {
        // Nothing from the response is emitted directly. ok only starts a cache write, and
        // onFinish emits whatever the file cache holds. A failed request can therefore still show
        // earlier cached records.
        return Observable.create(new ObservableOnSubscribe<List<WeightRecord>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<WeightRecord>> e) throws Exception {
                RecordApi.getRecentWeight(getContext(),
                        new JsonCallback(getContext()) {
                            @Override
                            public void ok(JSONObject object) {
                                if (object != null) {
                                    // The records come from the "recent" field of the response,
                                    // parsed as a JSON array of WeightRecord.
                                    List<WeightRecord> data = FastJsonUtils.parseList(object.optString("recent"),
                                            WeightRecord.class);
                                    if (!DataUtils.isEmpty(data)) {
                                        saveRecentWeight(data);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // When the subscriber is already disposed, nothing is emitted, but
                                // the delayed WeightRecordGetEvent below is still posted.
                                if (!e.isDisposed()) {
                                    List<WeightRecord> weightRecord =
                                            getLocalRecords();
                                    // With an empty cache nothing reaches renderView, and this
                                    // return also skips posting the delayed WeightRecordGetEvent.
                                    if (DataUtils.isEmpty(weightRecord)) return;
                                    e.onNext(weightRecord);
                                }
                                //请求完数据后, 延迟发送体重记录获取事件
                                getView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault()
                                                .post(new WeightRecordGetEvent());
                                    }
                                }, 300);
                            }
                        });
            }
        });
    }

    /**
     * Reads the JSON that saveFile stores under "home_recent_weight".
     */
    private List<WeightRecord> getLocalRecords() {
        FileCache fileCache = FileCache.get(getContext());
        String json = fileCache.getAsString("home_recent_weight");
        return FastJsonUtils.fromJson(json, new TypeReference<List<WeightRecord>>() {
        });
    }

    /**
     * Runs saveFile inside an Observable composed with IOtoUITransformer. The Boolean it emits is
     * received by an empty consumer and is not used.
     */
    @SuppressLint("CheckResult")
    private void saveRecentWeight(final List<WeightRecord> weightRecords) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean isSaved = saveFile(weightRecords);
                e.onNext(isSaved);
            }
        }).compose(new IOtoUITransformer<Boolean>()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        });
    }

    /**
     * Expects a non-empty list, which ok checks, and takes element 0 as the latest record. It
     * writes two cache entries, then copies that weight into the stored user. Float.parseFloat
     * throws on a non-numeric weight string. It returns true whenever it finishes.
     */
    private boolean saveFile(List<WeightRecord> weightRecords) {
        FileCache fileCache = FileCache.get(getContext());
        WeightRecord latestWeightRecord = weightRecords.get(0);
        LocalWeightRecord localWeightRecord = new LocalWeightRecord
                (latestWeightRecord
                        .weight, latestWeightRecord.record_on);
        fileCache.put("home_recent_weight", FastJsonUtils.toJson(weightRecords));
        fileCache.put("latest_weight", FastJsonUtils.toJson(localWeightRecord));
        User user = UserRepository.getUser();
        user.latest_weight = Float.parseFloat(latestWeightRecord.weight);
        UserRepository.setUser(user);
        HealthDataManager.updateHealthData();
        return true;
    }

    @Override
    protected void renderView(List<WeightRecord> data) {
        if (DataUtils.isEmpty(data)) {
            bodyFatScale();
            return;
        }
        weightRecordList = data;
        List<LineGraph.Point> points = new ArrayList<LineGraph.Point>();
        // Each record is inserted at the front, which reverses the order. With index 0 as the
        // latest, records [r0, r1, r2] become points [r2, r1, r0], so the newest point is drawn on
        // the right. At most 7 records are used.
        for (WeightRecord latestWeightRecord : weightRecordList) {
            LineGraph.Point point = new LineGraph.Point(NumberUtils.safeParseFloat
                    (latestWeightRecord.weight), false);
            points.add(0, point);
            if (points.size() >= 7) {
                break;
            }
        }
        int size = points.size();
        // Pads the graph to 7 points with copies of the oldest point, flagged true. For example, 3
        // records give 4 copies of points.get(0) inserted at the front. The same Point instance is
        // reused for every copy.
        if (points.size() < 7) {
            LineGraph.Point point = null;
            if (points.size() > 0) {
                LineGraph.Point nextPoint = points.get(0);
                point = new LineGraph.Point(nextPoint.value, true);
            } else {
                point = new LineGraph.Point(50, true);
            }
            for (int i = 0; i < 7 - size; i++) {
                points.add(0, point);
            }

        }
        // When the view is gone, the graph is skipped, but setWeight and bodyFatScale still run.
        View view = getView();
        if (view != null) {
            LineGraph weightGraph = (LineGraph) view.findViewById(R.id
                    .weight_graph);
            weightGraph.setPoints(points);
        }
        setWeight();

        bodyFatScale();
    }

    /**
     * Also called on WeightUnitChangeEvent, so a unit change redraws the latest weight without
     * reloading data. Float.valueOf throws if that weight string is not numeric.
     */
    private void setWeight() {
        View view = getView();
        if (ListUtil.isEmpty(weightRecordList) || view == null) {
            return;
        }

        WeightRecord firstWeightRecord = weightRecordList.get(0);

        HomeWeightViewManager.INSTANCE.setWeightRecord(getContext(), (TextView) view.findViewById(R.id
                .tv_latest_weight), (TextView) view.findViewById(R.id.tv_unit), Float.valueOf
                (firstWeightRecord
                .weight));
    }

    /**
     * Listeners, both scale helpers and the EventBus registration are set up only when the view
     * exists; clean undoes the helpers, the pending timeout and the registration.
     */
    @Override
    protected void bindEvent() {
        if (getView() != null) {
            // Tapping anywhere on the card opens the weight record screen; the scale button's own
            // listener below handles taps on the button.
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsUtils.viewWeight(getContext());
                    WeightRecordActivity.start(getContext());
                    MobclickAgent.onEvent(getContext(), "click_home_weight");
                }
            });
            View scaleView = getView().findViewById(R.id.tv_weight_button);
            scaleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getContext(), "click_home_scale");
                    SensorsUtils.clickButtonWeightscale(getContext());
                    // An unbound scale sends the user to the intro screen; the cast means the
                    // context must be an Activity. A bound scale must pass three checks before
                    // connecting: the Bluetooth LE feature, Bluetooth switched on, and location
                    // services.
                    if (isNotBindScale(mWeightScale)) {
                        ScaleIntroActivity.startActivity((Activity) getContext());
                    } else {
                        if (!BleUtil.hasBleFeature(getContext())) {
                            BHToastUtil.showTopMsg("不支持蓝牙设备!");
                            return;
                        }
                        if (!BleUtil.isBleOpen()) {
                            ViewUtils.showOpenBleMsg(getView(), "若要使用体重秤测量，请打开蓝牙");
                            return;
                        }

                        // Location services are checked only when the user has not set
                        // "do_not_remind_again". The dialog is built once and reused. Its cancel
                        // action still connects, and the return makes the connection wait for the
                        // dialog.
                        if (getContext() != null
                                && !AppUtils.isLocServiceEnable(getContext()) && !UserRepository
                                .getBooleanValue("do_not_remind_again")) {

                            if (locationDialog == null) {
                                locationDialog = new ScaleLocationDialog();
                                locationDialog.setOnClickListener(new ScaleLocationDialog.IClickListener() {
                                    @Override
                                    public void onCancleClick() {
                                        connectWeightScale();
                                    }
                                });
                            }
                            locationDialog.show(mFragmentManager);
                            return;
                        }

                        connectWeightScale();
                    }
                }
            });
            initScaleConnHelper();
            initLefuScaleConnHelper();

            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops and detaches both helpers and removes the pending timeout, so the runnable cannot call
     * renderView after teardown.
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
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler()
                    .removeCallbacks(unRegisterWeightScaleRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * LatestWeightEvent, RefreshWeightEvent and UserIntEvent all trigger a full reload through
     * load.
     */
    public void onEventMainThread(LatestWeightEvent event) {
        load();
    }

    public void onEventMainThread(RefreshWeightEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent event) {
        load();
    }

    /**
     * A discovered device or a RefreshScaleEvent only refreshes the button and its labels from the
     * stored scale.
     */
    public void onEventMainThread(QNBleDevice device) {
        bodyFatScale();
    }

    public void onEventMainThread(RefreshScaleEvent event) {
        bodyFatScale();
    }


    /**
     * Lets other components stop scanning through the same path as the timeout.
     */
    public void onEventMainThread(UnRegisterScaleEvent event) {
        unRegisterWeightScale();
    }


    public void onEventMainThread(WeightUnitChangeEvent event){
        setWeight();
    }

    /**
     * Without the Bluetooth LE feature it returns before touching mWeightScale or any label. When
     * no scale is stored, an empty WeightScale is used; its empty mac makes it unbound, so the
     * card shows the unbound labels.
     */
    private void bodyFatScale() {
        if (!BleUtil.hasBleFeature(getContext())) {
            return;
        }
        WeightScale data = OnePreference.getWeightScale();
        if (data == null) {
            data = new WeightScale();
        }
        mWeightScale = data;
        boolean isNotBindScale = isNotBindScale(data);
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_weight_unit),
                isNotBindScale ? "体重记录" : data.showName());
        TextUtil.safeSetText((TextView) getView().findViewById(R.id
                .tv_scale_subtitle), isNotBindScale ? "" :
                "请站在秤上，点「测体重」按钮");
        TextView view = (TextView) getView().findViewById(R.id.tv_weight_button);
        TextUtil.safeSetText(view, isNotBindScale ? "体脂秤" : "测体重");
        // mIsConnecting decides which of the progress spinner and the button is visible; the other
        // is set to GONE.
        getView().findViewById(R.id.progress_scale)
                .setVisibility(mIsConnecting ? View.VISIBLE : View.GONE);
        view.setVisibility(mIsConnecting ? View.GONE : View.VISIBLE);
    }

    /**
     * A scale counts as bound only when it exists and has a non-empty mac; TextUtils.isEmpty
     * treats a null mac as empty too.
     */
    private boolean isNotBindScale(WeightScale data) {
        return data == null || TextUtils.isEmpty(data.mac);
    }


    /**
     * Reached from the timeout, from UnRegisterScaleEvent and from the Yolanda helper's
     * onComplete. Each helper that exists clears mIsConnecting and re-renders, so with both
     * helpers present renderView runs twice. The Lefu branch also disconnects and stops the
     * LFBluetoothLeManager scan.
     */
    private void unRegisterWeightScale() {
        if (mScaleConnHelper != null) {
            mScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
            renderView(getData());
        }
        if (mLefuScaleConnHelper != null) {
            LFBluetoothLeManager.disconnect();
            LFBluetoothLeManager.stopBleScan();
            mLefuScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
            renderView(getData());
        }
    }

    /**
     * Kept in a field so that removeCallbacks can cancel the same instance that postDelayed
     * scheduled.
     */
    private Runnable unRegisterWeightScaleRunnable = new Runnable() {

        @Override
        public void run() {
            unRegisterWeightScale();
        }
    };

    private void initScaleConnHelper() {
        // Callbacks from the Yolanda helper. The first unstable reading opens the record dialog,
        // later readings update it, and a final result becomes a WeightRecord. Each callback
        // returns early when the view is gone or the dialog has been removed.
        mScaleConnHelper = new ScaleConnHelper(new ScaleConnHelper.ScaleScanListener() {
            @Override
            public void showScaleResult(QNScaleData data) {
                if (getView() == null || mRecordFragment == null || mRecordFragment.isRemoved()
                        || !(mRecordFragment instanceof ScaleRecordFragment)) {
                    return;
                }

                String hmac = data.getHmac();
                // With at least one loaded record, a fat threshold of 1.0 is set on the scale data
                // before the record is built. The result passed to the callback is not used.
                if (getData() != null && getData().size() > 0) {
                    String weight = getData().get(0).weight;
                    data.setFatThreshold("D493162CE3E14402D15883C10882E4A86913FFDC20F032E6E46CEEB2EE15CB0976DBF86C5298CB704D41341C60C1EE7052F0D26685EC6E5B15BA2512C4814C8A", 1.0, new QNResultCallback() {
                        @Override
                        public void onResult(int code, String s) {
                        }
                    });
                }
                // The record is stamped with the current time from DateHelper.format, not with a
                // time from the scale.
                WeightRecord weightRecord = new WeightRecord(data, DateHelper.format(new Date()));
                mRecordFragment.setRecord(weightRecord);
            }

            @Override
            public void showScaleConnect(float weight) {
                // While the dialog is added, readings go to it. Otherwise a stale dialog is
                // dismissed and, when none is usable, a new one is opened. For example, with
                // mRecordFragment null, the first reading opens the dialog but is not itself
                // displayed.
                if (getView() == null) return;
                if (mRecordFragment != null && mRecordFragment.isAdded() && mRecordFragment instanceof ScaleRecordFragment) {
                    mRecordFragment.showUnSteadyWeight(weight);
                } else {
                    if (mRecordFragment != null && mRecordFragment.isAdded()) {
                        mRecordFragment.dismiss();
                    }
                    if (mRecordFragment == null || mRecordFragment.isRemoved() || !(mRecordFragment instanceof ScaleRecordFragment)) {
                        showYolandaScaleFragment();
                    }
                }
            }

            @Override
            public void showLowPower(int isLowPower) {
                if (getView() == null || mRecordFragment == null || mRecordFragment.isRemoved()
                        || !(mRecordFragment instanceof ScaleRecordFragment)) {
                    return;
                }
                mRecordFragment.showLowPowerReminder(isLowPower);
            }

            @Override
            public void disConnect() {
                if (getView() == null || mRecordFragment == null || mRecordFragment.isRemoved()
                        || !(mRecordFragment instanceof ScaleRecordFragment)) {
                    return;
                }
                mRecordFragment.disconnect();
            }

            @Override
            public void onComplete() {
                unRegisterWeightScale();
            }
        });
    }

    private void initLefuScaleConnHelper() {
        // The Lefu helper reports two kinds of readings. CE readings are weight strings sent to a
        // LefuWeightRecordFragment. CF readings end in an HTPeopleGeneral, which is turned into a
        // WeightRecord for a ScaleRecordFragment.
        mLefuScaleConnHelper = new LefuScaleConnHelper(new LefuScaleConnHelper.LefuScaleScanListener() {
            @Override
            public void showCEStableData(String stableWeight) {
                if (getView() == null || mLefuCEWeightRecordFragment == null || mLefuCEWeightRecordFragment.isRemoved()
                        || !(mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                    return;
                }
                mLefuCEWeightRecordFragment.showStableWeight(stableWeight);
            }

            @Override
            public void showCEUnstableData(String unStableWeight) {
                // Same open-or-update pattern as the Yolanda showScaleConnect: the first unstable
                // reading opens the CE dialog through showLefuCEWeightScaleFragment.
                if (getView() == null) return;
                if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment.isAdded() && mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment) {
                    mLefuCEWeightRecordFragment.showUnstableWeight(unStableWeight);
                } else {
                    if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment.isAdded()) {
                        mLefuCEWeightRecordFragment.dismiss();
                    }
                    if (mLefuCEWeightRecordFragment == null || mLefuCEWeightRecordFragment.isRemoved() || !(mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                        showLefuCEWeightScaleFragment();
                    }
                }
            }

            @Override
            public void showCFStableData(HTPeopleGeneral stableWeight) {
                if (getView() == null || mLefuCFWeightRecordFragment == null || mLefuCFWeightRecordFragment.isRemoved()
                        || !(mLefuCFWeightRecordFragment instanceof ScaleRecordFragment)) {
                    return;
                }
                // The record is stamped with the current time, as in the Yolanda path.
                WeightRecord weightRecord = new WeightRecord(stableWeight, DateHelper.format(new Date()));
                mLefuCFWeightRecordFragment.setRecord(weightRecord);
            }

            @Override
            public void showCFUnstableData(String unStableWeight) {
                if (getView() == null) return;
                Helper.showLog("测量中：" + unStableWeight);
                if (mLefuCFWeightRecordFragment instanceof ScaleRecordFragment && mLefuCFWeightRecordFragment.isAdded()) {
                    // Readings that parse to 0.001 or less, such as "0.0", are dropped so the
                    // dialog never shows a zero weight while measuring.
                    if (NumberUtils.safeParseFloatWithOneDot(unStableWeight) > 0.001f) {
                        mLefuCFWeightRecordFragment.showUnSteadyWeight(NumberUtils.safeParseFloatWithOneDot(unStableWeight));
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
        });
    }

    /**
     * Starts the scan and restarts the 30 s timeout. The old callback is removed first, so
     * repeated taps leave only one pending stop. Nothing happens when the helper is missing or
     * Bluetooth is off.
     */
    private void connectYolandaScale() {
        if (mScaleConnHelper == null || !BleUtil.isBleOpen()) return;
        mScaleConnHelper.startScan();
        if (getView() != null) {
            getView().getHandler()
                    .removeCallbacks(unRegisterWeightScaleRunnable);
            getView().getHandler().postDelayed(
                    unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
            mIsConnecting = true;
            // bodyFatScale is reached only through renderView, and it is what swaps the button for
            // the progress spinner. renderView still calls it when there are no records.
            renderView(getData());
        }
    }

    /**
     * Same sequence as connectYolandaScale, but scanning goes through the Lefu helper and needs
     * the context to be an Activity.
     */
    private void connectLefuScale() {
        if (mLefuScaleConnHelper == null || !BleUtil.isBleOpen()) return;
        mLefuScaleConnHelper.scanLefuScale((Activity) getContext());
        if (getView() != null) {
            getView().getHandler()
                    .removeCallbacks(unRegisterWeightScaleRunnable);
            getView().getHandler().postDelayed(
                    unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
            mIsConnecting = true;
            renderView(getData());
        }
    }

    /**
     * Uses the scale cached by bodyFatScale. Any bound scale that isYolandaScale does not claim
     * goes to the Lefu path.
     */
    private void connectWeightScale() {
        WeightScale data = mWeightScale;
        if (isNotBindScale(data)) {
            return;
        }
        if (data.isYolandaScale()) {
            connectYolandaScale();
        } else {
            connectLefuScale();
        }
    }

    /**
     * Opens a new dialog with no record and today's date as "yyyy-MM-dd", then clears
     * mIsConnecting so the spinner gives way to the button. The pending timeout stays in place, so
     * scanning still stops 30 s after it began unless onComplete comes first.
     */
    private void showYolandaScaleFragment() {
        ScaleRecordFragment mFragment =
                ScaleRecordFragment
                        .newInstance(null, DateFormatUtils.date2string(new Date(),
                                "yyyy-MM-dd"));
        mFragment.show(mFragmentManager, "scale_record");
        mRecordFragment = mFragment;
        mIsConnecting = false;
        renderView(getData());
    }

    /**
     * When isFastDoubleClick reports a rapid repeat, it returns without showing the dialog or
     * clearing mIsConnecting. Otherwise it reuses the one CE dialog instance.
     */
    private void showLefuCEWeightScaleFragment() {
        if (ViewUtils.isFastDoubleClick()) return;
        if (mLefuCEWeightRecordFragment == null) {
            mLefuCEWeightRecordFragment = LefuWeightRecordFragment.newInstance();
        }
        mLefuCEWeightRecordFragment.show(mFragmentManager, "LefuWeightRecordFragment");
        mIsConnecting = false;
        renderView(getData());
    }

    /**
     * Reuses a single ScaleRecordFragment created with today's date. It is shown under the same
     * "scale_record" tag as the Yolanda dialog.
     */
    private void showLefuCFWeightScaleFragment() {
        if (ViewUtils.isFastDoubleClick()) return;
        if (mLefuCFWeightRecordFragment == null) {
            mLefuCFWeightRecordFragment = ScaleRecordFragment
                    .newInstance(null, DateFormatUtils.date2string(new Date(),
                            "yyyy-MM-dd"));
        }
        mLefuCFWeightRecordFragment.show(mFragmentManager, "scale_record");
        mIsConnecting = false;
        renderView(getData());
    }
}
