/*
 * Shows a paged list of common sports and lets the user pick one to record. Each page request
 * calls RecordApi.getActivitiesHot, parses the "activities" array into Sport items, and emits them
 * to the base class as a DataWithPage. Tapping a sport builds a RecordSport stamped with the
 * record time taken from the fragment arguments and opens AddSportFragment as a child dialog.
 * newInstance must be used so that onCreate finds that record time.
 */
package com.veldatia.one.app.tools.dietsport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.binder.CommonSportViewBinder;
import com.veldatia.one.ui.fragment.AddSportFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.Sport;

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
     * Passes the record time through the argument bundle rather than a field, because Android
     * keeps arguments when it re-creates the fragment.
     */
    public static CommonSportListFragment newInstance(String recordTime) {
        Bundle bundle = new Bundle();
        CommonSportListFragment fragment = new CommonSportListFragment();
        bundle.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments mRecordTime stays null, and each RecordSport built later gets a null
        // record_on.
        if (getArguments() != null) {
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        // The record time is read before super.onCreate, so it is already set while the base
        // class's own creation runs.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The divider is added to the list view that super.onCreateView has just created, so this
        // has to follow that call.
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {

        // Each subscription starts one network request for the given page; unsafeCreate leaves
        // unsubscription to the isUnsubscribed checks below.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getActivitiesHot(getActivity(), page, new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null response emits no page; the stream then ends only through
                        // onFinish.
                        if (object == null) {
                            return;
                        }
                        List<Sport> sports = FastJsonUtils.parseList(
                                object.optString("activities"), Sport.class);


                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // If the "activities" array is empty, the page is emitted with an empty
                        // list.
                        dataWithPage.dataList.addAll(sports);
                        // The response gives no page count, so the largest int is reported as the
                        // total.
                        dataWithPage.totalPage = Integer.MAX_VALUE;
                        // After unsubscription the page is dropped, but the response is still
                        // cached below.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }

                        // Stores the raw response in mCache under "common_food", replacing any
                        // entry from the previous page.
                        mCache.put("common_food", object);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion comes from onFinish, not ok, so it follows the ok call when
                        // there is one.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {

        CommonSportViewBinder commonSportViewBinder = new CommonSportViewBinder(
                new CommonSportViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(Sport sport) {
                        RecordSport recordSport = new RecordSport();
                        // Float.parseFloat throws if sport.mets is not numeric, and throws
                        // NullPointerException if it is null.
                        recordSport.mets = Float.parseFloat(sport.mets);
                        recordSport.activity_name = sport.name;
                        recordSport.activity_id = sport.id;
                        recordSport.unit_name = "分钟";
                        recordSport.thumb_img_url = sport.big_photo_url;
                        recordSport.record_on = mRecordTime;
                        // The dialog is shown through the child fragment manager, so its lifetime
                        // follows this fragment.
                        AddSportFragment.newInstance("常见运动", 0, recordSport).show(
                                getChildFragmentManager(), "addSportFragment");
                    }
                });
        // Only Sport items are registered, so loadData must fill dataList with Sport objects
        // alone.
        adapter.register(Sport.class,commonSportViewBinder);
    }
}
