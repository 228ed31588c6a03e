/*
 * Shows a spinning progress image while period records are pulled from the server and written into
 * the local Realm, then moves on to the main screen. onCreate binds the image and calls
 * getSyncData. getSyncData starts an endless rotation, calls PeriodUtils.deletePeriodAll, and
 * waits two seconds on the main thread before subscribing to the API's sync call. When the sync
 * data arrives, the animation stops, each returned record is written as a new local record, a
 * prediction is computed from the last one, and the activity opens MoonActivity and finishes. Both
 * subscriptions are added to the activity's composite subscription.
 */
package com.veldatia.period;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.veldatia.period.http.BooheeBaseSubscriber;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.PeriodUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SyncActivity extends BaseActivity {

    ImageView mIvProgress;

    public static void start(Context context) {
        Intent starter = new Intent(context, SyncActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moon_activity_sync);
        mIvProgress = (ImageView) findViewById(R.id.iv_progress);
        getSyncData();
    }

    private void getSyncData() {
        // Rotating to -360 over 1000 ms with a linear interpolator and infinite repeat gives a
        // steady counter-clockwise spin that runs until onNext cancels it.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvProgress, "rotation", -360f);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // This call runs before the delay and before any server data arrives, so the inserts in
        // onNext always come after it.
        PeriodUtils.deletePeriodAll();
        // The two-second timer fires on the main thread. map is used only for its side effect of
        // starting the API request, so its null result and the empty subscribe() carry no data.
        Subscription s = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        Subscription subscription = getApiWrapper().getSyncData()
                                .subscribe(new BooheeBaseSubscriber<SyncData>() {
                                    @Override
                                    public void onNext(SyncData data) {
                                        super.onNext(data);
                                        objectAnimator.cancel();
                                        List<PeriodRecord> periodRecords = data.records;
                                        if (!MoonDataUtils.isEmpty(periodRecords)) {
                                            for (PeriodRecord pr : periodRecords) {
                                                // Each record is inserted in its own begin/commit
                                                // pair, so records already committed stay written if
                                                // a later one throws.
                                                getRealm().beginTransaction();
                                                // The local primary key is a fresh random UUID, not
                                                // the server id, which is copied into its own field
                                                // below. Confirm and flag are set to true for every
                                                // synced record.
                                                PeriodRecord record = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                                                record.setServer_id(pr.getServer_id());
                                                record.setConfirm(true);
                                                record.setCycle(pr.getCycle());
                                                record.setDuration(pr.getDuration());
                                                record.setEnd_on(pr.getEnd_on());
                                                record.setStart_on(pr.getStart_on());
                                                record.setFlag(true);
                                                getRealm().commitTransaction();
                                            }
                                            // The prediction is based on the last element in the
                                            // list as the server returned it. An empty list, as
                                            // judged by MoonDataUtils.isEmpty, skips both the
                                            // inserts and the prediction.
                                            PeriodUtils.predictPeriod(periodRecords.get(periodRecords.size() - 1));
                                        }
                                        // The screen changes whether or not any records came back,
                                        // but only from inside onNext, so it waits for a sync
                                        // response to be delivered.
                                        MoonActivity.start(mActivity);
                                        SyncActivity.this.finish();
                                    }
                                });
                        getCompositeSubscription().add(subscription);
                        return null;
                    }
                }).subscribe();
        getCompositeSubscription().add(s);
    }
}
