/*
 * Wraps the network service calls in a single shared client whose methods return Observables with
 * threading already set, so callers only subscribe. Every profile and sync call goes through
 * getMoonApi() and the inherited applySchedulers transformer, whose type argument fixes the
 * element type the caller receives. getAdvert instead uses getOneApi() and sets its own
 * schedulers.
 */
package com.veldatia.period.http;

import com.veldatia.period.model.MoonRecommendAdvert;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiWrapper extends RetrofitClient {
    /**
     * Marked volatile so that, under double-checked locking, a thread that skips the lock never
     * sees a reference to a half-built instance.
     */
    private static volatile ApiWrapper mInstance;

    public static ApiWrapper getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mInstance == null)
            synchronized (ApiWrapper.class) {
                if (mInstance == null) {
                    mInstance = new ApiWrapper();
                }
            }
        return mInstance;
    }

    public Observable<Profile> getProfile() {
        return getMoonApi().getProfile().compose(this.<Profile>applySchedulers());
    }

    public Observable<Boolean> postProfile(int cycle,
                                           int duration,
                                           String last_date) {
        return getMoonApi().postProfile(cycle, duration, last_date)
                .compose(this.<Boolean>applySchedulers());
    }

    public Observable<Boolean> resetProfile(int cycle,
                                            int duration) {
        return getMoonApi().resetProfile(cycle, duration)
                .compose(this.<Boolean>applySchedulers());
    }

    public Observable<SyncData> getSyncData() {
        return getMoonApi().getSyncData().compose(this.<SyncData>applySchedulers());
    }

    public Observable<List<Integer>> postSyncData(SyncDataConvert syncData) {
        return getMoonApi().postSyncData(syncData)
                .compose(this.<List<Integer>>applySchedulers());
    }

    public Observable<Object> postSyncRemoveData(SyncRemoveData syncData) {
        return getMoonApi().postSyncRemoveData(syncData)
                .compose(this.<Object>applySchedulers());
    }

    /**
     * Bypasses applySchedulers. The request runs on the IO scheduler, and the result is delivered
     * on the Android main thread exactly as the API emits it.
     */
    public Observable<MoonRecommendAdvert> getAdvert(int type, String id) {
        return getOneApi().getAdvert(type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
