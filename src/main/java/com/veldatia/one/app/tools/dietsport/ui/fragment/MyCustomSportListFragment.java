/*
 * Shows the user's custom sports, fetched page by page from FoodApi.getCustomActivities, below a
 * header that opens AddCustomSportActivity. loadData wraps each request in an Observable that
 * emits one DataWithPage and then completes. initAdapter installs the header, registers the item
 * binder and registers the fragment with the default EventBus, which onDestroy undoes. Tapping an
 * item turns it into a RecordSport and shows AddCustomSportFragment. A CustomSportEvent that
 * carries a sport reloads the list through requestData.
 */
package com.veldatia.one.app.tools.dietsport.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.AddCustomSportActivity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.CustomSportEvent;
import com.veldatia.one.ui.adapter.ViewBinder.MyCustomSportViewBinder;
import com.veldatia.one.ui.fragment.AddCustomSportFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.veldatia.one.model.CustomSport;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyCustomSportListFragment extends RecyclerViewFragment {
    private static final String PARAM_RECORD_TIME = "record_time";

    private String mRecordTime;

    public static MyCustomSportListFragment newInstance(String recordTime) {
        Bundle args = new Bundle();

        MyCustomSportListFragment fragment = new MyCustomSportListFragment();
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The record time is read before super.onCreate, so the base class's onCreate already sees
        // it; without arguments it stays null.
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
        // Each subscription sends a new request for the given page.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getCustomActivities(getActivity(), page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        super.ok(response);
                        // A null response emits nothing, and completion is left to onFinish.
                        if (null == response) {
                            return;
                        }
                        // The items are read from the custom_activities field of the response.
                        List<CustomSport> list = FastJsonUtils
                                .parseList(response.optString("custom_activities"), CustomSport.class);
                        DataWithPage data = new DataWithPage();
                        data.dataList = new Items();
                        data.dataList.addAll(list);
                        // No page count is read from the response, so the largest int is reported
                        // as the total.
                        data.totalPage = Integer.MAX_VALUE;
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                        }
                        mCache.put("common_food", response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is sent from onFinish, separately from ok, so a path where ok
                        // emits nothing can still complete.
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
        // Registration here is paired with unregister in onDestroy; that pairing is what keeps
        // onEventMainThread receiving events.
        EventBus.getDefault().register(this);

        // Inflating with no parent drops the layout's root params, so width and height are set
        // explicitly below.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_custom_sport, null);
        TextView tvTitleAdd = headerView.findViewById(R.id.tv_title_add);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setOnClickListener(v -> {
            // mRecordTime is passed on to AddCustomSportActivity.
            AddCustomSportActivity.start(getContext(), mRecordTime);
        });
        adapter.setHeaderView(headerView);

        MyCustomSportViewBinder binder = new MyCustomSportViewBinder(new MyCustomSportViewBinder.OnItemClickListener() {
            @Override
            public void onClick(CustomSport customSport) {
                // This check runs before anything is built, so a detached or finishing activity
                // makes the tap do nothing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                RecordSport recordSport = new RecordSport();
                recordSport.record_on = mRecordTime;
                // An empty amount or calory becomes 0f, while non-empty non-numeric text makes
                // Float.parseFloat throw. For example, amount "30" gives a duration of 30f and
                // amount "" gives 0f.
                recordSport.duration = TextUtils.isEmpty(customSport.amount) ? 0f : Float.parseFloat(customSport.amount);
                recordSport.calory = TextUtils.isEmpty(customSport.calory) ? 0f : Float.parseFloat(customSport.calory);
                recordSport.activity_name = customSport.activity_name;
                recordSport.unit_name = customSport.unit_name;
                // The dialog is shown through getFragmentManager, not the child fragment manager.
                AddCustomSportFragment.newInstance("我的运动", 0, recordSport).show(getActivity(), getFragmentManager(), "addCustomSportFragment");

            }
        });
        multiTypeAdapter.register(CustomSport.class, binder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under the EventBus 2 naming rule this method is delivered on the main thread. Only events
     * that carry a sport trigger requestData to reload the list.
     */
    public void onEventMainThread(CustomSportEvent customSportEvent) {
        if (customSportEvent == null || customSportEvent.getCustomSport() == null) {
            return;
        }
        requestData();
    }
}
