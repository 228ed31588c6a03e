/*
 * Shows the user's heart-rate history as a paged, refreshable list. loadData turns one RecordApi
 * page request into an RxJava Observable. The JSON reply is parsed into a HeartRateHistory and
 * emitted. It is then mapped into a DataWithPage that holds that page's records and the total page
 * count, which the RecyclerViewFragment base class displays. initAdapter registers the binder that
 * draws each record.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.HeartRateHistory;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.HeartRateHistoryViewBinder;
import com.veldatia.one.utils.FastJsonUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HeartRateHistoryFragment extends RecyclerViewFragment {

    public static HeartRateHistoryFragment newInstance() {
        HeartRateHistoryFragment fragment = new HeartRateHistoryFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tints the pull-to-refresh spinner with the heart-rate colour.
        getRefreshLayout().setColorSchemeResources(com.veldatia.one.R.color.heart_rate_bg);
    }

    @Override
    protected Observable<RecyclerViewFragment.DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<HeartRateHistory>() {
            @Override
            public void call(final Subscriber<? super HeartRateHistory> subscriber) {
                // The request is sent only when the Observable is subscribed, and page goes
                // straight to the API. A null reply or a failed parse emits nothing and the stream
                // just completes, so that page shows up as no data rather than as an error.
                RecordApi.getHeartRateList(getActivity(), page, new JsonCallback(
                        getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object != null) {
                            HeartRateHistory heartRateHistory = FastJsonUtils.fromJson(object,
                                    HeartRateHistory.class);
                            // The isUnsubscribed check drops a reply that arrives after the screen
                            // has stopped listening, instead of pushing it downstream.
                            if (heartRateHistory != null && !subscriber.isUnsubscribed()) {
                                subscriber.onNext(heartRateHistory);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish is the only place that sends onCompleted, so the stream closes
                        // whether or not ok emitted a page.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).map(new Func1<HeartRateHistory, DataWithPage>() {
            @Override
            public DataWithPage call(HeartRateHistory heartRateHistory) {
                // The records go into a fresh Items list so the multi-type adapter can match each
                // one to its registered binder.
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.dataList.addAll(heartRateHistory.records);
                dataWithPage.totalPage = heartRateHistory.total_pages;
                return dataWithPage;
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // Every element that loadData puts in dataList is a RecordsBean, so this one registration
        // covers the whole list.
        multiTypeAdapter.register(HeartRateHistory.RecordsBean.class, new
                HeartRateHistoryViewBinder());
    }
}
