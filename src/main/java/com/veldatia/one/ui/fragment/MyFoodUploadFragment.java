/*
 * Lists the user's successfully uploaded foods page by page and lets one be picked for a meal.
 * newInstance packs the meal type and record time into the arguments, and onCreate reads them
 * back. loadData wraps each callback-based page request in an Observable. initAdapter adds a
 * header that calls ListUploadActivity, plus a row binder whose clicks open AddDietFragment with
 * both values and the food code.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.model.UploadFoodItem;
import com.veldatia.one.ui.ListUploadActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.UploadFoodViewBinder;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.widgets.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyFoodUploadFragment extends RecyclerViewFragment {

    private static final String PARAM_MEAL_TYPE   = "meal_type";
    private static final String PARAM_RECORD_TIME = "record_time";

    /**
     * These stay 0 and null when the fragment was created without arguments.
     */
    private int    mMealType;
    private String mRecordTime;

    public static MyFoodUploadFragment newInstance(int meal_type, String recordTime) {
        Bundle args = new Bundle();
        MyFoodUploadFragment fragment = new MyFoodUploadFragment();
        args.putInt(PARAM_MEAL_TYPE, meal_type);
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // They are read before super.onCreate, so they are already set when the base class runs
        // its own setup.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // Each subscription sends one request for the given page; the data arrives in ok,
                // and the end of the call arrives in onFinish.
                FoodApi.getSuccessUploadFoodList(page, getActivity(), new JsonCallback(
                        getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null response emits nothing, so the subscriber only sees onCompleted.
                        if (object != null) {
                            List<UploadFoodItem> FoodItemList = FastJsonUtils.parseList(
                                    object.optString("foods"), UploadFoodItem.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(FoodItemList);
                            // The response carries no page count, so the largest int is reported;
                            // this total is never below any requested page number.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                            // The raw response is stored in the shared cache under "common_food",
                            // even when nobody is subscribed anymore.
                            mCache.put("common_food", object);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion comes from onFinish rather than ok, so the stream ends only
                        // when the callback reports that the request is finished.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
                               MultiTypeAdapter multiTypeAdapter) {
        // The header is inflated without a parent, so its root layout params are dropped and must
        // be set explicitly on the next line.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_custom_food,
                null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListUploadActivity.comeOnBaby(getActivity());
            }
        });
        adapterWrapper.setHeaderView(headerView);
        multiTypeAdapter.register(UploadFoodItem.class,
                new UploadFoodViewBinder(new UploadFoodViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(UploadFoodItem customFood) {
                        // The meal type and record time come from the arguments read in onCreate;
                        // the child fragment manager ties the shown fragment to this one.
                        AddDietFragment.newInstance(mMealType, mRecordTime, customFood.code).show
                                (getChildFragmentManager(), "addDietFragment");
                    }
                }));
    }
}
