/*
 * Shows today's calorie balance on the home screen from a cached calorie distribution.
 * provideSourceData reads the cached JSON through getCache and passes it through IOtoUITransformer
 * to renderView. renderView compares the record date with today. It then shows either an empty bar
 * with the full target, or the calories left or exceeded. bindEvent sends taps to the diet and
 * sport calendar and registers with EventBus, and clean unregisters, so the two must run as a
 * pair; diet and sport changes and user events reload the card.
 */
package com.veldatia.one.home.lego.healthlego;

import android.view.View;
import android.view.ViewGroup;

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
import com.veldatia.one.home.lego.Lego;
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

public class HomeDietAndSportRecordLego extends Lego<LocalCalorieDistribution> {
    public HomeDietAndSportRecordLego(ViewGroup parent) {
        super(R.layout.layout_home_diet_sport_record, parent);
    }

    @Nullable
    @Override
    protected Observable<LocalCalorieDistribution> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<LocalCalorieDistribution>() {
            @Override
            public void subscribe(ObservableEmitter<LocalCalorieDistribution> e) throws Exception {
                // Emits a single value and calls no onComplete; getCache never returns null, so
                // the value emitted here always exists.
                e.onNext(getCache());
            }
        }).compose(new IOtoUITransformer<LocalCalorieDistribution>());
    }

    private LocalCalorieDistribution getCache() {
        LocalCalorieDistribution caloire = FastJsonUtils.fromJson(FileCache.get
                (getContext()).getAsString("home_calorie_distribution"),
                LocalCalorieDistribution.class);
        // When parsing gives null, an empty LocalCalorieDistribution stands in so renderView
        // always receives an object.
        if (caloire == null) {
            caloire = new LocalCalorieDistribution();
        }
        return caloire;
    }

    @Override
    protected void renderView(LocalCalorieDistribution data) {
        // Without a user there is no target to compare against, so the card is left as it was.
        User user = UserRepository.getUser();
        if (user == null) {
            return;
        }
        // A record from another day counts as no intake: the bar is cleared and the whole target
        // is shown as still available, with Math.abs keeping a minus sign off the label.
        if (data == null || !DateHelper.today().equals(data.record_on)) {
            DietRecordBar dietBar = getView().findViewById(R.id.diet_bar);
            dietBar.showEmpty();
            TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie),
                    String.valueOf(Math.abs(user.target_calory)));
            TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie_status), "还可以吃");
            return;
        }
        float totalcalory = data.breakfastCalory + data.lunchCalory + data
                .dinnerCalory + data.snackCalory;
        // Only the sign of need picks the label and only its absolute value is shown: need = -120
        // shows 120 with the over-eaten label, while need = 0 still counts as room to eat.
        int need = Math.round(FormulaUtils.needCalorie(user.target_calory, totalcalory, data
                .sportCalory));
        TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie), String.valueOf(Math.abs
                (need)));
        TextUtil.safeSetText(getView().findViewById(R.id.tv_calorie_status), need >= 0 ? "还可以吃"
                : "多吃了");

        DietRecordBar dietBar = getView().findViewById(R.id.diet_bar);
        dietBar.setData(data, user.target_calory);

    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "tool_foodandsport");
                SensorsUtils.viewDietActivity(getContext(), "health_record");
                DietSportCalendarActivity.start(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pairs with the unregister in clean; greenrobot EventBus finds the onEventMainThread
        // methods below by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any diet or sport change, or a user event, reloads the card through load.
     */
    public void onEventMainThread(DietAndSportChangedEvent event) {
        load();
    }

    public void onEventMainThread(UserIntEvent mUserIntEvent) {
        load();
    }

}
