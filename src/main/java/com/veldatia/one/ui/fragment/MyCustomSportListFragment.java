/*
 * Shows the user's custom sport activities page by page in the recycler list that
 * RecyclerViewFragment provides, and opens AddCustomSportFragment when a row is tapped. It is
 * created through newInstance, which stores a record time that onCreate reads back. loadData wraps
 * each FoodApi page request in an Observable and emits the parsed items. The fragment listens on
 * the default EventBus from initAdapter until onDestroy, and reloads when a CustomSportEvent
 * carries a sport.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.CustomSportEvent;
import com.veldatia.one.model.CustomSport;
import com.belnofen.common_library.model.other.RecordSport;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.MyCustomSportViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyCustomSportListFragment extends RecyclerViewFragment {
    private static final String PARAM_RECORD_TIME = "record_time";
    /**
     * Record time taken from the arguments and copied into every RecordSport built on click; stays
     * null if the fragment had no arguments.
     */
    private String mRecordTime;

    public MyCustomSportListFragment() {

    }

    /**
     * Passes the record time through the arguments Bundle rather than a field, so onCreate can
     * read it back.
     */
    public static MyCustomSportListFragment newInstance(String recordTime){
        Bundle args = new Bundle();
        MyCustomSportListFragment fragment = new MyCustomSportListFragment();
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments()!=null){
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getCustomActivities(getActivity(), page, new JsonCallback
                        (getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object != null) {
                            List<CustomSport> customSports = FastJsonUtils.parseList(object
                                    .optString("custom_activities"), CustomSport.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(customSports);
                            // No real page count is known, so the maximum int is reported for
                            // every page.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // Skips emission once the subscriber has unsubscribed, for example
                            // after the view has gone.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }

                            // The raw response object is cached after it is emitted, so only
                            // successful non-null responses reach the cache.
                            mCache.put("common_food", object);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // Registration is undone in onDestroy; the fragment must stay registered for
        // onEventMainThread to receive events.
        EventBus.getDefault().register(this);
        multiTypeAdapter.register(CustomSport.class, new MyCustomSportViewBinder(new
                MyCustomSportViewBinder.OnItemClickListener() {
            @Override
            public void onClick(CustomSport customSport) {
                RecordSport recordSport = new RecordSport();
                recordSport.record_on = MyCustomSportListFragment.this.mRecordTime;
                // An empty amount becomes 0, so "" gives 0.0 and "30" gives 30.0. A non-numeric
                // string throws NumberFormatException from parseFloat. The calorie line below
                // follows the same rule.
                recordSport.duration = TextUtils.isEmpty(customSport.amount) ? 0 : Float
                        .parseFloat(customSport.amount);
                recordSport.calory = !TextUtils.isEmpty(customSport.calory) ? Float.parseFloat
                        (customSport.calory) : 0;
                recordSport.activity_name = customSport.activity_name;
                recordSport.unit_name = customSport.unit_name;
                AddCustomSportFragment.newInstance(0, recordSport).show
                        (getFragmentManager(), "addCustomSportFragment");
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its name and runs it on the main thread. It reloads the list
     * only when the event holds a non-null sport.
     */
    public void onEventMainThread(CustomSportEvent event) {
        if (event != null && event.getCustomSport() != null) {
            requestData();
        }
    }
}
