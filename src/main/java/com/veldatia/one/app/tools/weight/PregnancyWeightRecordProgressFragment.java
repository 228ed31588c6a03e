/*
 * Shows a pregnancy weight screen with a progress figure, pre-pregnancy weight, gestational week,
 * the latest record and its source, plus scale binding, unit switching and a banner for scale
 * readings waiting to be claimed. PregnancyWeightRecordHelper is built in onCreate with this
 * fragment as its callback. It loads data when the fragment first becomes visible and again on
 * refresh, latest-weight and unit-change events, then pushes each value back through the callback
 * methods, which write them into views. Views are bound and the EventBus subscription is
 * registered in onCreateView and released in onDestroyView. Editing the pre-pregnancy weight saves
 * it through WeightRepository and then reloads the helper.
 */
package com.veldatia.one.app.tools.weight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.ui.dialog.BeginCalendarDialogFragmentV2;
import com.veldatia.one.app.account.ui.dialog.BeginPregnancyWeightDialogFragment;
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginCalendarListener;
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginWeightListener;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.weight.helper.PregnancyWeightRecordHelper;
import com.veldatia.one.app.tools.weight.helper.callback.PregnancyWeightRecordCallback;
import com.veldatia.one.app.tools.weight.net.WeightRepository;
import com.veldatia.one.app.tools.weight.ui.activity.WeightRecordPhotosActivity;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.ui.ConfigureWifiActivity;
import com.veldatia.one.ui.fragment.WeightRecordFragment;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.veldatia.one.widgets.CircleProgressView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.event.ClaimRedDotEvent;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.helper.WiFiScaleHelper;
import com.veldatia.one.event.RefreshScaleEvent;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 孕期体重
 */
