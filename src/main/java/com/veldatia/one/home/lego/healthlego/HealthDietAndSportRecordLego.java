/*
 * Drives the diet and sport calorie card. The last calorie distribution is read from the file
 * cache off the main thread, and rendering it stores it and posts a FastingDay event on EventBus.
 * When a FastingDayInfo event arrives, refreshView asks SportDataManager for sport calories, and
 * its callback calls initCalory to fill the calorie text, status label and DietRecordBar. Diet,
 * user and home refresh events reload the cache. Taps either toggle the edit checkbox or open the
 * diet and sport calendar.
 */
package com.veldatia.one.home.lego.healthlego;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.veldatia.one.app.course.ui.widget.callback.SportDataListener;
import com.veldatia.one.app.home.entity.FastingDay;
import com.veldatia.one.app.tools.sport.SportDataManager;
import com.veldatia.one.event.CardCheckEdit;
import com.veldatia.one.event.DietAndSportChangedEvent;
import com.veldatia.one.event.HomeHealthDietAndSportEvent;
import com.veldatia.one.widgets.DietRecordBar;
import com.belnofen.account_library.event.UserIntEvent;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserRepository;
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

public class HealthDietAndSportRecordLego extends Lego<LocalCalorieDistribution> {

    /**
     * Created on the first refreshView and reused for later sport calorie requests.
     */
    private SportDataManager sportDataManager;
    private LocalCalorieDistribution localCalorieDistribution;
    /**
     * Latest fasting info. The reused sport callback reads this field rather than a captured
     * argument, so each result uses the newest info.
     */
    private FastingDayInfo latestFastingDayInfo;

    public HealthDietAndSportRecordLego(ViewGroup viewGroup) {
        super(R.layout.layout_home_diet_sport_record, viewGroup);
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
        // A missing or unparseable cache yields an empty distribution instead of null, because
        // RxJava's onNext rejects null.
        return localCalorieDistribution == null ? new LocalCalorieDistribution() : localCalorieDistribution;
    }

    @Override
    protected void renderView(LocalCalorieDistribution distribution) {
        localCalorieDistribution = distribution;
        // Nothing is drawn here; the card is filled only after a FastingDayInfo event reaches
        // refreshView.
        EventBus.getDefault().post(new FastingDay());
    }

    @Override
    protected void bindEvent() {
        if (getView() != null) {
            getView().setOnClickListener(view -> {
                CheckBox checkBox = getView().findViewById(R.id.cb_select);
                // A visible checkbox means the card is being edited, so a tap toggles the
                // selection instead of navigating.
                boolean dailyRecordEditable = checkBox != null && checkBox.getVisibility() == View.VISIBLE;
                if (dailyRecordEditable) {
                    checkBox.setChecked(!checkBox.isChecked());
                    // Posts the new checked state under the card key "diet_exercise_record".
                    EventBus.getDefault().post(new CardCheckEdit("diet_exercise_record", checkBox.isChecked()));
                } else if (AccountManagerKt.clickPermissionValidationV1()) {
                    // Reached only when the card is not being edited and the permission check
                    // passes.
                    MobclickAgent.onEvent(getContext(), "tool_foodandsport");
                    SensorsUtils.viewDietActivity(getContext(), "health_record");
                    AccountRouter.toDietSportCalendarActivityV2(getContext(), null);
                }
                // Click tracking runs for every tap, whichever branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        // Registered even when there is no view, so events still trigger reloads.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    private void refreshView(final FastingDayInfo fastingDayInfo) {
        latestFastingDayInfo = fastingDayInfo;
        if (sportDataManager == null) {
            sportDataManager = new SportDataManager(new SportDataListener() {

                @Override
                public void getTotalCalory(float sportCalory) {
                    initCalory(latestFastingDayInfo, sportCalory);
                }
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
        // A missing distribution, or one not recorded today, counts as no intake: the bar is
        // emptied and the full target is shown as remaining.
        if (localCalorieDistribution == null || !DateHelper.today().equals(localCalorieDistribution.record_on)) {
            if (getView() != null) {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).showEmpty();
                TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)),
                        String.valueOf(Math.abs(user.target_calory)));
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

        // Total eaten today is the sum of the four meal calories.
        float needCalorie = localCalorieDistribution.breakfastCalory + localCalorieDistribution.lunchCalory + localCalorieDistribution.dinnerCalory + localCalorieDistribution.snackCalory;
        int targetCalorie;
        // On a fasting day the fasting standard replaces the user target, and sport calories are
        // ignored.
        if (isFasting) {
            targetCalorie = Math.round(FormulaUtils.needCalorie(fastingStandardCalory, needCalorie, 0));
        } else {
            targetCalorie = Math.round(FormulaUtils.needCalorie(user.target_calory, needCalorie, sportCalory));
        }

        if (getView() != null) {
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie)), String.valueOf(Math.abs(targetCalorie)));
            // The sign picks the label and the absolute value is shown. A result of -120 reads 120
            // with "多吃了 " (ate too much); 300 reads 300 with "还可以吃 " (can still eat).
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_calorie_status)), targetCalorie >= 0 ? "还可以吃 " : "多吃了 ");
            // The bar is scaled to the same target used in the calculation above.
            if (isFasting) {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).setData(localCalorieDistribution, fastingStandardCalory);
            } else {
                ((DietRecordBar) getView().findViewById(R.id.diet_bar)).setData(localCalorieDistribution, user.target_calory);
            }
        }
    }

    public void onEventMainThread(DietAndSportChangedEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent event) {
        load();
    }

    public void onEventMainThread(HomeHealthDietAndSportEvent event) {
        load();
    }

    /**
     * Each fasting info event triggers a fresh sport calorie request.
     */
    public void onEventMainThread(FastingDayInfo fastingDayInfo) {
        refreshView(fastingDayInfo);
    }

    /**
     * A common event asks for fasting info again without reloading the cache.
     */
    public void onEventMainThread(BHCommonEvent bhCommonEvent) {
        EventBus.getDefault().post(new FastingDay());
    }
}
