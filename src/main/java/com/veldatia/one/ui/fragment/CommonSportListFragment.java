/*
 * Shows a paged list of popular sports fetched from RecordApi and lets the user pick one to record
 * for a given date. loadData turns each callback-based request into an Observable that emits one
 * DataWithPage and then completes. Tapping a row turns the Sport into a RecordSport for the
 * fragment's record time and opens AddSportFragment as a child dialog.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.Sport;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.CommonSportViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CommonSportListFragment extends RecyclerViewFragment {
    /**
     * Record date taken from the arguments; each RecordSport built on click gets it as record_on.
     */
    private              String    mRecordTime;
    private static final String    PARAM_RECORD_TIME = "record_time";

    public static CommonSportListFragment newInstance( String recordTime ) {
        Bundle args = new Bundle();
        CommonSportListFragment fragment = new CommonSportListFragment();
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        // Read before super.onCreate; it stays null when the fragment was created without
        // arguments.
        if (getArguments() != null) {
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState ) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The divider is added every time the view is created, on the recycler view the base class
        // returns.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));

        return v;
    }

    @Override
    protected Observable<DataWithPage> loadData( final int page ) {
        // Each subscription sends one request for the given page. onNext comes from ok and
        // onCompleted from onFinish, so a response with a null object completes without emitting
        // anything.
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call( final Subscriber<? super DataWithPage> subscriber ) {
                RecordApi.getActivitiesHot(getActivity(), page, new JsonCallback(getActivity()) {
                    @Override
                    public void ok( JSONObject object ) {
                        super.ok(object);
                        if (object != null) {
                            List<Sport> sports = FastJsonUtils.parseList(
                                    object.optString("activities"), Sport.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(sports);
                            // totalPage is fixed at Integer.MAX_VALUE instead of being read from
                            // the response.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // The isUnsubscribed checks stop results being pushed to a subscriber
                            // that has already gone away.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                            // The whole response object is stored in mCache under common_sport,
                            // after it has been emitted.
                            mCache.put("common_sport", object);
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
    protected void initAdapter( LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter adapter ) {
        adapter.register(Sport.class, new CommonSportViewBinder(
                new CommonSportViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick( Sport sport ) {
                        RecordSport recordSport = new RecordSport();
                        // Float.parseFloat throws NullPointerException for a null mets and
                        // NumberFormatException for text that is not a number, so the click fails
                        // on such data.
                        recordSport.mets = Float.parseFloat(sport.mets);
                        recordSport.activity_name = sport.name;
                        recordSport.activity_id = sport.id;
                        // The unit name is a fixed string, not taken from the Sport.
                        recordSport.unit_name = "分钟";
                        recordSport.thumb_img_url = sport.big_photo_url;
                        recordSport.record_on = mRecordTime;
                        AddSportFragment addSportFragment = AddSportFragment
                                .newInstance(0, recordSport);
                        // The child fragment manager ties the dialog's lifetime to this fragment.
                        addSportFragment
                                .show(getChildFragmentManager(), "addSportFragment");
                    }
                }));
    }
}
