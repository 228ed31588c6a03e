/*
 * Loads a paged list of hot sports from RecordApi and shows them in the inherited recycler view.
 * Tapping a sport opens an add-sport dialog prefilled with that sport and the record time.
 * newInstance puts the record time in the arguments bundle, and onCreate reads it back. loadData
 * wraps the callback-based request in an Observable that emits one DataWithPage per response.
 * initAdapter binds Sport items to a view binder whose click handler builds the RecordSport.
 */
package com.veldatia.one.app.home.ui.fragment;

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
import com.veldatia.one.ui.fragment.AddSportFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 添加运动-运动库
 */
public class CommonSportListFragment extends RecyclerViewFragment {
    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    private static final String PARAM_RECORD_TIME = "record_time";

    /**
     * 运动记录时间
     */
    private String mRecordTime;

    /**
     * Passes the record time through the arguments bundle instead of a constructor, so Android
     * restores it when it re-creates the fragment.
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
        // Arguments are absent when the fragment is built without newInstance. mRecordTime then
        // stays null, and every RecordSport built on click carries a null record_on.
        if (getArguments() != null) {
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext(), 1));

        return view;
    }


    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Each subscription sends one request for the given page and bridges its callbacks into
        // onNext and onCompleted.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getActivitiesHot(getActivity(), page, new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null response emits no page, so the subscriber only sees completion
                        // from onFinish.
                        if (object != null) {
                            // The sport list is parsed from the "activities" string field of the
                            // response. optString yields an empty string when that field is
                            // missing.
                            List<Sport> sports = FastJsonUtils.parseList(object.optString("activities"), Sport.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(sports);
                            // Reports an unbounded page count, so no page number is ever treated
                            // as the last one by count.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // Skips delivery once the subscriber has unsubscribed, so a late
                            // response is not pushed into a torn-down consumer.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }

                            // Keeps the raw response object in the inherited mCache under the key
                            // "common_food".
                            mCache.put("common_food", object);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is tied to onFinish rather than to ok, so it does not depend
                        // on ok having received a non-null object.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Sport.class,
                new CommonSportViewBinder(new CommonSportViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(Sport sport) {
                        RecordSport recordSport = new RecordSport();
                        // mets arrives as text and must parse as a float. For example, "3.5"
                        // becomes 3.5f, while null or non-numeric text makes parseFloat throw.
                        recordSport.mets = Float.parseFloat(sport.mets);
                        recordSport.activity_name = sport.name;
                        recordSport.activity_id = sport.id;
                        // The unit is fixed to minutes for every sport from this list.
                        recordSport.unit_name = "分钟";
                        recordSport.thumb_img_url = sport.big_photo_url;
                        recordSport.record_on = mRecordTime;
                        AddSportFragment addSportFragment = AddSportFragment.newInstance(0,
                                recordSport);
                        // Uses the child fragment manager, which attaches the dialog to this
                        // fragment's own lifecycle.
                        addSportFragment.show(getChildFragmentManager(), "addSportFragment");
                    }
                }));
    }
}
