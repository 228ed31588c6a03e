/*
 * Home-page card that shows how many calories are left to eat today, built from a cached per-meal
 * calorie distribution. provideSourceData reads the cache off the UI thread and hands the result
 * to renderView. renderView stores it and posts a FastingDay event. The view changes only when a
 * FastingDayInfo event later reaches refreshView. bindEvent registers with EventBus and clean
 * unregisters. Diet/sport or user events call load() again, and a BHCommonEvent re-posts the
 * FastingDay request.
 */
package com.veldatia.one.home.lego.homelego;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.core.eventbus.BHCommonEvent;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.model.FastingDay;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.veldatia.one.event.DietAndSportChangedEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.home.lego.Lego;
import com.veldatia.one.model.FastingDayInfo;
import com.belnofen.common_library.model.other.LocalCalorieDistribution;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.FormulaUtils;
import com.veldatia.one.widgets.DietRecordBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.Nullable;

public class HomeDietSportCard extends Lego<LocalCalorieDistribution> {

    /**
     * Set only by renderView and read by refreshView; it stays null until the first render, which
     * refreshView treats as "no data today".
     */
    private LocalCalorieDistribution localCalorieDistribution;

    public HomeDietSportCard(ViewGroup parent) {
        super(R.layout.layout_home_card_diet_sport, parent);
    }

    @Override
    @Nullable
    protected Observable<LocalCalorieDistribution> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<LocalCalorieDistribution>() {
            @Override
            public void subscribe(ObservableEmitter<LocalCalorieDistribution> e) {
                // Emits a single value and never calls onComplete; getCache never returns null, so
                // onNext always gets a real object.
                e.onNext(getCache());
            }
        }).compose(new IOtoUITransformer<LocalCalorieDistribution>());
    }

    /**
     * A missing or unparsable cache, whenever fromJson yields null, becomes an empty distribution,
     * so callers need no null check.
     */
    private LocalCalorieDistribution getCache() {
        String cacheString = FileCache.get(getContext()).getAsString("home_calorie_distribution");
        LocalCalorieDistribution cacheBean = FastJsonUtils.fromJson(cacheString,
                LocalCalorieDistribution.class);
        return cacheBean == null ? new LocalCalorieDistribution() : cacheBean;
    }

    @Override
    protected void renderView(LocalCalorieDistribution calorie) {
        localCalorieDistribution = calorie;
        // No views are touched here; the screen is updated only when a FastingDayInfo event
        // arrives and calls refreshView.
        EventBus.getDefault().post(new FastingDay());
    }

    @Override
    protected void bindEvent() {
        if (getView() != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(getContext(), "tool_foodandsport");
                    SensorsUtils.viewDietActivity(getContext(), "homepage");
                    DietSportCalendarActivity.start(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Registration is paired with the unregister in clean(); without it, none of the
        // onEventMainThread handlers below would run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    private void refreshView(FastingDayInfo fastingDayInfo) {
        User user = UserRepository.getUser();
        if (user == null) {
            return;
        }
        // Data that was never loaded or whose record_on is not today's date resets the card: an
        // empty bar, the full target as remaining, and the "can still eat" label.
        if (localCalorieDistribution == null || !DateHelper.today().equals(localCalorieDistribution.record_on)) {
            if (getView() != null) {
                DietRecordBar mDietBar = getView().findViewById(R.id.diet_bar);
                mDietBar.showEmpty();
                TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie), Math.abs(user.target_calory) + "");
                TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie_status), "还可以吃：");
            }
            return;
        }
        boolean isFastingDay = false;
        float standaryCalory = 0;
        // A null FastingDayInfo is handled as a normal day, so the user's target_calory and sport
        // calories are used.
        if (fastingDayInfo != null) {
            isFastingDay = fastingDayInfo.is_fasting();
            standaryCalory = fastingDayInfo.getStandary_calory();
        }
        // Only the four meals count as intake; sport calories are passed separately to
        // needCalorie.
        float totalCalory = localCalorieDistribution.breakfastCalory + localCalorieDistribution.lunchCalory + localCalorieDistribution.dinnerCalory + localCalorieDistribution.snackCalory;
        int needCalory;
        // On a fasting day the standard calory replaces the target, and sport is passed as 0, so
        // exercise does not add to the budget.
        if (isFastingDay) {
            needCalory = Math.round(FormulaUtils.needCalorie(standaryCalory, totalCalory, 0));
        } else {
            needCalory = Math.round(FormulaUtils.needCalorie(user.target_calory, totalCalory, localCalorieDistribution.sportCalory));
        }
        if (getView() != null) {
            DietRecordBar mDietBar = getView().findViewById(R.id.diet_bar);
            TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie), Math.abs(needCalory) + "");
            // The sign picks the label and the absolute value is shown. For example, needCalory of
            // -150 shows "150" after "多吃了：", while 200 shows "200" after "还可以吃：".
            TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie_status), needCalory >= 0 ? "还可以吃：" : "多吃了：");
            // The bar is scaled against the same budget used above: the rounded standard calory on
            // fasting days, otherwise target_calory.
            mDietBar.setData(localCalorieDistribution, isFastingDay ? Math.round(standaryCalory) : user.target_calory);
        }
    }

    public void onEventMainThread(DietAndSportChangedEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent event) {
        load();
    }

    public void onEventMainThread(FastingDayInfo event) {
        refreshView(event);
    }

    /**
     * Any BHCommonEvent only requests fasting information again, which refreshes the view from the
     * stored distribution without re-reading the cache.
     */
    public void onEventMainThread(BHCommonEvent event) {
        EventBus.getDefault().post(new FastingDay());
    }
}