public class PregnancyWeightRecordProgressFragment extends LazyInitFragment implements PregnancyWeightRecordCallback {
    @BindView(R.id.circle_progress_view)
    CircleProgressView circleProgressView;
    @BindView(R.id.tv_progress_top)
    TextView tvProgressTop;
    @BindView(R.id.sbt_bind_scale)
    SuperButton sbtBindScale;
    @BindView(R.id.btn_scale_record)
    SuperButton btnScaleRecord;
    @BindView(R.id.tv_weight_wifi)
    TextView tv_weight_wifi;
    @BindView(R.id.tv_gestational_week)
    TextView tv_gestational_week;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_latest_weight_weeks)
    TextView tv_latest_weight_weeks;
    @BindView(R.id.tv_item1_2)
    TextView tvItem12;

    @BindView(R.id.tv_g)
    TextView tv_g;
    @BindView(R.id.fl_g_tab)
    FrameLayout fl_g_tab;
    @BindView(R.id.tv_kg)
    TextView tv_kg;
    @BindView(R.id.fl_kg_tab)
    FrameLayout fl_kg_tab;

    @BindView(R.id.tv_item1_4)
    TextView tvItem14;
    @BindView(R.id.tv_item2_2)
    TextView tvItem22;
    @BindView(R.id.tv_item2_4)
    TextView tvItem24;
    @BindView(R.id.tv_item2_5)
    TextView tvItem25;
    @BindView(R.id.tv_item2_1)
    TextView tv_item2_1;
    @BindView(R.id.tv_item1_3)
    TextView tv_item1_3;
    @BindView(R.id.tv_item2_3)
    TextView tv_item2_3;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_weight_claim_count)
    TextView tv_weight_claim_count;

    @BindView(R.id.fl_weight_claim)
    FrameLayout fl_weight_claim;

    @BindView(R.id.btn_record)
    SuperButton btnRecord;

    @BindView(R.id.tv_item1_5)
    TextView tvItem15;

    @BindView(R.id.layout_root)
    LinearLayout rootView;

    /**
     * Created in onCreate, before any view exists, and handed this fragment as its callback. Every
     * reload goes through it, and the callback methods below are its output.
     */
    private PregnancyWeightRecordHelper mWeightRecordProgressHelper;
    /**
     * The two dialog instances are created once in onCreate and reused on every show, so each
     * dialog can reopen the other without building new fragments.
     */
    private BeginPregnancyWeightDialogFragment beginWeightDialogFragment;
    private BeginCalendarDialogFragmentV2 beginCalendarDialogFragment;
    /**
     * Holds the most recent manual-record sheet so that onActivityResult can forward results to
     * it. It stays null until btn_record is clicked for the first time.
     */
    private WeightRecordFragment recordFragment;

    public static PregnancyWeightRecordProgressFragment newInstance() {
        return new PregnancyWeightRecordProgressFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginWeightDialogFragment = BeginPregnancyWeightDialogFragment.Companion.newInstance();
        beginCalendarDialogFragment = BeginCalendarDialogFragmentV2.Companion.newInstance();
        mWeightRecordProgressHelper = new PregnancyWeightRecordHelper(getActivity(),getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scale-binding button and the scale-measure button both start the same scan with
        // request code 99. The first casts getContext() to Activity, while the second uses
        // getActivity().
        VIewExKt.setOnAvoidMultipleClickListener(sbtBindScale, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                ScaleBindingHelper.startScan((Activity) getContext(), 99);
            }
        });
        VIewExKt.setOnAvoidMultipleClickListener(btnScaleRecord, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                ScaleBindingHelper.startScan(getActivity(), 99);
            }
        });
        VIewExKt.setOnAvoidMultipleClickListener(tv_weight_wifi, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                ConfigureWifiActivity.comeOnBaby(getActivity());
            }
        });

        // Runs once the views are bound, so the claim banner reflects the stored flag and the
        // current scale binding as soon as the screen appears.
        showWeightClaim();

    }

    private void showWeightClaim() {
        // The banner needs both a bound scale and the stored flag, which defaults to false. If
        // either is missing, the banner is hidden at once and nothing is fetched.
        if (isBindScale() && UserRepository.getBooleanValue("show_weight_claim_red_dots", false)) {
            // The count arrives asynchronously. A count of 3 shows the banner with "3" in its
            // text, and 0 or less hides it. The callback returns null to satisfy the
            // Function1<Integer, Unit> signature.
            WiFiScaleHelper.getWeightClaimCount(getContext(), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    if (integer > 0) {
                        fl_weight_claim.setVisibility(View.VISIBLE);
                        tv_weight_claim_count.setText("你有" + integer + "条体脂秤测量数据待认领");
                    } else {
                        fl_weight_claim.setVisibility(View.GONE);
                    }
                    return null;
                }
            });
        } else {
            fl_weight_claim.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.fl_g_tab, R.id.fl_kg_tab, R.id.fl_weight_claim})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each unit tab only acts when the stored unit differs from the tab's own. The left tab
        // stores true and the right tab stores false, so tapping the tab that is already selected
        // changes nothing and logs no analytics.
        switch (view.getId()) {
            case R.id.fl_g_tab:
                if (!WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
                    WeightUnitManager.INSTANCE.changeWeightUnit(getContext(), true);

                    selectLeft();

                    SensorsUtils.appChangeWeightMeasurement("weight_record", "kg_to_jin");
                }
                break;
            case R.id.fl_kg_tab:
                if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
                    WeightUnitManager.INSTANCE.changeWeightUnit(getContext(), false);

                    selectRight();
                    SensorsUtils.appChangeWeightMeasurement("weight_record", "jin_to_kg");
                }
                break;
            case R.id.fl_weight_claim:
                //认领记录
                CommonRouter.toWeightClaim();
                // The banner is hidden locally right after routing to the claim screen. It only
                // comes back through showWeightClaim, for example on a ClaimRedDotEvent.
                fl_weight_claim.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        //切换到哪个单位显示哪个
        WeightUnitManager.INSTANCE.postWeightUnitEvent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Highlights the left tab and greys the right one. It is used both at view creation and after
     * switching to the true unit setting.
     */
    private void selectLeft() {
        fl_g_tab.setBackgroundResource(R.drawable.account_shape_left_select);
        tv_g.setTextColor(getResources().getColor(R.color.common_white));

        fl_kg_tab.setBackgroundResource(R.drawable.common_checkbox_right);
        tv_kg.setTextColor(getResources().getColor(R.color.color_D0D1D6));
    }


    /**
     * Mirror of selectLeft, used for the false unit setting.
     */
    private void selectRight() {
        fl_g_tab.setBackgroundResource(R.drawable.common_checkbox_left);
        tv_g.setTextColor(getResources().getColor(R.color.color_D0D1D6));

        fl_kg_tab.setBackgroundResource(R.drawable.account_shape_right_select);
        tv_kg.setTextColor(getResources().getColor(R.color.common_white));
    }


    @OnClick({R.id.btn_record, 2131296584, 2131296546, 2131299204, 2131296946, 2131296945})
    public void onViewClicked(View view) {
        // Dispatches by resource id. Each click on btn_record builds a new record sheet stamped
        // with today's formatted date and replaces any earlier one in recordFragment.
        switch (view.getId()) {
            case R.id.edit_begin_weight:
                showBeginWeightDialog();
                break;
            case R.id.btn_make_diff_photo:
                SensorsUtils.appClickPhotoComparison();
                WeightRecordPhotosActivity.start(getActivity());
                break;
            case R.id.btn_record:
                recordFragment = WeightRecordFragment.newInstance(null, DateHelper.format(new Date()));
                recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");
                break;
            case R.id.btn_set_target:
                AccountRouter.toHealthInformationActivity();
                break;
            default:
                break;
        }
    }

    private void showBeginWeightDialog() {
        // The helper is only null before onCreate has run. In that case the dialog is not shown,
        // because a saved weight could not trigger a reload.
        if (mWeightRecordProgressHelper == null) {
            return;
        }
        // The dialog is seeded with the stored user's height and current pre-pregnancy weight. Its
        // listener can switch to the calendar dialog or return a new weight.
        beginWeightDialogFragment.show(getActivity(), getFragmentManager(),
                "BeginWeightDialogFragment", UserRepository.getUser().getHeight(), UserRepository.getUser().before_pregnant_weight, new EditBeginWeightListener() {
                    @Override
                    public void selectCalendar() {
                        showSelectCalendarDialog();
                    }

                    @Override
                    public void editBeginWeight(float scaleValue) {
                        // The chosen weight is formatted to one decimal place as a string before
                        // it is saved.
                        String weight = NumberUtils.formatFloatWithOneDot(scaleValue);
                        updateUserInfo(weight);
                    }
                });
    }

    private void showSelectCalendarDialog() {
        // The calendar dialog and the weight dialog can hand control back and forth through
        // setBeginWeight and selectCalendar, each reopening the other's reused instance.
        beginCalendarDialogFragment.show(getActivity(), getFragmentManager(),
                "BeginCalendarDialogFragment", new EditBeginCalendarListener() {
                    @Override
                    public void setBeginWeight() {
                        showBeginWeightDialog();
                    }

                    @Override
                    public void editBeginDate(Float weight, String date) {
                        // Only a non-empty date lets the weight be saved, through the same
                        // updateUserInfo path as the weight dialog.
                        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(date)) {
                            String weightStr = NumberUtils.formatFloatWithOneDot(weight);
                            updateUserInfo(weightStr);
                        }
                    }
                });
    }

    private void updateUserInfo(String weightStr) {
        // The subscription is tied to this fragment through addToOwner. On success the helper
        // reloads, so the screen shows the saved weight. Failures go to HttpErrorConsumer, which
        // hides the loading.
        showLoading();
        RxJavaExtKt.addToOwner(WeightRepository.INSTANCE.updateBeforePregnantWeight(weightStr)
                .subscribe(() -> {
                    if (mWeightRecordProgressHelper != null) {
                        mWeightRecordProgressHelper.loadData();
                    }
                }, new HttpErrorConsumer(error -> {
                    dismissLoading();
                    return null;
                })), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before registering with EventBus and before selectLeft,
        // selectRight or changeScaleBindStatus touch them. Otherwise an early event or the styling
        // calls would hit unbound fields.
        View view = inflater.inflate(R.layout.fragment_pregnancy_weight_record, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so event handlers only
        // run while the bound views exist.
        EventBus.getDefault().register(this);

        //将体重单位切换成用户选中单位
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            selectLeft();
        } else {
            selectRight();
        }

        //初始化体脂秤数据
        changeScaleBindStatus();

        return view;
    }

    /**
     * A scale counts as bound only when a stored scale exists and its mac is non-empty. This
     * decides both the button layout and whether the claim count is fetched.
     */
    private boolean isBindScale() {
        WeightScale weightScale = OnePreference.getWeightScale();
        if (weightScale != null && !TextUtils.isEmpty(weightScale.mac)) {
            return true;
        }
        return false;
    }


    @Override
    protected void onFragmentFirstVisible() {
        mWeightRecordProgressHelper.loadData();
    }


    /**
     * The refresh, latest-weight and unit-change events all trigger a full reload, and the helper
     * then redraws every value through the callbacks.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        //重新加载数据
        mWeightRecordProgressHelper.loadData();
    }

    public void onEventMainThread(LatestWeightEvent event) {
        //更新数据
        mWeightRecordProgressHelper.loadData();
    }

    public void onEventMainThread(WeightUnitChangeEvent event) {
        //更新数据
        mWeightRecordProgressHelper.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the last record sheet, whatever its request code,
        // as long as one has been created.
        if (recordFragment != null) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void progressType(String s) {
        // Callbacks can arrive after the fragment has been removed, and this check skips writing
        // to its views in that case. The getX callbacks further down write without this check.
        if (isRemoved()) {
            return;
        }
        tvProgressTop.setText(s);
    }

    @Override
    public void recordWeight(float weight) {
        if (isRemoved()) {
            return;
        }
        // The format and the 800 ms duration are set before withNumber and start, so the number
        // animates up to the given weight as a float.
        tvProgress.setFloatFormat();
        tvProgress.setDuration(800);
        tvProgress.withNumber(weight);
        tvProgress.start();
    }


    @Override
    public void weightUnit(String s) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tv_item1_3, s);
        TextUtil.safeSetText(tv_item2_3, s);
    }

    @Override
    public void latestWeight(String s) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem22, s);
    }

    @Override
    public void latestDate(String s) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem25, s);
    }

    @Override
    public void latestWeightRecordPeriod(String s) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tv_item2_1, s);
    }

    @Override
    public void beforePregnantWeight(String s) {
        if (isRemoved()) {
            return;
        }
        // An empty value keeps whatever text the view already shows rather than blanking it.
        if (!TextUtils.isEmpty(s)) {
            tvItem12.setText(s);
        }
    }

    @Override
    public void getGestationalWeek(String content) {
        if (!TextUtils.isEmpty(content)) {
            tv_gestational_week.setText(content);
        }
    }

    @Override
    public void getBeforePregnantWeightStatus(String content) {
        if (!TextUtils.isEmpty(content)) {
            tvItem14.setText(content);
        }
    }

    @Override
    public void getLatestWeightWeeks(String content) {
        // This and latestWeightEmptyStatus both set the visibility of tv_latest_weight_weeks, so
        // whichever the helper calls last decides whether it shows.
        if (TextUtils.isEmpty(content)) {
            tv_latest_weight_weeks.setVisibility(View.GONE);
        } else {
            tv_latest_weight_weeks.setVisibility(View.VISIBLE);
            tv_latest_weight_weeks.setText(content);
        }
    }

    @Override
    public void getLatestWeightTag(String content) {
        if (!TextUtils.isEmpty(content)) {
            tvItem24.setText(content);
        }
    }


    @Override
    public void getLatestWeightSource(String content) {
        //user为手动录入
        if(content.equals("user")){
            tv_source.setVisibility(View.GONE);
        }else {
            tv_source.setVisibility(View.VISIBLE);
            if (content.equals("ios")){
                tv_source.setText("来自苹果健康");
            }else if(content.equals("android_huawei")){
                tv_source.setText("来自华为运动健康");
            }
        }
    }

    @Override
    public void latestWeightEmptyStatus(boolean enable) {
        // True means there is no latest record, so the weeks, tag and date views are hidden
        // together. False shows all three again.
        if (enable) {
            tv_latest_weight_weeks.setVisibility(View.GONE);

            tvItem24.setVisibility(View.GONE);
            tvItem25.setVisibility(View.GONE);
        } else {
            tv_latest_weight_weeks.setVisibility(View.VISIBLE);

            tvItem24.setVisibility(View.VISIBLE);
            tvItem25.setVisibility(View.VISIBLE);
        }
    }


    private void changeScaleBindStatus() {
        // When a scale is bound, the bind button gives way to a measure button, whose label
        // depends on the scale type, and to a Wi-Fi status link. The manual button is then
        // relabelled as manual recording.
        boolean isBind = isBindScale();
        if (isBind) {
            tv_weight_wifi.setVisibility(View.VISIBLE);
            btnScaleRecord.setVisibility(View.VISIBLE);
            sbtBindScale.setVisibility(View.GONE);

            btnRecord.setText("手动记录");
            btnScaleRecord.setText(ScaleBindingHelper.isWeighingScale() ? "体重秤测量" : "体脂秤测量");

            WeightScale weightScale = OnePreference.getWeightScale();
            // The Wi-Fi label only changes for Wi-Fi scales. An empty sn shows the not-configured
            // text. For other bound scales the link stays visible with its previous text.
            if (weightScale != null && weightScale.isWifiScale()) {
                tv_weight_wifi.setText(TextUtils.isEmpty(weightScale.sn) ? "未配置WiFi" : "已配置WiFi");
            }
        } else {
            tv_weight_wifi.setVisibility(View.GONE);
            btnScaleRecord.setVisibility(View.GONE);
            sbtBindScale.setVisibility(View.VISIBLE);

            btnRecord.setText("记录体重");
        }
    }

    /**
     * A device event or a scale refresh event can mean the binding changed, so the buttons are
     * redrawn from the stored scale.
     */
    public void onEventMainThread(QNBleDevice qnBleDevice) {
        changeScaleBindStatus();
    }

    public void onEventMainThread(RefreshScaleEvent event) {
        changeScaleBindStatus();
    }

    /**
     * Re-checks the flag and the binding, then fetches the claim count again to show or hide the
     * banner.
     */
    public void onEventMainThread(ClaimRedDotEvent event) {
        showWeightClaim();
    }
}
