/*
 * Shows a paged list of common sports from RecordApi.getActivitiesHot and lets the user record one
 * of them. For a page number, loadData builds an Observable that emits one DataWithPage for that
 * page and then completes. initAdapter registers a binder for Sport items. A tap turns the Sport
 * into a RecordSport stamped with the record time, then shows AddSportFragment for it. The record
 * time has to come through newInstance, because onCreate reads it back from the arguments.
 */
package com.veldatia.one.app.tools.dietsport.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.binder.CommonSportViewBinder;
import com.veldatia.one.ui.fragment.AddSportFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.Sport;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CommonSportListFragment extends RecyclerViewFragment {
    private static final String PARAM_RECORD_TIME = "record_time";

    private String mRecordTime;

    /**
     * Storing recordTime in the arguments bundle lets it survive the system recreating the
     * fragment.
     */
    public static CommonSportListFragment newInstance(String recordTime) {
        Bundle args = new Bundle();

        CommonSportListFragment fragment = new CommonSportListFragment();
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The record time is read before super.onCreate, so mRecordTime is already set when the
        // base class's onCreate runs. If there are no arguments it stays null.
        if (getArguments() != null) {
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
        // Nothing is requested until subscription, and each subscribe sends a new request for the
        // given page.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getActivitiesHot(getActivity(), page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        super.ok(response);
                        // A null response emits nothing, so whether the stream completes then
                        // rests on onFinish alone.
                        if (null == response) {
                            return;
                        }
                        List<Sport> list = FastJsonUtils.parseList(response.optString("activities"), Sport.class);
                        DataWithPage data = new DataWithPage();
                        data.dataList = new Items();
                        data.dataList.addAll(list);
                        // No page count is read from the response, so the largest int is reported
                        // as the total.
                        data.totalPage = Integer.MAX_VALUE;
                        // Delivery is skipped once the subscriber has unsubscribed, so no data
                        // reaches a caller that stopped listening.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                        }
                        // The raw response is cached only after it has been emitted.
                        mCache.put("common_food", response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is sent from onFinish rather than from ok, so a path where ok
                        // emits nothing can still complete the stream.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapter, MultiTypeAdapter multiTypeAdapter) {
        CommonSportViewBinder binder = new CommonSportViewBinder(sport -> {
            RecordSport recordSport = new RecordSport();
            // sport.mets must hold numeric text, because Float.parseFloat throws on null or
            // non-numeric input.
            recordSport.mets = Float.parseFloat(sport.mets);
            recordSport.activity_name = sport.name;
            recordSport.activity_id = sport.id;
            // The unit name is a fixed string and is not taken from the Sport.
            recordSport.unit_name = "分钟";
            recordSport.thumb_img_url = sport.big_photo_url;
            recordSport.record_on = mRecordTime;
            // The RecordSport is built first, but the dialog is only shown while the activity is
            // present and not finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            AddSportFragment.newInstance("常见运动", 0, recordSport).show(getActivity(), getChildFragmentManager(), "addSportFragment");

        });
        multiTypeAdapter.register(Sport.class, binder);
    }
}
