/*
 * Fills the home diet and sport calorie card. The cached calorie distribution is loaded off the
 * main thread; rendering stores it, posts a FastingDay event and shows or hides a guide overlay
 * controlled by a stored flag. A FastingDayInfo event saves the info and asks SportDataManager for
 * sport calories, whose callback runs initCalory to set the remaining-calorie text, status label
 * and DietRecordBar. Visitors and users without finished setup see "- -" instead of a number. Diet
 * changes also refresh the diet widget, and a tap opens the diet and sport calendar.
 */
package com.veldatia.one.home.lego.healthlego;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.eventbus.BHCommonEvent;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.entity.FastingDay;
import com.veldatia.one.app.tools.sport.SportDataManager;
import com.veldatia.one.event.DietAndSportChangedEvent;
import com.veldatia.one.event.HomeHealthDietAndSportEvent;
import com.veldatia.one.widgets.DietRecordBar;
import com.veldatia.one.widgets.widget.WidgetManager;
import com.belnofen.account_library.event.UserIntEvent;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.common.UserRepositoryV2;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.FastingDayInfo;
import com.belnofen.common_library.model.other.LocalCalorieDistribution;
import com.belnofen.common_library.utils.FormulaUtils;
import com.belnofen.common_library.widgets.Lego;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.Nullable;

public class HomeHealthDietAndSportRecordLego extends Lego<LocalCalorieDistribution> {

    private SportDataManager sportDataManager;
    private LocalCalorieDistribution localCalorieDistribution;
    /**
     * Set by the FastingDayInfo handler before refreshView runs; the shared sport callback reads
     * it, so each result uses the latest info.
     */
    private FastingDayInfo mFastingDayInfo;

    public HomeHealthDietAndSportRecordLego(ViewGroup viewGroup) {
        super(R.layout.layout_home_diet_sport_record_v2, viewGroup);
    }

