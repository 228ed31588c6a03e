/*
 * Home card showing the latest weight, BMI, body fat and an overall health level.
 * provideSourceData throttles requests: outside the window it zips a scale-data request with
 * CourseRepository's health level into a HealthLevelData. The scale values are read back from
 * UserRepository and HealthDataManager after saveHealthData stores any fresh fields. renderView
 * fills texts and level icons, prefers the server score over the local index, and animates the
 * header. The homeHealthData field keeps the last complete data so a weight-unit change can redraw
 * weight without a reload. netError builds the same data from stored values with no level.
 */
package com.veldatia.one.home.lego;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.BaseViewUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.util.NetworkIntervalBetweenKt;
import com.veldatia.one.app.home.ui.activity.HealthReportActivity;
import com.veldatia.one.app.home.ui.fragment.HomeFragment;
import com.veldatia.one.app.tools.weight.utils.HomeWeightViewManager;
import com.veldatia.one.app.tools.weight.utils.WeightUnitChangeEvent;
import com.veldatia.one.datalayer.CourseRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.event.WeightRecordGetEvent;
import com.veldatia.one.model.HomeHealthData;
import com.veldatia.one.model.User;
import com.veldatia.one.model.home.HealthLevelData;
import com.veldatia.one.model.home.HomeHealthLevel;
import com.veldatia.one.model.mine.WeightRecord;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.veldatia.one.utils.HealthDataManager;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.HealthLevelView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class HomeHealthLevelV2Lego extends Lego<HealthLevelData> {
    /**
     * Used only by the cake click to reach the fragment's wallpaper card; may be null.
     */
    private HomeFragment homeFragment;

    public HomeHealthLevelV2Lego(ViewGroup parent,HomeFragment homeFragment) {
        super(R.layout.layout_home_health_level_v2, parent);
        this.homeFragment = homeFragment;
        // Runs after homeFragment is assigned, so the first load starts as soon as the card is
        // built.
        load();
    }

    @Nullable
    @Override
    protected Observable<HealthLevelData> provideSourceData() {
        // Only hit the network if the last request is at least 2 seconds old
        if (NetworkIntervalBetweenKt.isRequest("/api/v1/health/analyses", 2000L)) {
            // A single instance captured by the callback. onFinish overwrites its fields and emits
            // it.
            final HomeHealthData homeHealthData = new HomeHealthData();
            Observable<HomeHealthData> healthDataObservable = Observable.create(new ObservableOnSubscribe<HomeHealthData>() {

                @Override
                public void subscribe(final ObservableEmitter<HomeHealthData> e) throws Exception {
                    RecordApi.getLatestScalesHealthData(getContext(), new JsonCallback(getContext()) {
                        @Override
                        public void ok(JSONObject object) {
                            if (null != object) {
                                // ok only persists fresh scale fields. The emitted values are read
                                // back from the stores in onFinish, not taken from the response
                                // object.
                                saveHealthData(object);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            homeHealthData.weight = UserRepository.getLatestWeight();
                            homeHealthData.bmi = HealthDataManager.getLatestBMI();
                            homeHealthData.bfp = HealthDataManager.getLatestBFP();
                            homeHealthData.bmr = HealthDataManager.getLatestBMR();
                            homeHealthData.healthIndex = HealthDataManager.getLatestHealthIndex();
                            if (!e.isDisposed()) {
                                e.onNext(homeHealthData);
                            }
                        }
                    });
                }
            });
            Observable<HomeHealthLevel> healthLevel = CourseRepository.INSTANCE.getHealthLevel();

            // zip emits only once both sources have emitted, pairing their first items into one
            // HealthLevelData.
            return Observable.zip(healthDataObservable, healthLevel, new BiFunction<HomeHealthData, HomeHealthLevel, HealthLevelData>() {
                @Override
                public HealthLevelData apply(HomeHealthData homeHealthData, HomeHealthLevel homeHealthLevel) throws Exception {
                    HealthLevelData healthLevelData = new HealthLevelData(homeHealthLevel, homeHealthData);
                    return healthLevelData;
                }
            });
        } else {
            // Inside the throttle window no request is made. subscribe passes null to feed and
            // emits nothing through the emitter. The result is composed with IOtoUITransformer.
            return Observable.create(new ObservableOnSubscribe<HealthLevelData>() {
                @Override
                public void subscribe(ObservableEmitter<HealthLevelData> e) throws Exception {
                    feed(null);
                }
            }).compose(new IOtoUITransformer<>());

        }
    }

    /**
     * Each scale field is stored only when its string is non-empty, so missing fields keep their
     * previous stored value. updateHealthData runs after the stores, whenever a record was parsed.
     */
    private void saveHealthData(JSONObject object) {
        WeightRecord record = FastJsonUtils.fromJson(object, WeightRecord.class);
        if (record != null) {
            if (!TextUtils.isEmpty(record.bodyfat)) {
                float bfp = NumberUtils.safeParseFloatWithOneDot(record.bodyfat);
                HealthDataManager.saveLatestScalesBFP(bfp);
            }
            if (!TextUtil.isEmpty(record.bmr)) {
                float bmrFloat = NumberUtils.safeParseFloatWithOneDot(record.bmr);
                int bmr = (int) (bmrFloat + 0.5);
                HealthDataManager.saveLatestScalesBMR(bmr);
            }
            if (!TextUtil.isEmpty(record.bodyage)) {
                float bodyAgeFloat = NumberUtils.safeParseFloatWithOneDot(record.bodyage);
                int bodyAge = (int) (bodyAgeFloat + 0.5);
                HealthDataManager.saveLatestScalesBodyAge(bodyAge);
            }
            HealthDataManager.updateHealthData();
        }
    }


    @Override
    protected void renderView(HealthLevelData data) {
        if (getView() == null||data==null) return;
        HomeHealthData healthData = data.healthData;
        User user = UserRepository.getUser();
        // The cake is set before the completeness check below, so it updates even when readings
        // are missing. INVISIBLE keeps its layout space.
        if (user.isTodayIsBirthDay()) {
            getView().findViewById(R.id.iv_cake).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.iv_cake).setVisibility(View.INVISIBLE);
        }

        // If any of weight, BMI, body fat or health index is zero, the rest is skipped. The
        // previous texts and cached homeHealthData stay as they were. BMR is not checked.
        if (healthData == null || healthData.weight == 0 || healthData.bmi == 0 || healthData.bfp == 0
                || healthData.healthIndex == 0) {
            return;
        }
        // Cached for onEventMainThread(WeightUnitChangeEvent), which redraws only the weight.
        this.homeHealthData = healthData;
        int healthFraction = healthData.healthIndex;
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_weight), HomeWeightViewManager.INSTANCE.getHealthWeight(getContext(), healthData.weight));
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_bmi), NumberUtils.formatFloatWithOneDot(healthData.bmi));
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_bfp), NumberUtils.formatFloatWithOneDot(healthData.bfp) + "%");
        // Only BMI levels 1–4 and body-fat levels 1–5 map to icons. Any other value leaves the
        // image unchanged.
        int bmiLevel = HealthDataArithmeticUtil.getBMILevel(healthData.bmi);
        ImageView imgBmi = (ImageView) getView().findViewById(R.id.img_bmi);
        setImgBmiResource(bmiLevel, imgBmi);

        // The body-fat level depends on the user's sex as well as the percentage.
        int bfpLevel = HealthDataArithmeticUtil.getBFPLevel(healthData.bfp, UserRepository.getUser().getSex());
        ImageView imgBfp = (ImageView) getView().findViewById(R.id.img_bfp);
        setImgBfpResouce(bfpLevel, imgBfp);

        HealthLevelView hlv = (HealthLevelView) getView().findViewById(R.id.hlv);
        // A server level overrides the local healthIndex, with any fractional part of the score
        // dropped by the cast. When netError feeds a null level, the local index is used.
        if(data.healthLevel!=null){
            healthFraction = (int) data.healthLevel.getScore();
        }
        hlv.setHealthLevel(HealthDataArithmeticUtil.getHealthIndexLevel(healthFraction));
        // The level and header animations run only when ViewUtils.isTimePassed(2000) is true.
        // Otherwise the level is set without animation.
        if(ViewUtils.isTimePassed(2000)) {
            hlv.anim();
            final TextView tvHealthLevelTitle = (TextView) getView().findViewById(R.id.tv_health_level_title);
            final FrameLayout layoutHealth = (FrameLayout) getView().findViewById(R.id.layout_health);
            // The title slides up from one title height below while fading to 0.8. The health
            // layout slides down from one title height above. If the title is not laid out yet,
            // getHeight is 0 and both views only fade.
            ViewAnimator.animate(tvHealthLevelTitle)
                    .translationY(tvHealthLevelTitle.getHeight(), 0)
                    .alpha(0f, 0.8f)
                    .interpolator(new DecelerateInterpolator())
                    .duration(500)
                    .start();
            ViewAnimator.animate(layoutHealth)
                    .translationY(-tvHealthLevelTitle.getHeight(), 0)
                    .alpha(0f, 1f)
                    .interpolator(new DecelerateInterpolator())
                    .duration(500)
                    .start();

        }
    }

    private void setImgBfpResouce(int bfpLevel, ImageView imgBfp) {
        switch (bfpLevel) {
            case 1:
                imgBfp.setImageResource(R.drawable.ic_home_head_body_fat_1);
                break;
            case 2:
                imgBfp.setImageResource(R.drawable.ic_home_head_body_fat_2);
                break;
            case 3:
                imgBfp.setImageResource(R.drawable.ic_home_head_body_fat_3);
                break;
            case 4:
                imgBfp.setImageResource(R.drawable.ic_home_head_body_fat_4);
                break;
            case 5:
                imgBfp.setImageResource(R.drawable.ic_home_head_body_fat_5);
                break;
        }
    }

    private void setImgBmiResource(int bmiLevel, ImageView imgBmi) {
        switch (bmiLevel) {
            case 1:
                imgBmi.setImageResource(R.drawable.ic_home_head_bmi_1);
                break;
            case 2:
                imgBmi.setImageResource(R.drawable.ic_home_head_bmi_2);
                break;
            case 3:
                imgBmi.setImageResource(R.drawable.ic_home_head_bmi_3);
                break;
            case 4:
                imgBmi.setImageResource(R.drawable.ic_home_head_bmi_4);
                break;
        }
    }

    private HomeHealthData homeHealthData;

    @Override
    protected void bindEvent() {
        // Unlike the other cards, this registers and calls getView() without a null check, so
        // bindEvent requires a view to exist.
        EventBus.getDefault().register(this);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_health_report");
                // Casts the context to Activity, so this card must be built with an Activity
                // context.
                HealthReportActivity.comeOnBaby((Activity) getContext(),false,true,
                        BaseViewUtil.getString(R.string.source_health_rate_banner));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getView().findViewById(R.id.iv_cake)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The click is still tracked when no fragment was passed. The wallpaper
                        // popup opens only if the fragment holds a wallpaper card.
                        if (homeFragment == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        HomeWallpaperLego wallpaperLego = homeFragment
                                .mHomeWallpaperLego;
                        if (wallpaperLego != null) {
                            wallpaperLego.showWallpaperPopView(homeFragment
                                    .getChildFragmentManager());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

    }

    public void onEventMainThread(WeightRecordGetEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent mUserIntEvent) {
        load();
    }

    /**
     * Only reformats the cached weight for the new unit, without a network call. It does nothing
     * until renderView has cached a complete reading.
     */
    public void onEventMainThread(WeightUnitChangeEvent event) {
        View view = getView();
        if (homeHealthData == null) return;
        if (view == null) return;
        TextUtil.safeSetText((TextView) view.findViewById(R.id.tv_weight), HomeWeightViewManager.INSTANCE.getHealthWeight(getContext(), homeHealthData.weight));
    }


    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void netError() {
        super.netError();
        // Fallback built from stored values with a null level, so renderView uses the local
        // healthIndex. Its zero checks still apply.
        HomeHealthData homeHealthData = new HomeHealthData();
        homeHealthData.weight = UserRepository.getLatestWeight();
        homeHealthData.bmi = HealthDataManager.getLatestBMI();
        homeHealthData.bfp = HealthDataManager.getLatestBFP();
        homeHealthData.bmr = HealthDataManager.getLatestBMR();
        homeHealthData.healthIndex = HealthDataManager.getLatestHealthIndex();
        feed(new HealthLevelData(null,homeHealthData));
    }
}
