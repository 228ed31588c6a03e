/*
 * Shows today's health-habit progress as a percentage on a home card. provideSourceData wraps the
 * RecordApi request in an Observable that emits the parsed HomeHealthHabitRecords or an error.
 * renderView clamps the progress into 0–100 before writing it. bindEvent wires the card click and
 * registers with EventBus, so a HealthHabitRecordChangeEvent calls load() again; clean
 * unregisters.
 */
package com.veldatia.one.home.lego;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.health.HealthHabitActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.model.home.HomeHealthHabitRecords;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class HomeHealthHabitLego extends Lego<HomeHealthHabitRecords> {

    public HomeHealthHabitLego(ViewGroup parent) {
        super(R.layout.layout_home_health_habit, parent);
    }


    @Nullable
    @Override
    protected Observable<HomeHealthHabitRecords> provideSourceData() {
        // Values are emitted only from the request callbacks. Each emit first checks isDisposed
        // because the response can arrive after the subscriber has gone. Neither callback calls
        // onComplete, so at most one value or one error is emitted.
        return Observable.create(new ObservableOnSubscribe<HomeHealthHabitRecords>() {

            @Override
            public void subscribe(final ObservableEmitter<HomeHealthHabitRecords> e) throws Exception {
                RecordApi.getHomeHealthHabitRecords(getContext(), new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        // A null body or a failed parse reaches neither onNext nor onError, so the
                        // subscriber gets no signal in that case.
                        if (object != null) {
                            HomeHealthHabitRecords homeDaily = FastJsonUtils.fromJson(object, HomeHealthHabitRecords.class);
                            if (homeDaily != null) {
                                if (!e.isDisposed()) {
                                    e.onNext(homeDaily);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the Volley message is kept, wrapped in a plain Exception.
                        // Throwable.getMessage may return null.
                        super.onErrorResponse(volleyError);
                        if (!e.isDisposed()) {
                            e.onError(new Exception(volleyError.getMessage()));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void renderView(HomeHealthHabitRecords data) {
        if (data != null && getView() != null) {
            TextView tvTodayHealthRecord = (TextView) getView().findViewById(R.id.tv_today_habit_time);
            // The shown text is clamped: a progress of 130 shows "100%", -5 shows "0%", and 42
            // shows "42%".
            if (data.getProgress() > 100) {
                tvTodayHealthRecord.setText("100%");
            } else if (data.getProgress() < 0) {
                tvTodayHealthRecord.setText("0%");
            } else {
                tvTodayHealthRecord.setText(String.format("%d%%", data.getProgress() + 0));
            }
        }
    }

    @Override
    protected void bindEvent() {
        if (getView() != null) {
            // A tap records the analytics event first, then opens HealthHabitActivity from the
            // tapped view's context.
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsUtils.viewHealthHabits(getContext());
                    HealthHabitActivity.start(view.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Registration happens only when a view exists. It is what lets onEventMainThread
            // below receive change events.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * By greenrobot EventBus naming, this is delivered on the main thread. Any habit record change
     * reloads the whole card.
     */
    public void onEventMainThread(HealthHabitRecordChangeEvent changeEvent) {
        load();
    }
}
