/*
 * Fills the home header with the latest weight, BMI and body-fat percentage, a health-level gauge
 * and a birthday cake icon. provideSourceData asks the server for the newest scale record and
 * saves its body fat, BMR and body age into HealthDataManager. In onFinish it reads the stored
 * values back into a HomeHealthData and emits it, and renderView draws from that snapshot. Loading
 * runs once in the constructor and again on every WeightRecordGetEvent or UserIntEvent. Tapping
 * the header opens the health report; the cake opens the wallpaper popup through the owning
 * fragment.
 */
package com.veldatia.one.home.lego;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.fragment.HomeFragment;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.event.WeightRecordGetEvent;
import com.veldatia.one.model.HomeHealthData;
import com.veldatia.one.model.User;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.HealthReportActivity;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.veldatia.one.utils.HealthDataManager;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.HealthLevelView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 首页 - 健康等级区域(header)
 */

public class HomeHealthLevelLego extends Lego<HomeHealthData> {

    /**
     * Used only by the cake click to reach the fragment's wallpaper lego; when it is null, that
     * click does nothing.
     */
    private HomeFragment homeFragment;

    public HomeHealthLevelLego(ViewGroup parent, HomeFragment fragment) {
        super(R.layout.layout_home_health_level, parent);
        homeFragment = fragment;
        // Loads right away, so the header fills before any event arrives.
        load(); // 初始化可以加载一次
    }

    @Nullable
    @Override
    protected Observable<HomeHealthData> provideSourceData() {
        // A new object is made for each subscription. It is filled in onFinish, never in ok.
        final HomeHealthData healthData = new HomeHealthData();
        return Observable.create(new ObservableOnSubscribe<HomeHealthData>() {
            @Override
            public void subscribe(final ObservableEmitter<HomeHealthData> e) throws Exception {
                // Wraps this callback request in an Observable that emits one value and never
                // signals completion.
                RecordApi.getLatestScalesHealthData(getContext(), new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        // 最新一条体脂数据 OK了
                        if (object != null) {
                            WeightRecord record = FastJsonUtils.fromJson(object, WeightRecord.class);
                            if (record != null) {
                                if (!TextUtils.isEmpty(record.bodyfat)) {
                                    // Empty fields are skipped, so a missing value keeps the one
                                    // saved earlier.
                                    HealthDataManager.saveLatestScalesBFP(NumberUtils
                                            .safeParseFloatWithOneDot(record.bodyfat));
                                }
                                if (!TextUtil.isEmpty(record.bmr)) {
                                    float bmr = NumberUtils.safeParseFloatWithOneDot(record.bmr);
                                    // Adding 0.5 before truncating rounds to the nearest integer:
                                    // 1423.6 becomes 1424.1, stored as 1424.
                                    HealthDataManager.saveLatestScalesBMR((int) (bmr + 0.5));
                                }
                                if (!TextUtil.isEmpty(record.bodyage)) {
                                    float bodyage = NumberUtils.safeParseFloatWithOneDot(record.bodyage);
                                    HealthDataManager.saveLatestScalesBodyAge((int) (bodyage + 0.5));
                                }
                                // Called only when a record was parsed, after its fields are
                                // saved.
                                HealthDataManager.updateHealthData();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // These values come from the local stores, not from the response. Whatever
                        // the stores hold now is emitted, even if ok saved nothing.
                        healthData.weight = UserRepository.getLatestWeight();
                        healthData.bmi = HealthDataManager.getLatestBMI();
                        healthData.bfp = HealthDataManager.getLatestBFP();
                        healthData.bmr = HealthDataManager.getLatestBMR();
                        healthData.healthIndex = HealthDataManager.getLatestHealthIndex();
                        // No value is emitted once the subscription has been disposed.
                        if (!e.isDisposed()) {
                            e.onNext(healthData);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void renderView(HomeHealthData healthData) {
        //今天是寿星天
        User user = UserRepository.getUser();
        // The cake visibility is set before the data check, so it updates even when no health
        // figures are shown.
        if (user.isTodayIsBirthDay()) {
            getView().findViewById(R.id.iv_cake).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.iv_cake).setVisibility(View.GONE);
        }

        // A zero weight, BMI, body fat or health index counts as no usable data, and the views
        // keep what they showed before.
        if (healthData == null || healthData.weight == 0f || healthData.bmi == 0f || healthData.bfp == 0f || healthData.healthIndex == 0) {
            return;
        }

        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_weight), NumberUtils.formatFloatWithOneDot(healthData.weight) + " 公斤");
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_bmi), NumberUtils.formatFloatWithOneDot(healthData.bmi));
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_bfp), NumberUtils.formatFloatWithOneDot(healthData.bfp) + "%");

        // Levels 1 to 4 map to icons; any other value leaves the current image in place.
        int bmiLevel = HealthDataArithmeticUtil.getBMILevel(healthData.bmi);
        ImageView imgBmi = (ImageView) getView().findViewById(R.id.img_bmi);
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

        // The body-fat level also depends on the user's sex. Levels 1 to 5 map to icons; any other
        // value leaves the image unchanged.
        int bfpLevel = HealthDataArithmeticUtil.getBFPLevel(healthData.bfp, UserRepository.getUser().getSex());
        ImageView imgBfp = (ImageView) getView().findViewById(R.id.img_bfp);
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

        HealthLevelView hlv = (HealthLevelView) getView().findViewById(R.id.hlv);
        hlv.setHealthLevel(HealthDataArithmeticUtil.getHealthIndexLevel(healthData.healthIndex));

        if (ViewUtils.isTimePassed(2000)) {
            hlv.anim();

            final View tvHealthLevelTitle = getView().findViewById(R.id.tv_health_level_title);
            final View layoutHealth = getView().findViewById(R.id.layout_health);
            // Over 500 ms the title rises from one title-height below and the health layout drops
            // from one title-height above, both fading in. getHeight() is 0 before layout, which
            // leaves only the fade.
            ViewAnimator.animate(tvHealthLevelTitle).translationY(tvHealthLevelTitle.getHeight(), 0).alpha(0f, 0.8f).interpolator(new DecelerateInterpolator()).duration(500).start();
            ViewAnimator.animate(layoutHealth).translationY(-tvHealthLevelTitle.getHeight(), 0).alpha(0f, 1f).interpolator(new DecelerateInterpolator()).duration(500).start();
        }
    }

    @Override
    protected void bindEvent() {
        EventBus.getDefault().register(this);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_health_report");
                // Casts the context to Activity, so this lego must be built inside an Activity.
                HealthReportActivity.comeOnBaby((Activity) getContext(), false);
            }
        });
        getView().findViewById(R.id.iv_cake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFragment == null) {
                    return;
                }
                HomeWallpaperLego mHomeWallpaperLego = homeFragment.mHomeWallpaperLego;
                if (mHomeWallpaperLego != null) {
                    // Works only if the fragment has already created its wallpaper lego; otherwise
                    // the tap does nothing.
                    mHomeWallpaperLego.showWallpaperPopView(homeFragment.getChildFragmentManager());
                }
            }
        });
    }

    /**
     * Either event re-runs load(), which fetches the latest record again and redraws the header.
     */
    public void onEventMainThread(WeightRecordGetEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent mUserIntEvent) {
        load();
    }

    @Override
    protected void clean() {
        // Pairs with the register call in bindEvent.
        EventBus.getDefault().unregister(this);
    }
}
