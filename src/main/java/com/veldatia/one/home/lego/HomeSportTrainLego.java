/*
 * Fetches the user's daily sport records over HTTP and shows the lesson count, calories and
 * duration on a home-screen card. provideSourceData wraps the API callback in an Observable that
 * emits the parsed HomeSportTrain, and renderView writes its fields into the labels. Tapping opens
 * the sport plan list, and a SportRecordChangeEvent triggers a fresh fetch.
 */
package com.veldatia.one.home.lego;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.sport.SportPlanListActivity;
import com.veldatia.one.datalayer.http.api.SportApi;
import com.veldatia.one.event.SportRecordChangeEvent;
import com.veldatia.one.model.HomeSportTrain;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Description：运动训练计划卡片
 */
public class HomeSportTrainLego extends Lego<HomeSportTrain> {

    public HomeSportTrainLego(ViewGroup swipeContainer) {
        super(R.layout.layout_home_sport_train, swipeContainer);
    }

    @Nullable
    @Override
    protected Observable<HomeSportTrain> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<HomeSportTrain>() {

            @Override
            public void subscribe(final ObservableEmitter<HomeSportTrain> e) throws Exception {
                // The request starts when the Observable is subscribed, and its callback pushes
                // the result into the emitter.
                SportApi.getUserDailySportRecords(getContext(), new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        // A null response or a failed parse emits nothing, so the card keeps its
                        // previous values.
                        if (object != null) {
                            HomeSportTrain sportTrain = FastJsonUtils.fromJson(object, HomeSportTrain.class);
                            // A disposed emitter means the subscriber is gone, so the late
                            // callback is dropped instead of being emitted.
                            if (sportTrain != null && !e.isDisposed()) {
                                e.onNext(sportTrain);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void renderView(HomeSportTrain sportTrain) {
        // Null data leaves the labels unchanged.
        if (sportTrain != null) {
            // The format uses %d for num and calorie. For example, num 3 and calorie 120 give "3
            // 节课 / 120 千卡".
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_sport_subtitle)), String.format("%d 节课 / %d 千卡", sportTrain.num, sportTrain.calorie));
            // The duration is shown as its plain number, with no unit added in this method.
            TextUtil.safeSetText(((TextView) getView().findViewById(R.id.tv_sport_time)), String.valueOf(sportTrain.duration));
        }
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_sport_plan");
                SportPlanListActivity.start(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Registration lets the event handler below run. clean() removes it.
        EventBus.getDefault().register(this);
    }

    /**
     * A changed sport record refetches the daily summary so the card stays current.
     */
    public void onEventMainThread(SportRecordChangeEvent message) {
        load();
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }
}