    @Nullable
    @Override
    protected Observable<LocalCalorieDistribution> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<LocalCalorieDistribution>() {
            @Override
            public void subscribe(ObservableEmitter<LocalCalorieDistribution> emitter) throws Exception {
                emitter.onNext(getCache());
            }
        }).compose(new IOtoUITransformer<>());
    }

    private LocalCalorieDistribution getCache() {
        String calorieDataStr = FileCache.get(getContext()).getAsString("home_calorie_distribution");
        LocalCalorieDistribution localCalorieDistribution = FastJsonUtils.fromJson(calorieDataStr, LocalCalorieDistribution.class);
        // A missing or unparseable cache becomes an empty distribution rather than null, since
        // RxJava forbids emitting null.
        return localCalorieDistribution == null ? new LocalCalorieDistribution() : localCalorieDistribution;
    }

    @Override
    protected void renderView(LocalCalorieDistribution distribution) {
        localCalorieDistribution = distribution;
        // The card text is set later, once FastingDayInfo arrives and sport calories are fetched;
        // only the guide is updated here.
        EventBus.getDefault().post(new FastingDay());
        showGuide();
    }

    @Override
    protected void bindEvent() {
        if (getView() != null) {
            getView().setOnClickListener(view -> {
                // Analytics, dismissing the guide and navigation all require the permission check
                // to pass.
                if (AccountManagerKt.clickPermissionValidationV1()) {
                    MobclickAgent.onEvent(getContext(), "tool_foodandsport");
                    SensorsUtils.viewDietActivity(getContext(), "homepage");
                    // Clearing the stored flag keeps showGuide from showing the overlay on later
                    // renders; the next line hides it right away.
                    UserRepositoryV2.setHomeDietGuideTag(false);
                    getView().findViewById(R.id.rl_guide_diet).setVisibility(View.GONE);
                    AccountRouter.toDietSportCalendarActivityV2(getContext(), null);
                }
                // Registration and evaluate-page statistics are recorded on every tap, even when
                // the permission check fails.
                AccountManagerKt.statisticsRegistrationPage("health_record");
                AccountManagerKt.app_view_evaluate_page("health_record");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    private void refreshView() {
        if (sportDataManager == null) {
            // Built once; the callback reads mFastingDayInfo when the result arrives rather than a
            // value captured now.
            sportDataManager = new SportDataManager(sportCalory -> {
                initCalory(mFastingDayInfo, sportCalory);
            });
        }

        if (getContext() != null) {
            sportDataManager.getSportCaloary(getContext());
        }
    }

    private void initCalory(FastingDayInfo fastingDayInfo, float sportCalory) {
        User user = UserRepository.getUser();
        if (user == null) {
            return;
        }
        // No distribution, or one from an earlier day, means nothing is logged today: the bar is
        // emptied and the full target is offered.
        if (localCalorieDistribution == null || !DateHelper.today().equals(localCalorieDistribution.record_on)) {
            if (getView() != null) {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).showEmpty();
                // Visitors and users without finished setup see a placeholder instead of a calorie
                // number.
                if (AccountManagerKt.checkVisitor() || !AccountManagerKt.checkUserInit()) {
                    TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)), "- -");
                } else {
                    TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)),
                            String.valueOf(Math.abs(user.target_calory)));
                }
                TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie_status)), "还可以吃 ");
            }
            return;
        }
        boolean isFasting = false;
        float fastingStandardCalory = 0;
        if (fastingDayInfo != null) {
            isFasting = fastingDayInfo.is_fasting();
            fastingStandardCalory = fastingDayInfo.getStandary_calory();
        }

        // Eaten calories are the sum of breakfast, lunch, dinner and snack.
        float needCalorie = localCalorieDistribution.breakfastCalory + localCalorieDistribution.lunchCalory + localCalorieDistribution.dinnerCalory + localCalorieDistribution.snackCalory;
        int targetCalorie;
        // Fasting days are computed against the fasting standard with sport calories passed as 0;
        // other days use the user's target and the fetched sport calories.
        if (isFasting) {
            targetCalorie = Math.round(FormulaUtils.needCalorie(fastingStandardCalory, needCalorie, 0));
        } else {
            targetCalorie = Math.round(FormulaUtils.needCalorie(user.target_calory, needCalorie, sportCalory));
        }

        if (getView() != null) {
            // Same placeholder rule as in the empty branch, applied here to the computed value.
            if (AccountManagerKt.checkVisitor() || !AccountManagerKt.checkUserInit()) {
                TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)), "- -");
            } else {
                TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)),
                        String.valueOf(Math.abs(targetCalorie)));
            }
            // The status follows the sign even when the number is hidden: with -50 the label reads
            // "多吃了 " and the number shows 50.
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie_status)), targetCalorie >= 0 ? "还可以吃 " : "多吃了 ");
            // The bar uses the same target as the calculation, so its proportions match the text.
            if (isFasting) {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).setData(localCalorieDistribution, fastingStandardCalory);
            } else {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).setData(localCalorieDistribution, user.target_calory);
            }
        }
    }

    private void showGuide() {
        // The overlay shows only when the stored flag is set and both view and context exist; with
        // a view but no context it is hidden.
        if (UserRepositoryV2.showHomeDietGuideTag() && getView() != null && getContext() != null) {
            getView().findViewById(R.id.rl_guide_diet).setVisibility(View.VISIBLE);
            ImageView guideImageView = (ImageView) getView().findViewById(R.id.iv_guide);
            guideImageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.app_diet_card_guide));
        }else if (getView() != null){
            getView().findViewById(R.id.rl_guide_diet).setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DietAndSportChangedEvent event) {
        load();
        // Besides reloading the card, diet changes also refresh the diet widget.
        WidgetManager.refreshDietWidget(getContext());
    }

    public void onEventMainThread(UserIntEvent event) {
        load();
    }

    public void onEventMainThread(HomeHealthDietAndSportEvent event) {
        load();
    }

    public void onEventMainThread(FastingDayInfo fastingDayInfo) {
        mFastingDayInfo = fastingDayInfo;
        refreshView();
    }

    /**
     * Reposts FastingDay so that fasting info is requested again without rereading the cache.
     */
    public void onEventMainThread(BHCommonEvent bhCommonEvent) {
        EventBus.getDefault().post(new FastingDay());
    }
}
