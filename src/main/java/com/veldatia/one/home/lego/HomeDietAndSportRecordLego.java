/*
 * Home-screen card showing how many calories are left or exceeded today. provideSourceData reads a
 * cached calorie distribution from the file cache and passes it through IOtoUITransformer, and
 * renderView draws the number, status label and diet bar from it and the current user. bindEvent
 * makes the card open the diet and sport calendar and registers the card on EventBus, and clean
 * unregisters it. Diet and sport changes and user events call load() again, and nutrition analysis
 * events show or hide the smart analysis icon.
 */
package com.veldatia.one.home.lego;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.veldatia.one.event.DietAndSportChangedEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.belnofen.common_library.model.other.LocalCalorieDistribution;
import com.veldatia.one.model.SmartNutritionAnalysis;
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

public class HomeDietAndSportRecordLego extends Lego<LocalCalorieDistribution> {
    @Override
    protected void clean() {
        // Pairs with the register call in bindEvent; without it the bus keeps a reference to this
        // card and keeps delivering events.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    protected Observable<LocalCalorieDistribution> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<LocalCalorieDistribution>() {
            @Override
            public void subscribe(ObservableEmitter<LocalCalorieDistribution> e) throws Exception {
                // Emits exactly one item; getCache never returns null, which matters because
                // RxJava 2 rejects null values.
                e.onNext(getCache());
            }
        }).compose(new IOtoUITransformer<LocalCalorieDistribution>());
    }

    private LocalCalorieDistribution getCache() {
        // The JSON is stored under the key home_calorie_distribution.
        LocalCalorieDistribution distribution = FastJsonUtils.fromJson(FileCache.get(getContext()).getAsString("home_calorie_distribution"), LocalCalorieDistribution.class);
        // An empty distribution whose record_on is not today goes to the empty branch of
        // renderView.
        return distribution == null ? new LocalCalorieDistribution() : distribution;
    }

    @Override
    protected void renderView(LocalCalorieDistribution calorie) {
        User user = UserRepository.getUser();
        // Without a user nothing is rendered, so the view keeps whatever it showed before.
        if (user == null) {
            return;
        }
        // A cached record from another day is treated like no data; today() is the receiver of
        // equals, so a null record_on gives false instead of throwing.
        if (calorie == null || !DateHelper.today().equals(calorie.record_on)) {
            DietRecordBar dietRecordBar = (DietRecordBar) getView().findViewById(R.id.diet_bar);
            dietRecordBar.showEmpty();
            // The status label is not set on this path, so it keeps its previous text.
            TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_calorie), String.valueOf(Math.abs(user.target_calory)));
            return;
        }
        // Only the four meals count as intake; sport calories go to needCalorie separately.
        float record = calorie.breakfastCalory + calorie.lunchCalory + calorie.dinnerCalory + calorie.snackCalory;
        // The cast truncates toward zero, so a result of -120.7 becomes -120, which is shown as
        // 120 with the over-eaten label.
        int need = (int) FormulaUtils.needCalorie(user.target_calory, record, calorie.sportCalory);
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_calorie), String.valueOf(Math.abs(need)));
        // A need of exactly 0 still counts as "can still eat".
        TextUtil.safeSetText((TextView) getView().findViewById(R.id.tv_calorie_status), need >= 0 ? "还可以吃" : "多吃了");
        DietRecordBar dietRecordBar = (DietRecordBar) getView().findViewById(R.id.diet_bar);
        dietRecordBar.setData(calorie, user.target_calory);
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "tool_foodandsport");
                SensorsUtils.viewDietActivity(getContext(), "homepage");
                DietSportCalendarActivity.start(getContext());
                // Reports the click to the Sensors auto-tracking helper after navigation starts.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // EventBus finds the onEventMainThread methods by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SmartNutritionAnalysis smartNutritionAnalysis) {
        // Events can arrive after the view is gone or without data, so these are ignored.
        if (getView() == null || smartNutritionAnalysis == null || smartNutritionAnalysis.data == null) {
            return;
        }
        if (smartNutritionAnalysis.data.isPay()) {
            getView().findViewById(R.id.iv_smart_analysis).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.iv_smart_analysis).setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DietAndSportChangedEvent event) {
        // provideSourceData reads only the file cache, so the reload shows whatever was last
        // written under that key.
        load();
    }

    public void onEventMainThread(UserIntEvent userIntEvent) {
        load();
    }

    public HomeDietAndSportRecordLego(ViewGroup container) {
        // The layout must contain the diet_bar, tv_calorie, tv_calorie_status and
        // iv_smart_analysis views looked up above.
        super(R.layout.layout_home_diet_sport_record, container);
    }
}
