/*
 * Shows a weight-loss progress screen and the controls for editing its starting point. Views are
 * bound in onCreateView. On first visibility the fragment asks WeightRecordProgressHelper to
 * loadData, and the helper answers through the WeightRecordProgressCallback methods, which fill
 * the views. Begin date or weight edits made in dialogs go out through updateUserInfo, whose
 * success calls loadData again. EventBus events for weight, unit, scale and claim changes trigger
 * a reload or redraw, and the helper's isVisible flag decides in several callbacks whether
 * progress details are shown or hidden.
 */
package com.veldatia.one.app.tools.weight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.ui.dialog.BeginDateDialogFragment;
import com.veldatia.one.app.account.ui.dialog.BeginWeightDialogFragment;
import com.veldatia.one.app.account.ui.dialog.helper.BeginCalendarDialogFragment;
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginCalendarListener;
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginDateListener;
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginWeightListener;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.weight.bean.WeightShareResponse;
import com.veldatia.one.app.tools.weight.helper.WeightRecordProgressHelper;
import com.veldatia.one.app.tools.weight.helper.callback.WeightRecordProgressCallback;
import com.veldatia.one.app.tools.weight.ui.activity.WeightRecordPhotosActivity;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.ui.ConfigureWifiActivity;
import com.veldatia.one.ui.fragment.WeightRecordFragment;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.veldatia.one.widgets.WeightProgressView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.event.ClaimRedDotEvent;
import com.belnofen.common_library.event.ConfigureWifiEvent;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.helper.WiFiScaleHelper;
import com.veldatia.one.event.RefreshScaleEvent;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Lazily initialised fragment that acts as the callback side of WeightRecordProgressHelper; the
 * helper is created in onCreate, and several callbacks still null-check it before using it.
 */
public class WeightRecordProgressFragmentV2 extends LazyInitFragment implements WeightRecordProgressCallback {

    /**
     * ButterKnife fills these fields in onCreateView, so they are only usable after the view
     * exists; this button starts scale binding and is shown only while no scale is bound.
     */
    @BindView(R.id.sbt_bind_scale)
    SuperButton       sbtBindScale;

