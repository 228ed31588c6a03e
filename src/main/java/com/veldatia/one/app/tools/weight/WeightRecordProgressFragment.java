/*
 * Shows a weight-tracking progress screen and keeps it in step with a helper that loads the user's
 * weight data. onCreate builds the WeightRecordProgressHelper with this fragment as its callback,
 * and the helper pushes values back through the WeightRecordProgressCallback methods, which write
 * them into the ButterKnife-bound views. onCreateView binds the views, registers with EventBus and
 * sets the unit tabs and scale buttons; onDestroyView unregisters. Several EventBus events, the
 * unit tabs and every successful profile edit call loadData again, so the callbacks can run many
 * times over one view's life. Edits to the begin date or begin weight go through reusable dialog
 * fragments and end in one profile-update request.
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
import android.widget.LinearLayout;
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
import com.veldatia.one.widgets.CircleProgressView;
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
 * Implements the helper's callback interface, so each override below is a sink for one computed
 * value; most return early when isRemoved() is true, so a late callback does not write into a
 * fragment that is gone.
 */
public class WeightRecordProgressFragment extends LazyInitFragment implements WeightRecordProgressCallback {

    @BindView(R.id.tv_progress_top)
    TextView tvProgressTop;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_progress_bottom)
    TextView tvProgressBottom;
    @BindView(R.id.tv_item1_2)
    TextView tvItem12;
    @BindView(R.id.tv_item1_4)
    TextView tvItem14;
    @BindView(R.id.tv_item1_5)
    TextView tvItem15;
    @BindView(R.id.tv_item2_2)
    TextView tvItem22;
    @BindView(R.id.tv_item2_4)
    TextView tvItem24;
    @BindView(R.id.tv_item2_5)
    TextView tvItem25;
    @BindView(R.id.tv_item3_2)
    TextView tvItem32;
    @BindView(R.id.tv_item3_4)
    TextView tvItem34;
    @BindView(R.id.tv_item3_5)
    TextView tvItem35;
    /**
     * These three labels hold the weight unit text for the begin, latest and target rows, and
     * weightUnit writes the same string into all of them.
     */
    @BindView(R.id.tv_item1_3)
    TextView tv_item1_3;
    @BindView(R.id.tv_item2_3)
    TextView tv_item2_3;
    @BindView(R.id.tv_item3_3)
    TextView tv_item3_3;
    @BindView(R.id.btn_create_tag)
    TextView createTagBtn;
    @BindView(R.id.circle_progress_view)
    CircleProgressView circleProgressView;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.btn_scale_record)
    SuperButton btnScaleRecord;
    @BindView(R.id.sbt_bind_scale)
    SuperButton sbtBindScale;
    @BindView(R.id.layout_item3)
    ConstraintLayout layoutItem3;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.btn_record)
    SuperButton btnRecord;
    @BindView(R.id.tv_kg)
    TextView tv_kg;
    @BindView(R.id.tv_g)
    TextView tv_g;
    @BindView(R.id.fl_g_tab)
    FrameLayout fl_g_tab;
    @BindView(R.id.fl_kg_tab)
    FrameLayout fl_kg_tab;
    @BindView(R.id.layout_root)
    LinearLayout rootView;
    /**
     * Shown only when the bound scale is a Wi-Fi scale; a tap on it opens the Wi-Fi setup
     * activity.
     */
    @BindView(R.id.tv_weight_wifi)
    TextView tv_weight_wifi;
    @BindView(R.id.tv_weight_claim_count)
    TextView tv_weight_claim_count;
    @BindView(R.id.fl_weight_claim)
    FrameLayout fl_weight_claim;
    @BindView(R.id.tv_item2_1)
    TextView tv_item2_1;
    @BindView(R.id.tv_source)
    TextView tv_source;

    /**
     * The three dialogs are created once in onCreate and shown again on each tap, so they keep one
     * instance per fragment.
     */
    private BeginWeightDialogFragment beginWeightDialogFragment;
    private BeginDateDialogFragment beginDateDialogFragment;
    private BeginCalendarDialogFragment beginCalendarDialogFragment;
    /**
     * Kept so that onActivityResult can forward results to the last record sheet this fragment
     * opened.
     */
    private WeightRecordFragment recordFragment;
    /**
     * Loads and computes the progress data and reports it through the callback methods; several
     * handlers null-check it before use.
     */
    private WeightRecordProgressHelper mWeightRecordProgressHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginWeightDialogFragment = BeginWeightDialogFragment.Companion.newInstance();
        beginDateDialogFragment = BeginDateDialogFragment.Companion.newInstance();
        beginCalendarDialogFragment = BeginCalendarDialogFragment.Companion.newInstance();
        // Passing this as the callback ties the helper's output to this fragment's views.
        mWeightRecordProgressHelper = new WeightRecordProgressHelper(getActivity(), getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Both the bind button and the scale-record button start the same scale scan with request
        // code 99; the avoid-multiple-click wrapper keeps a quick double tap from starting two
        // scans.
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
        // Runs after the views are bound, because it may set the visibility and text of the claim
        // banner.
        showWeightClaim();

    }

    /**
     * Shows the "data waiting to be claimed" banner only when a scale is bound and the stored flag
     * is on; in every other case the banner is hidden.
     */
    private void showWeightClaim() {
        if (isBindScale() && UserRepository.getBooleanValue("show_weight_claim_red_dots", false)) {
            // The count arrives through a callback; the Function1 must return Unit, so null is
            // returned, which Kotlin callers treat as Unit.
            WiFiScaleHelper.getWeightClaimCount(getContext(), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    // For example, a count of 3 shows the banner with 3 in its message, while 0 or
                    // a negative count hides it.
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

    /**
     * Handles the two unit tabs and the claim banner; each unit tab acts only when the stored unit
     * differs from the one it selects, so tapping the current tab changes nothing.
     */
    @OnClick({R.id.fl_g_tab, R.id.fl_kg_tab, R.id.fl_weight_claim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_g_tab:
                if (!WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
                    // Setting the unit to true goes with the left tab (fl_g_tab); onCreateView
                    // uses the same mapping to pick the starting tab.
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
                CommonRouter.toWeightClaim();
                // Hides the banner at once instead of waiting for the next claim-count check.
                fl_weight_claim.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs after the switch for every id handled here, the claim banner included, whether or
        // not the unit changed.
        WeightUnitManager.INSTANCE.postWeightUnitEvent();
    }

    /**
     * Used when the helper reports the data is not visible: INVISIBLE keeps the layout space of
     * the day count, target and tip, while GONE collapses the target row, the tag button and the
     * new badge.
     */
    private void configInvisible() {
        tvItem14.setVisibility(View.INVISIBLE);
        tvItem24.setVisibility(View.INVISIBLE);
        layoutItem3.setVisibility(View.GONE);
        createTagBtn.setVisibility(View.GONE);
        tvBottomTip.setVisibility(View.INVISIBLE);
        tvNew.setVisibility(View.GONE);
    }

    /**
     * Does not restore layoutItem3, createTagBtn or tvNew; checkHealthTarget decides those right
     * after this runs.
     */
    private void configVisible() {
        tvProgressTop.setVisibility(View.VISIBLE);
        tvItem14.setVisibility(View.VISIBLE);
        tvItem24.setVisibility(View.VISIBLE);
        tvBottomTip.setVisibility(View.VISIBLE);

    }

    /**
     * Marks the left (fl_g_tab) tab as selected and greys out the right one; selectRight is the
     * mirror of this.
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

    public static WeightRecordProgressFragment newInstance() {
        return new WeightRecordProgressFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, as the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_weight_record_progress, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers run
        // only while a view exists.
        EventBus.getDefault().register(this);
        // Sets the starting tab from the stored unit before any tap, using the same true-is-left
        // rule as onClick.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            selectLeft();
        } else {
            selectRight();
        }


        VIewExKt.setOnAvoidMultipleClickListener(createTagBtn, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // The new badge is cleared for good on the first tap by storing false in
                // OnePreference.
                if (OnePreference.isShowWeightRecordNew()) {
                    OnePreference.setShowWeightRecordNew(false);
                    tvNew.setVisibility(View.GONE);
                }
                SensorsUtils.appClickButton("click_weightmilestone");
                // The share request answers through createLossTag, which opens the share sheet.
                mWeightRecordProgressHelper.getWeightShare();
            }
        });
        // Sets the scale buttons from the stored scale before the view is shown.
        changeScaleBindStatus();
        return view;
    }

    /**
     * A scale counts as bound only when one is stored and its mac is non-empty; a stored scale
     * with an empty mac counts as not bound.
     */
    private boolean isBindScale() {
        WeightScale weightScale = OnePreference.getWeightScale();
        return weightScale != null && !TextUtils.isEmpty(weightScale.mac);
    }

    @OnClick({R.id.edit_begin_date, R.id.edit_begin_weight, R.id.btn_set_target, R.id.btn_record, R.id.btn_make_diff_photo, 2131299204})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_record:
                // Opens a fresh record sheet with today's date; the reference is kept so that
                // activity results can be forwarded to it.
                recordFragment = WeightRecordFragment.newInstance(null,
                        DateHelper.format(new Date()));
                recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");

                break;
            case R.id.btn_make_diff_photo:
                SensorsUtils.appClickPhotoComparison();
                WeightRecordPhotosActivity.start(getActivity());
                break;
            case R.id.btn_set_target:
                AccountRouter.toHealthInformationActivity();
                break;

            case R.id.edit_begin_date:
                // Needs the helper, a logged-in user and a loaded health profile; if any is
                // missing the tap does nothing.
                if (mWeightRecordProgressHelper == null || UserRepository.getUser() == null || mWeightRecordProgressHelper.getHealthProfile() == null) {
                    return;
                }
                // The dialog gets the current begin date and the date of the latest weight as its
                // inputs.
                beginDateDialogFragment.show(getFragmentManager(),
                        "BeginDateDialogFragment", UserRepository.getUser().begin_date, UserRepository.getUser().latest_weight_at, new EditBeginDateListener() {
                            @Override
                            public void editBeginDate(String beginDate) {
                                // An empty date from the dialog sends no request.
                                if (TextUtils.isEmpty(beginDate)) {
                                    return;
                                }

                                JsonParams jsonParams = new JsonParams();
                                jsonParams.put("custom_begin_date", beginDate);
                                SensorsUtils.appClickButton("change_begin_time");
                                updateUserInfo(jsonParams);
                            }
                        });
                break;
            case R.id.edit_begin_weight:
                showBeginWeightDialog();

                break;

            default:
                break;
        }
    }

    /**
     * Needs the same data as the begin-date dialog, plus the helper's own user; without it the
     * dialog is not shown.
     */
    private void showBeginWeightDialog() {
        if (mWeightRecordProgressHelper == null || UserRepository.getUser() == null || mWeightRecordProgressHelper.getHealthProfile() == null || mWeightRecordProgressHelper.getUser() == null) {
            return;
        }

        beginWeightDialogFragment.show(getFragmentManager(),
                "BeginWeightDialogFragment", UserRepository.getUser().getHeight(),
                UserRepository.getUser().getBeginWeight(), UserRepository.getUser().target_weight, new EditBeginWeightListener() {
                    @Override
                    public void selectCalendar() {
                        showSelectCalendarDialog();
                    }

                    @Override
                    public void editBeginWeight(float beginWeight) {
                        JsonParams jsonParams = new JsonParams();
                        // The weight is sent as a string formatted by formatFloatWithOneDot, not
                        // as a float.
                        jsonParams.put("custom_begin_weight", com.belnofen.common_library.utils.NumberUtils
                                .formatFloatWithOneDot(beginWeight));
                        updateUserInfo(jsonParams);

                    }
                }, mWeightRecordProgressHelper.getHealthProfile(), mWeightRecordProgressHelper.isVisible());
    }

    /**
     * Uses the helper's health profile without a null check, so it relies on showBeginWeightDialog
     * having checked it first.
     */
    private void showSelectCalendarDialog() {
        beginCalendarDialogFragment.show(getFragmentManager(),
                "BeginCalendarDialogFragment", new EditBeginCalendarListener() {
                    @Override
                    public void setBeginWeight() {
                        showBeginWeightDialog();
                    }

                    @Override
                    public void editBeginDate(Float weight, String date) {
                        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(date)) {
                            return;
                        }
                        // Sends the begin weight and the begin date together in a single profile
                        // update.
                        JsonParams jsonParams = new JsonParams();
                        jsonParams.put("custom_begin_weight", com.belnofen.common_library.utils.NumberUtils
                                .formatFloatWithOneDot(weight));
                        jsonParams.put("custom_begin_date", date);
                        SensorsUtils.appClickButton("change_begin_time");
                        updateUserInfo(jsonParams);

                    }
                }, mWeightRecordProgressHelper.getHealthProfile());
    }

    /**
     * Shows a loading state, sends the profile change and hides the loading state on both success
     * and failure. On success it reloads the helper data, which runs the callbacks again; errors
     * go to HttpErrorConsumer. The subscription is handed to addToOwner with this fragment as its
     * owner.
     */
    private void updateUserInfo(JsonParams params) {
        showLoading();
        // The lambdas use this local to reach the fragment's members.
        WeightRecordProgressFragment fragment = this;

        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.createUsersChangeProfile(OldHttpHelperKt.toRequestBody(params))
                .subscribe(() -> {
                    fragment.dismissLoading();
                    // The helper is checked again because the request finishes some time after the
                    // call.
                    if (null != fragment.mWeightRecordProgressHelper) {
                        fragment.mWeightRecordProgressHelper.loadData();
                    }
                }, throwable -> {
                    fragment.dismissLoading();
                    new HttpErrorConsumer().accept(throwable);
                }), this);
    }


    /**
     * The first data load waits for this lazy-init hook and does not run in onCreate or
     * onCreateView.
     */
    @Override
    protected void onFragmentFirstVisible() {
        mWeightRecordProgressHelper.loadData();
    }

    /**
     * A refresh event, a new latest weight and a unit change all reload the same data, so every
     * callback value is computed again.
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

    /**
     * Wi-Fi setup can change the stored scale's sn, so the Wi-Fi label is worked out again.
     */
    public void onEventMainThread(ConfigureWifiEvent event) {
        changeScaleBindStatus();
    }

    /**
     * Forwards every result to the record sheet, if one was opened, after the normal handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void getHealthTarget(int weightTarget) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }

        if (mWeightRecordProgressHelper.isVisible()) {
            configVisible();
            checkHealthTarget(weightTarget);
        } else {
            configInvisible();
        }
    }

    /**
     * For example, 0 shows the target row and the tag button, plus the new badge if its flag is
     * still set; 1 hides all three; 2 shows only the target row. Any other value changes nothing,
     * so the views keep what they had.
     */
    private void checkHealthTarget(int weightTarget) {
        switch (weightTarget) {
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
    public void progressType(String progress) {
        if (isRemoved()) {
            return;
        }

        // Writes the text straight in, with no null handling; the other text callbacks use
        // TextUtil.safeSetText.
        tvProgressTop.setText(progress);

    }

    @Override
    public void progressTarget(String progress) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }

        TextUtil.safeSetText(tvProgressBottom, progress);

    }

    /**
     * Animates the number up to the given value over 800 ms in float format; every new call starts
     * a new animation.
     */
    @Override
    public void recordWeight(float progress) {
        if (isRemoved()) {
            return;
        }

        tvProgress.setFloatFormat();
        tvProgress.setDuration(800);
        tvProgress.withNumber(progress)
                .start();


    }


    @Override
    public void progress(float progress, float target) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }

        // When hidden the ring is set to 0 without starting the animation; when visible it
        // animates to the given progress.
        if (mWeightRecordProgressHelper.isVisible()) {
            circleProgressView.setHasDg(false);
            circleProgressView.setProgress(progress);
            circleProgressView.start();
        } else {
            circleProgressView.setProgress(0);

        }
    }

    @Override
    public void recordDayNumber(String day) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }

        // When hidden the day count is made invisible, so its layout space stays.
        if (mWeightRecordProgressHelper.isVisible()) {
            TextUtil.safeSetText(tvItem24, day);
        } else {
            tvItem24.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void recordDayNumberSpannable(SpannableString spannableString) {
    }

    @Override
    public void initWeight(String initWeight) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem12, initWeight);
    }

    @Override
    public void latestWeight(String latestWeight) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem22, latestWeight);
    }

    /**
     * The same unit string fills all three rows, so the begin, latest and target weights always
     * show one unit.
     */
    @Override
    public void weightUnit(String weightUnit) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tv_item1_3, weightUnit);
        TextUtil.safeSetText(tv_item2_3, weightUnit);
        TextUtil.safeSetText(tv_item3_3, weightUnit);
    }

    @Override
    public void initDate(String initDate) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem15, initDate);
    }

    @Override
    public void beginHealthTarget(String target) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }
        if (mWeightRecordProgressHelper.isVisible()) {
            TextUtil.safeSetText(tvItem14, target);
        } else {
            tvItem14.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void latestDate(String latestDate) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem25, latestDate);
    }

    @Override
    public void latestWeightRecordPeriod(String latestRecordPeriod) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tv_item2_1, latestRecordPeriod);
    }

    /**
     * Writes a fixed date label next to the target date, along with the target weight.
     */
    @Override
    public void targetWeight(String weight, String targetDate) {
        if (isRemoved()) {
            return;
        }
        TextUtil.safeSetText(tvItem32, weight);
        TextUtil.safeSetText(tvItem34, "目标日期");
        TextUtil.safeSetText(tvItem35, targetDate);
    }

    @Override
    public void recordWeightTips(String tips) {
        if (isRemoved()) {
            return;
        }
        if (mWeightRecordProgressHelper == null) {
            return;
        }

        if (mWeightRecordProgressHelper.isVisible()) {
            TextUtil.safeSetText(tvBottomTip, tips);
        } else {
            tvBottomTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void createLossTag(WeightShareResponse response) {
        // Skips the share sheet if the fragment is no longer added, since it needs the activity's
        // fragment manager.
        if (isAdded()) {
            WeightShareFragment.newInstance(response)
                    .show(getActivity(), getActivity().getSupportFragmentManager(),
                            "weight_record_click");
        }
    }

    /**
     * Sets the scale buttons from the stored scale: bound shows the measure button, the Wi-Fi
     * label and a manual-record label; unbound shows the bind button. When the scale is bound but
     * is not a Wi-Fi scale, the Wi-Fi label's visibility is left as it was.
     */
    private void changeScaleBindStatus() {
        if (isBindScale()) {
            btnScaleRecord.setVisibility(View.VISIBLE);
            sbtBindScale.setVisibility(View.GONE);
            btnRecord.setText("手动记录");
            // The button label depends on whether the bound scale is a plain weighing scale or a
            // body-fat scale.
            btnScaleRecord.setText(ScaleBindingHelper.isWeighingScale() ? "体重秤测量" : "体脂秤测量");

            WeightScale weightScale = OnePreference.getWeightScale();
            if (weightScale != null && weightScale.isWifiScale()) {
                tv_weight_wifi.setVisibility(View.VISIBLE);
                // An empty sn shows the not-configured text; any other value shows the configured
                // text.
                tv_weight_wifi.setText(TextUtils.isEmpty(weightScale.sn) ? "未配置WiFi" : "已配置WiFi");
            }
        } else {
            tv_weight_wifi.setVisibility(View.GONE);
            btnScaleRecord.setVisibility(View.GONE);
            sbtBindScale.setVisibility(View.VISIBLE);
            btnRecord.setText("记录体重");
        }
    }

    @Override
    public void getLatestWeightSource(String source) {
        if (source.equals("user")) {
            tv_source.setVisibility(View.GONE);
        } else {
            tv_source.setVisibility(View.VISIBLE);
            if (source.equals("ios")) {
                tv_source.setText("来自苹果健康");
            } else if (source.equals("android_huawei")) {
                tv_source.setText("来自华为运动健康");
            }
        }
    }

    /**
     * A scale device event, like a scale refresh event, recomputes the bound-scale buttons from
     * the stored scale.
     */
    public void onEventMainThread(QNBleDevice device) {
        changeScaleBindStatus();
    }

    public void onEventMainThread(RefreshScaleEvent device) {
        changeScaleBindStatus();
    }

    /**
     * Checks again whether the claim banner should show, for example after the claim count may
     * have changed.
     */
    public void onEventMainThread(ClaimRedDotEvent event) {
        showWeightClaim();
    }
}
