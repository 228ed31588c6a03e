/*
 * Loads the user's custom sports page by page from FoodApi and shows them in the inherited
 * recycler view. Tapping an entry opens an add-custom-sport dialog prefilled from that entry and
 * the record time. newInstance stores the record time in the arguments bundle, and onCreate reads
 * it back. loadData turns the callback request into an Observable of DataWithPage. The fragment
 * also listens on the default EventBus: it registers in initAdapter and unregisters in onDestroy.
 * When a CustomSportEvent carrying a sport arrives, it reloads the list.
 */
package com.veldatia.one.app.home.ui.fragment;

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
import com.veldatia.one.ui.fragment.AddCustomSportFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 添加运动-我的自定义
 */
public class MyCustomSportListFragment extends RecyclerViewFragment {
    /**
     * Bundle key shared by newInstance and onCreate for the record time.
     */
    private static final String PARAM_RECORD_TIME = "record_time";

    /**
     * 运动记录时间
     */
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
        // Without arguments, mRecordTime stays null and is copied as null into every RecordSport
        // built on click.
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
                new DividerItemDecoration(getContext(),
                        1));

        return view;
    }


    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Each subscription requests the given page once and forwards the callback result as a
        // single emission followed by completion.
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getCustomActivities(getActivity(), page, new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null response emits nothing. Only the onCompleted from onFinish
                        // reaches the subscriber.
                        if (object != null) {
                            // Entries come from the "custom_activities" string field. If that
                            // field is missing, optString hands the parser an empty string.
                            List<CustomSport> customSports = FastJsonUtils.parseList(object.optString("custom_activities"), CustomSport.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(customSports);
                            // Reports an unbounded page count, so the page count never marks a
                            // page as last.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // Both emission and completion are guarded so nothing is delivered
                            // after unsubscription.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }

                            // Stores the raw response in the inherited mCache under the key
                            // "common_food".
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Registration happens here and unregistration in onDestroy, so onEventMainThread only
        // fires between those two calls.
        EventBus.getDefault().register(this);
        multiTypeAdapter.register(CustomSport.class,
                new MyCustomSportViewBinder(new MyCustomSportViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(CustomSport customSport) {
                        RecordSport recordSport = new RecordSport();
                        recordSport.record_on = mRecordTime;
                        // An empty or null amount becomes a duration of 0. Otherwise it must parse
                        // as a float: "30" gives 30.0f, while "abc" makes parseFloat throw.
                        recordSport.duration = TextUtils.isEmpty(customSport.amount) ? 0 : Float.parseFloat(customSport.amount);
                        // Calory follows the same rule as duration: empty or null becomes 0, and
                        // any other value must be numeric text.
                        recordSport.calory = !TextUtils.isEmpty(customSport.calory) ? Float.parseFloat(customSport.calory) : 0;
                        recordSport.activity_name = customSport.activity_name;
                        recordSport.unit_name = customSport.unit_name;
                        AddCustomSportFragment addCustomSportFragment = AddCustomSportFragment.newInstance(0, recordSport);
                        // Shows the dialog through getFragmentManager rather than the child
                        // fragment manager.
                        addCustomSportFragment.show(getFragmentManager(), "addCustomSportFragment");
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the subscription registered in initAdapter is
        // dropped when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加自定义运动之后调用 通知列表数据改变
     */
    public void onEventMainThread(CustomSportEvent customSportEvent) {
        // Events without a custom sport are ignored, so only events carrying an actual sport
        // trigger a reload.
        if (customSportEvent != null && customSportEvent.getCustomSport() != null) {
            requestData();
        }
    }
}