    /**
     * Animated number for the recorded weight change; its colour and target value are set in
     * progressTypeAndRecordWeight.
     */
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_item1_2)
    TextView          tvItem12;
    @BindView(R.id.tv_item1_5)
    TextView          tvItem15;
    @BindView(R.id.tv_item2_4)
    TextView          tvItem24;
    @BindView(R.id.layout_item3)
    ConstraintLayout  layoutItem3;
    @BindView(R.id.btn_create_tag)
    TextView          createTagBtn;
    @BindView(R.id.tv_item3_2)
    TextView          tvItem32;
    @BindView(R.id.tv_item3_5)
    TextView          tvItem35;
    @BindView(R.id.tv_percentage)
    TextView          tvPercentage;
    @BindView(R.id.tv_bottom_tip)
    TextView          tvBottomTip;

    @BindView(R.id.btn_record)
    SuperButton       btnRecord;

    @BindView(R.id.tv_progress_top)
    TextView          tvProgressTop;
    @BindView(R.id.btn_scale_record)
    SuperButton       btnScaleRecord;
    /**
     * Banner for scale measurements waiting to be claimed; showWeightClaim alone decides whether
     * it is visible.
     */
    @BindView(R.id.fl_weight_claim)
    FrameLayout       fl_weight_claim;
    @BindView(R.id.tv_weight_claim_count)
    TextView          tv_weight_claim_count;
    /**
     * WiFi setup button, made visible only when the bound scale reports itself as a WiFi scale.
     */
    @BindView(R.id.tv_weight_wifi)
    SuperButton       tv_weight_wifi;

    @BindView(R.id.tv_new)
    View               tvNew;

    @BindView(R.id.weight_progress_view)
    WeightProgressView weightProgressView;
    @BindView(R.id.layout_root)
    ConstraintLayout   rootView;
    /**
     * The g and kg frames form one unit toggle; selectLeft and selectRight always restyle both
     * halves together.
     */
    @BindView(R.id.fl_g_tab)
    FrameLayout fl_g_tab;
    @BindView(R.id.fl_kg_tab)
    FrameLayout fl_kg_tab;
    @BindView(R.id.tv_g)
    TextView    tv_g;
    @BindView(R.id.tv_kg)
    TextView    tv_kg;

    /**
     * Kept so onActivityResult can forward results to it; null until btn_record is tapped for the
     * first time.
     */
    private WeightRecordFragment recordFragment;
    /**
     * The three dialogs are created once in onCreate and reused each time they are shown.
     */
    private BeginDateDialogFragment beginDateDialogFragment;
    private BeginWeightDialogFragment beginWeightDialogFragment;
    private BeginCalendarDialogFragment beginCalendarDialogFragment;
    private WeightRecordProgressHelper mWeightRecordProgressHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginWeightDialogFragment = BeginWeightDialogFragment.Companion.newInstance();
        beginDateDialogFragment = BeginDateDialogFragment.Companion.newInstance();
        beginCalendarDialogFragment = BeginCalendarDialogFragment.Companion.newInstance();
        // The helper receives this fragment as its callback, so every result of loadData comes
        // back through the overridden callback methods below.
        mWeightRecordProgressHelper = new WeightRecordProgressHelper(getActivity(), getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both this button and btnScaleRecord start the same scan with request code 99, each
        // wrapped in the avoid-multiple-click listener.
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
        // Runs after the views are bound, because it changes fl_weight_claim.
        showWeightClaim();
    }

    /**
     * 显示体脂秤待认领的数据小红点
     */
    private void showWeightClaim() {
        // The banner needs both a bound scale and the stored "show_weight_claim_red_dots" flag
        // (default false); otherwise it is hidden at once and no count is requested.
        if (isBindScale() && UserRepository.getBooleanValue("show_weight_claim_red_dots", false)) {
            // The count arrives asynchronously: 3 shows the banner reading "你有3条…", while 0 hides
            // it. The callback returns null where Kotlin expects Unit.
            WiFiScaleHelper.getWeightClaimCount(getContext(), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    if (integer > 0) {
                        fl_weight_claim.setVisibility(View.VISIBLE);
                        tv_weight_claim_count.setText("你有" + integer + "条体脂秤测量数据待认领");
                    } else
                        fl_weight_claim.setVisibility(View.GONE);
                    return null;
                }
            });
        } else {
            fl_weight_claim.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.fl_weight_claim, R.id.fl_kg_tab, R.id.fl_g_tab})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_weight_claim://我的待认领体重数据
                // Opens the claim screen and hides the banner only on screen; the stored flag is
                // left set, so a later showWeightClaim can show the banner again.
                CommonRouter.toWeightClaim();
                fl_weight_claim.setVisibility(View.GONE);
                break;
            case R.id.fl_g_tab:
                // The g tab stands for the unit stored as true. It acts only when the stored value
                // is false, so tapping an already selected tab changes nothing and sends no
                // analytics event.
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
        }
        // Runs after every branch of this handler, including the claim banner and taps on the tab
        // that is already selected.
        WeightUnitManager.INSTANCE.postWeightUnitEvent();
    }

    /**
     * Used when the helper reports progress as not visible. tvItem24 and the bottom tip become
     * INVISIBLE and keep their space, while the target block, tag button and new marker become
     * GONE and collapse.
     */
    private void configInvisible() {
        tvItem24.setVisibility(View.INVISIBLE);
        layoutItem3.setVisibility(View.GONE);
        createTagBtn.setVisibility(View.GONE);
        tvBottomTip.setVisibility(View.INVISIBLE);
        tvNew.setVisibility(View.GONE);
    }

    /**
     * Leaves layoutItem3 and the tag button alone; checkHealthTarget sets those right after this
     * in getHealthTarget.
     */
    private void configVisible() {
        tvProgressTop.setVisibility(View.VISIBLE);
        tvItem24.setVisibility(View.VISIBLE);
        tvBottomTip.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the g tab and dims the kg tab; selectRight does the reverse.
     */
    private void selectLeft() {
        fl_g_tab.setBackgroundResource(R.drawable.account_shape_left_select);
        tv_g.setTextColor(getResources().getColor(R.color.common_white));
        fl_kg_tab.setBackgroundResource(R.drawable.common_checkbox_right);
        tv_kg.setTextColor(getResources().getColor(R.color.color_D0D1D6));
    }

    private void selectRight() {
        fl_g_tab.setBackgroundResource(R.drawable.common_checkbox_left);
        tv_g.setTextColor(getResources().getColor(R.color.color_D0D1D6));
        fl_kg_tab.setBackgroundResource(R.drawable.account_shape_right_select);
        tv_kg.setTextColor(getResources().getColor(R.color.common_white));
    }

    public static WeightRecordProgressFragmentV2 newInstance() {
        return new WeightRecordProgressFragmentV2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_weight_record_progress_v2, container, false);
        ButterKnife.bind(this, contentView);
        // Registration here pairs with the unregister in onDestroyView, so the onEventMainThread
        // handlers, which touch views, only run while the view exists.
        EventBus.getDefault().register(this);
        // The initial toggle state comes from the stored unit: true selects the left (g) tab.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            selectLeft();
        } else {
            selectRight();
        }
        // 查看体重战报
        VIewExKt.setOnAvoidMultipleClickListener(createTagBtn, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // The first tap clears the "new" marker in preferences for good, then asks the
                // helper for share data, which comes back in createLossTag.
                if (OnePreference.isShowWeightRecordNew()) {
                    OnePreference.setShowWeightRecordNew(false);
                    tvNew.setVisibility(View.GONE);
                }

                SensorsUtils.appClickButton("click_weightmilestone");

                mWeightRecordProgressHelper.getWeightShare();
            }
        });

        // Sets the record buttons from the stored scale as soon as the view is created.
        changeScaleBindStatus();
        return contentView;
    }

    /**
     * 是否绑定了秤
     *
     * @return true 绑定了
     */
    private boolean isBindScale() {
        WeightScale mWeightScale = OnePreference.getWeightScale();
        // A scale counts as bound only if one is stored and its mac is non-empty; a stored scale
        // with an empty mac is treated as unbound.
        return !(mWeightScale == null || TextUtils.isEmpty(mWeightScale.mac));
    }

    @OnClick({R.id.btn_record, R.id.btn_set_target, R.id.edit_begin_date, R.id.edit_begin_weight,
            R.id.btn_make_diff_photo, R.id.iv_weight_claim_close, 2131299204})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_record:
                // Each tap builds a new record fragment for today's date as formatted by
                // DateHelper and keeps it in recordFragment.
                recordFragment = WeightRecordFragment.newInstance(null, DateHelper.format(new Date()));
                recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");
                break;
            case R.id.btn_set_target:
                AccountRouter.toHealthInformationActivity();
                break;
            case R.id.edit_begin_date:
                // Does nothing until a user is stored and the helper has loaded a health profile.
                if (mWeightRecordProgressHelper == null ||
                        UserRepository.getUser() == null ||
                        mWeightRecordProgressHelper.getHealthProfile() == null) {
                    return;
                }
                // The dialog starts with the user's begin date and latest weight date; a picked
                // date is sent as custom_begin_date.
                beginDateDialogFragment.show(getFragmentManager(), "BeginDateDialogFragment",
                        UserRepository.getUser()
                                .begin_date, UserRepository.getUser().latest_weight_at, new EditBeginDateListener() {
                            @Override
                            public void editBeginDate(String date) {
                                // An empty date sends no request.
                                if (TextUtils.isEmpty(date)) {
                                    return;
                                }
                                JsonParams mJsonParams = new JsonParams();
                                mJsonParams.put("custom_begin_date", date);

                                SensorsUtils.appClickButton("change_begin_time");

                                updateUserInfo(mJsonParams);
                            }
                        });
                break;
            case R.id.edit_begin_weight:
                showBeginWeightDialog();
                break;
            case R.id.btn_make_diff_photo:
                SensorsUtils.appClickPhotoComparison();

                WeightRecordPhotosActivity.start(getActivity());
                break;
            case R.id.iv_weight_claim_close:
                // Clearing the stored flag and then posting ClaimRedDotEvent makes this fragment's
                // own handler run showWeightClaim, which now hides the banner.
                UserRepository.setBooleanValue("show_weight_claim_red_dots", false);
                EventBus.getDefault().post(new ClaimRedDotEvent());
                break;
        }
    }

    /**
     * 修改初始体重的对话框
     */
    private void showBeginWeightDialog() {
        // The weight dialog also needs the helper's own user object, besides the checks used for
        // the date dialog.
        if (mWeightRecordProgressHelper == null ||
                UserRepository.getUser() == null ||
                mWeightRecordProgressHelper.getHealthProfile() == null ||
                mWeightRecordProgressHelper.getUser() == null) {
            return;
        }
        // Passes height, begin weight, target weight, the health profile and the helper's visible
        // flag. selectCalendar switches to the calendar dialog, which can switch back through
        // setBeginWeight.
        beginWeightDialogFragment.show(getFragmentManager(),
                "BeginWeightDialogFragment", UserRepository.getUser().getHeight(),
                UserRepository.getUser().getBeginWeight(),
                UserRepository.getUser().target_weight, new EditBeginWeightListener() {
                    @Override
                    public void selectCalendar() {
                        showSelectCalendarDialog();
                    }

                    @Override
                    public void editBeginWeight(float beginWeight) {
                        JsonParams mJsonParams = new JsonParams();
                        // The weight is sent as text formatted by
                        // NumberUtils.formatFloatWithOneDot, not as a raw float.
                        mJsonParams.put("custom_begin_weight", NumberUtils.formatFloatWithOneDot(beginWeight));

                        updateUserInfo(mJsonParams);
                    }
                }, mWeightRecordProgressHelper.getHealthProfile(), mWeightRecordProgressHelper.isVisible());
    }

    /**
     * 修改日历初始化
     */
    private void showSelectCalendarDialog() {
        // The calendar dialog lets the user change begin weight and begin date together, and sends
        // both in one request.
        beginCalendarDialogFragment.show(getFragmentManager(), "BeginCalendarDialogFragment",
                new EditBeginCalendarListener() {
                    @Override
                    public void setBeginWeight() {
                        showBeginWeightDialog();
                    }

                    @Override
                    public void editBeginDate(Float beginWeight, String beginDate) {
                        if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(beginDate)) {
                            return;
                        }

                        JsonParams mJsonParams = new JsonParams();
                        mJsonParams.put("custom_begin_weight", NumberUtils.formatFloatWithOneDot(beginWeight));
                        mJsonParams.put("custom_begin_date", beginDate);

                        SensorsUtils.appClickButton("change_begin_time");

                        updateUserInfo(mJsonParams);
                    }
                }, mWeightRecordProgressHelper.getHealthProfile());
    }

    private void updateUserInfo(JsonParams params) {
        // The loading view is hidden on both paths: by doOnError on failure, with
        // HttpErrorConsumer handling the error, and by the success action, which then reloads
        // through the helper so new begin values appear.
        showLoading();
        // addToOwner registers the subscription with this fragment.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.createUsersChangeProfile(OldHttpHelperKt.toRequestBody(
                params))
                .doOnError(throwable -> dismissLoading())
                .subscribe(() -> {
                            dismissLoading();
                            if (mWeightRecordProgressHelper != null) {
                                mWeightRecordProgressHelper.loadData();
                            }
                        },
                        new HttpErrorConsumer()), this);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first load is deferred to the first time the fragment becomes visible, not done in
        // onCreate.
        mWeightRecordProgressHelper.loadData();
    }

    /**
     * Weight, latest-weight and unit-change events each reload all data through the helper.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        mWeightRecordProgressHelper.loadData();
    }

    public void onEventMainThread(LatestWeightEvent event) {
        mWeightRecordProgressHelper.loadData();
    }

    public void onEventMainThread(WeightUnitChangeEvent event) {
        mWeightRecordProgressHelper.loadData();
    }

    public void onEventMainThread(ConfigureWifiEvent event) {
        // A WiFi configuration change only redraws the scale buttons; the data is not reloaded.
        changeScaleBindStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to the last record fragment, if there is one.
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
    public void getHealthTarget(int target) {
        // isRemoved guards this and the other callbacks, because helper results can arrive after
        // the fragment has been removed.
        if (isRemoved() || mWeightRecordProgressHelper == null) {
            return;
        }

        // When the helper reports progress as visible, details are shown and the target decides
        // the extra sections; otherwise configInvisible hides them.
        if (mWeightRecordProgressHelper.isVisible()) {
            configVisible();
            checkHealthTarget(target);
        } else {
            configInvisible();
        }
    }

    /**
     * For target 0, the target block and tag button show, and the new marker follows the stored
     * preference. For 1, all three are hidden. For 2, only the target block shows. Any other value
     * leaves visibility unchanged.
     */
    private void checkHealthTarget(int target) {
        switch (target) {
            case 0:
                tvNew.setVisibility(OnePreference.isShowWeightRecordNew() ? View.VISIBLE : View.GONE);
                layoutItem3.setVisibility(View.VISIBLE);
                createTagBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                layoutItem3.setVisibility(View.GONE);
                createTagBtn.setVisibility(View.GONE);
                tvNew.setVisibility(View.GONE);
                break;
            case 2:
                layoutItem3.setVisibility(View.VISIBLE);
                tvNew.setVisibility(View.GONE);
                createTagBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void progressTypeAndRecordWeight(boolean isLossAsc, float recordWeight, String content) {
        if (isRemoved()) {
            return;
        }
        // isLossAsc picks the number colour; the animation then runs to recordWeight over 800 ms
        // in float format.
        if (isLossAsc) {
            tvProgress.setTextColor(getResources().getColor(R.color.color_FF6C65));
        } else {
            tvProgress.setTextColor(getResources().getColor(R.color.color_373D52));
        }
        // The label above the number takes the content text supplied by the helper.
        tvProgressTop.setText(content);
        tvProgress.setFloatFormat();
        tvProgress.setDuration(800);
        tvProgress.withNumber(recordWeight).start();
    }

    @Override
    public void progress(float currProgress, float totalProgress) {
        if (isRemoved() || mWeightRecordProgressHelper == null) {
            return;
        }
        if (mWeightRecordProgressHelper.isVisible()) {
            // The bar is always drawn from totalProgress, even when the label uses currProgress.
            weightProgressView.setProgress(totalProgress);
            weightProgressView.start();
            final String percentageText;//百分比
            // The label shows the total ratio once it reaches 1, otherwise the current one, and
            // the int cast truncates. For example, current 0.456 with total 0.8 gives "45%", and
            // total 1.2 gives "120%".
            if (totalProgress >= 1) {
                percentageText = (int) (totalProgress * 100) + "%";
            } else {
                percentageText = (int) (currProgress * 100) + "%";
            }
            tvPercentage.setText(getString(R.string.weight_record_percentage, percentageText));
        } else {
            // In the hidden state the bar is reset to zero and the label reads "0%".
            weightProgressView.setProgress(0);
            tvPercentage.setText(getString(R.string.weight_record_percentage, "0%"));
        }
    }

    @Override
    public void initWeight(String weight) {
        if (isRemoved()) {
            return;
        }
        // The initial weight text goes to tvItem12 through TextUtil.safeSetText.
        TextUtil.safeSetText(tvItem12, weight);
    }

    @Override
    public void initDate(String initDate) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem15, initDate);
    }

    @Override
    public void latestWeight(String latestWeight) {
        if (isRemoved()) {
            return;
        }
        // The latest weight is handed to the progress view to draw, not to a TextView.
        weightProgressView.setLatestWeight(latestWeight);
    }

    @Override
    public void recordDayNumberSpannable(SpannableString spannableString) {
        if (isRemoved() || mWeightRecordProgressHelper == null) {
            return;
        }

        // The spannable day count is shown only in the visible state; otherwise the view is made
        // INVISIBLE and keeps its space.
        if (mWeightRecordProgressHelper.isVisible()) {
            tvItem24.setVisibility(View.VISIBLE);
            tvItem24.setText(spannableString);
        } else {
            tvItem24.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void targetWeight(String value, String unit) {
        if (isRemoved()) {
            return;
        }
        // The value and the unit of the target weight go into separate TextViews.
        TextUtil.safeSetText(tvItem32, value);
        TextUtil.safeSetText(tvItem35, unit);
    }

    @Override
    public void recordWeightTips(String tips) {
        if (isRemoved() || mWeightRecordProgressHelper == null) {
            return;
        }
        // Only the text is set here; configVisible is what makes the tip visible.
        if (mWeightRecordProgressHelper.isVisible()) {
            TextUtil.safeSetText(tvBottomTip, tips);
        } else {
            tvBottomTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void createLossTag(WeightShareResponse content) {
        // Uses isAdded rather than isRemoved, because getActivity is needed to show the share
        // sheet on the activity's fragment manager.
        if (!isAdded()) {
            return;
        }
        WeightShareFragment.newInstance(content)
                .show(getActivity(), getActivity().getSupportFragmentManager(), "weight_record_click");
    }

    private void changeScaleBindStatus() {
        // When a scale is bound, the scale record button shows and the bind button is made
        // invisible but narrowed to 130dp. When unbound, the wifi and scale buttons are hidden and
        // the bind button widens to 180dp.
        if (isBindScale()) {
            btnScaleRecord.setVisibility(View.VISIBLE);
            sbtBindScale.setVisibility(View.INVISIBLE);
            sbtBindScale.setWidth(ViewUtils.dip2px(130));
            btnRecord.setText("手动记录");
            // The label depends on whether ScaleBindingHelper reports a plain weighing scale or a
            // body-fat scale.
            btnScaleRecord.setText(ScaleBindingHelper.isWeighingScale() ? "体重秤测量" : "体脂秤测量");

            WeightScale mWeightScale = OnePreference.getWeightScale();
            // The WiFi button appears only for WiFi scales; a non-empty sn selects the
            // "configured" label, and an empty sn selects the "configure WiFi" label.
            if (mWeightScale != null && mWeightScale.isWifiScale()) {
                tv_weight_wifi.setVisibility(View.VISIBLE);
                tv_weight_wifi.setText(!TextUtils.isEmpty(mWeightScale.sn) ? "已配置WiFi" : "为秤配置WiFi");
            }
        } else {
            tv_weight_wifi.setVisibility(View.GONE);
            btnScaleRecord.setVisibility(View.GONE);
            sbtBindScale.setVisibility(View.VISIBLE);
            sbtBindScale.setWidth(ViewUtils.dip2px(180));
            btnRecord.setText("记录体重");
        }
    }

    /**
     * A QNBleDevice posted on the bus triggers a fresh check of the stored scale and its buttons.
     */
    public void onEventMainThread(QNBleDevice device) {
        changeScaleBindStatus();
    }

    /**
     * Scale refresh events redraw the scale buttons in the same way.
     */
    public void onEventMainThread(RefreshScaleEvent event) {
        changeScaleBindStatus();
    }

    /**
     * Re-evaluates the claim banner, including after the ClaimRedDotEvent this fragment posts
     * itself when the banner is closed.
     */
    public void onEventMainThread(ClaimRedDotEvent event) {
        showWeightClaim();
    }

}
