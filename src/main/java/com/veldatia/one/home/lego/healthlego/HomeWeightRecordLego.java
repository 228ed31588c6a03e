/*
 * Shows the recent weight trend, the latest weight and the body-fat scale state on the home
 * screen. provideSourceData fetches recent records through RecordApi and keeps a non-empty result
 * in netWorkList and in FileCache. On finish it emits the server list, or else the cached one, to
 * renderView. renderView draws a seven-point LineGraph and fills the weight and scale labels.
 * bindEvent loads at once, sends taps to the record screen and to scale scanning, and registers
 * with EventBus; clean unregisters. Weight, refresh and user events reload, while scale and unit
 * events only redraw their labels.
 */
package com.veldatia.one.home.lego.healthlego;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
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
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.event.WeightRecordGetEvent;
import com.veldatia.one.home.lego.Lego;
import com.veldatia.one.model.LocalWeightRecord;
import com.veldatia.one.model.User;
import com.veldatia.one.model.WeightScale;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.HealthDataManager;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.veldatia.one.widgets.LineGraph;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeWeightRecordLego extends Lego<List<WeightRecord>> {

    private ScaleLocationDialog locationDialog;
    /**
     * Last non-empty list from the server; only another non-empty response overwrites it, so it is
     * kept through later empty replies.
     */
    private List<WeightRecord> netWorkList;
    /**
     * Records last passed to renderView, index 0 being the one shown as latest; setWeight reads it
     * again when the unit changes.
     */
    private List<WeightRecord> weightRecordList;

    public HomeWeightRecordLego(ViewGroup parent, FragmentManager manager) {
        super(R.layout.layout_home_weight_record, parent);
    }

    @Override
    protected Observable<List<WeightRecord>> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<List<WeightRecord>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<WeightRecord>> e) throws
                    Exception {
                RecordApi.getRecentWeight(getContext(), new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        // Only a non-empty recent array is kept and written to disk; an empty or
                        // absent one leaves netWorkList and the cache untouched.
                        if (object != null) {
                            List<WeightRecord> recent = FastJsonUtils.parseList(object.optString
                                            ("recent"),
                                    WeightRecord.class);
                            if (!DataUtils.isEmpty(recent)) {
                                netWorkList = recent;
                                saveRecentWeight(recent);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // prefer the freshly loaded records, fall back to the cached ones
                        if (!e.isDisposed()) {
                            List<WeightRecord> localRecords = getLocalRecords();
                            if (!DataUtils.isEmpty(netWorkList)) {
                                e.onNext(netWorkList);
                            } else if (!DataUtils.isEmpty(localRecords)) {
                                e.onNext(localRecords);
                            } else {
                                // With no records from either source nothing is emitted and no
                                // WeightRecordGetEvent is posted.
                                return;
                            }
                        }
                        // Posted through the card's view, so listeners get it on the view's thread
                        // 300 ms after the emission.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new WeightRecordGetEvent());
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    private List<WeightRecord> getLocalRecords() {
        // Reads back the list that saveFile writes under the same key; the result goes straight to
        // DataUtils.isEmpty in onFinish.
        String json = FileCache.get(getContext()).getAsString("home_recent_weight");
        return FastJsonUtils.fromJson(json, new TypeReference<List<WeightRecord>>() {
        });
    }

    @SuppressLint ("CheckResult")
    private void saveRecentWeight(List<WeightRecord> recent) {
        // Wraps saveFile in an Observable composed with IOtoUITransformer; the consumer discards
        // the result and the Disposable is dropped, which @SuppressLint("CheckResult") silences.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(saveFile(recent));
            }
        }).compose(new IOtoUITransformer<Boolean>()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                return;
            }
        });
    }

    private boolean saveFile(List<WeightRecord> recent) {
        FileCache fileCache = FileCache.get(getContext());
        // Index 0 is taken as the latest record, as in setWeight; the caller only gets here with a
        // non-empty list.
        WeightRecord weightRecord = recent.get(0);
        LocalWeightRecord latest_weight = new LocalWeightRecord(weightRecord.weight, weightRecord
                .record_on);
        // Two keys are written: the whole list, read by getLocalRecords, and the latest weight
        // with its date.
        fileCache.put("home_recent_weight", FastJsonUtils.toJson
                (recent));
        fileCache.put("latest_weight", FastJsonUtils.toJson(latest_weight));
        User user = UserRepository.getUser();
        // Float.parseFloat throws NumberFormatException on a non-numeric weight string, before the
        // user is saved and health data updated.
        user.latest_weight = Float.parseFloat(weightRecord.weight);
        UserRepository.setUser(user);
        HealthDataManager.updateHealthData();
        return true;
    }

    @Override
    protected void renderView(List<WeightRecord> data) {
        if (DataUtils.isEmpty(data)) {
            return;
        }
        weightRecordList = data;
        // Each record goes to the front, so the first seven records end up reversed: with records
        // r0..r9, points become r6, r5, ..., r0, placing the latest in the last position.
        List<LineGraph.Point> points = new ArrayList<>();
        for (WeightRecord weightRecord : weightRecordList) {
            LineGraph.Point point = new LineGraph.Point(NumberUtils.safeParseFloat(weightRecord
                    .weight), false);
            points.add(0, point);
            if (points.size() >= 7) {
                break;
            }
        }

        // pad the graph to seven points with placeholder values
        int actualSize = points.size();
        // Placeholder points, flagged true, copy the value of the oldest real point at index 0.
        // With 3 records, 4 copies of the oldest value are prepended to make 7. The value 50 is
        // used only when there are no real points.
        if (points.size() < 7) {
            LineGraph.Point fakePoint;
            if (points.size() > 0) {
                LineGraph.Point point = points.get(0);
                fakePoint = new LineGraph.Point(point.value, true);
            } else {
                fakePoint = new LineGraph.Point(50, true);
            }
            // actualSize is read before the loop because points grows inside it.
            for (int i = 0; i < 7 - actualSize; i++) {
                points.add(0, fakePoint);
            }
        }

        View view = getView();
        if (view != null) {
            LineGraph weightGraph = view.findViewById(R.id.weight_graph);
            weightGraph.setPoints(points);
        }
        setWeight();
        bodyFatScale();
    }

    private void setWeight() {
        View view = getView();
        if (ListUtil.isEmpty(weightRecordList) || view == null) {
            return;
        }
        WeightRecord latest = weightRecordList.get(0);
        // HomeWeightViewManager fills both the weight and the unit text from the raw latest value;
        // a WeightUnitChangeEvent calls this method again without reloading.
        HomeWeightViewManager.INSTANCE.setWeightRecord(getContext(),
                (TextView) view.findViewById(R.id.tv_latest_weight),
                (TextView) view.findViewById(R.id.tv_unit),
                Float.valueOf(latest.weight));
    }

    @Override
    protected void bindEvent() {
        if (getView() == null) {
            return;
        }
        load();

        getView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsUtils.viewWeight(getContext());
                WeightRecordActivity.start(getContext());
                MobclickAgent.onEvent(getContext(), "click_home_weight");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getView().findViewById(R.id.tv_weight_button).setOnClickListener(
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // startScan takes an Activity and request code 101; with a non-Activity
                        // context the tap is only tracked.
                        if (getContext() != null
                                && getContext() instanceof Activity) {
                            ScaleBindingHelper.startScan((Activity) getContext(), 101);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // Pairs with clean; greenrobot EventBus finds the onEventMainThread methods by name and
        // calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LatestWeightEvent event) {
        load();
    }

    public void onEventMainThread(RefreshWeightEvent event) {
        load();
    }


    public void onEventMainThread(UserIntEvent mUserIntEvent) {
        load();
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    private void bodyFatScale() {
        // A missing stored scale becomes an empty one, so the unbound branch below applies.
        WeightScale scale = OnePreference.getWeightScale();
        if (scale == null) {
            scale = new WeightScale();
        }
        // When unbound, the card shows a generic title, an empty subtitle and a button offering a
        // body-fat scale. When bound, it shows the scale's name, a prompt to stand on the scale
        // and a weigh button. The button is made visible in both cases.
        boolean notBind = isNotBindScale(scale);
        TextView tvWeightUnit = getView().findViewById(R.id.tv_weight_unit);
        TextUtil.safeSetText(tvWeightUnit,
                notBind ? "体重记录" : scale.showName());
        TextUtil.safeSetText(getView().findViewById(R.id.tv_scale_subtitle),
                notBind ? "" : "请站在秤上，点「称体重」按钮");

        TextView tvScaleStatus = getView().findViewById(R.id.tv_weight_button);
        TextUtil.safeSetText(tvScaleStatus, notBind ? "体脂秤" : "称体重");
        tvScaleStatus.setVisibility(View.VISIBLE);
    }

    private boolean isNotBindScale(WeightScale mWeightScale) {
        // A scale counts as bound only when its mac is non-empty.
        return mWeightScale == null || TextUtils.isEmpty(mWeightScale.mac);
    }

    /**
     * Device and scale events change only the scale labels, without a reload.
     */
    public void onEventMainThread(QNBleDevice qnBleDevice) {
        bodyFatScale();
    }

    public void onEventMainThread(RefreshScaleEvent event) {
        bodyFatScale();
    }

    public void onEventMainThread(WeightUnitChangeEvent event) {
        setWeight();
    }
}
