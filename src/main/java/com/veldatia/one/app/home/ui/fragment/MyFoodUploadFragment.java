/*
 * Lists the packaged foods the user has uploaded as a paged list, with a header row that opens the
 * upload screen. The base list fragment asks loadData for each page. loadData wraps the
 * callback-based FoodApi request in an Observable that emits one page of UploadFood items and then
 * completes. Tapping an item turns it into a RecordFood for the meal type and record time given to
 * newInstance, and shows the add-diet dialog for it. An EventBus registration made while the
 * adapter is set up, and removed in onDestroy, lets a MyFoodEvent with flag 2 reload the list from
 * page 1.
 */
package com.veldatia.one.app.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.UploadFoodActivity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.ui.adapter.binder.MyUploadFoodViewBinder;
import com.veldatia.one.ui.fragment.AddCustomDietFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.RecordFood;
import com.veldatia.one.model.UploadFood;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyFoodUploadFragment extends RecyclerViewFragment {

    private static final String PARAM_RECORD_TIME = "record_time";
    private static final String PARAM_MEAL_TYPE = "meal_type";
    /**
     * Meal type and record date are copied into every RecordFood built from a tapped item. When no
     * arguments were set they keep their defaults, 0 and null.
     */
    private int mMealType;
    private String mRecordTime;

    public static MyFoodUploadFragment newInstance(int mealType, String recordTime) {
        Bundle args = new Bundle();
        MyFoodUploadFragment fragment = new MyFoodUploadFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before the base class onCreate runs, so both fields are already
        // filled while it runs.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The divider decoration is added to the recycler view that the base class created in its
        // onCreateView.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // unsafeCreate wraps a callback that emits by itself. The subscriber is checked for
        // unsubscription before each signal, so a subscriber that has gone receives nothing.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getUploadFoodList(page, getActivity(), new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // No page is emitted for a null body; completion is left to onFinish.
                            if (object == null) {
                                return;
                            }
                            // Items come from the food_drafts array of the response. Any exception
                            // while parsing or filling the page is caught and printed below, so
                            // that request emits no page.
                            List<UploadFood> uploadFoods = FastJsonUtils.parseList(object.optString("food_drafts"), UploadFood.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(uploadFoods);
                            // The response is not read for a page count, so the total is set to
                            // Integer.MAX_VALUE and no page is ever marked as the last by count.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // This pairs with the unregister in onDestroy. Registering the same subscriber twice
        // without unregistering makes this EventBus throw.
        EventBus.getDefault().register(this);
        // Inflated without a parent, so the header is given match-parent width and wrap-content
        // height explicitly below.
        View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_custom_food, null);
        TextView textView = (TextView) viewHeader.findViewById(R.id.tv_title_add);
        textView.setText("上传包装食品");
        viewHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        viewHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                MobclickAgent.onEvent(getActivity(), "tool_myfood_upload");
                UploadFoodActivity.comeOnBaby(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapterWrapper.setHeaderView(viewHeader);
        // Each UploadFood row is drawn by this binder; its click callback builds the record below.
        adapter.register(UploadFood.class, new MyUploadFoodViewBinder(new MyUploadFoodViewBinder.OnItemClickListener() {
            @Override
            public void onClick(final UploadFood uploadFood) {
                // Fields go into a new RecordFood. The front image becomes the thumbnail, the
                // custom type is fixed to custom_foods, and the upload id fills both custom_id and
                // id.
                RecordFood recordFood = new RecordFood();
                recordFood.time_type = mMealType;
                recordFood.record_on = mRecordTime;
                recordFood.amount = uploadFood.amount;
                recordFood.calory = uploadFood.calory;
                recordFood.food_name = uploadFood.food_name;
                recordFood.unit_name = uploadFood.unit_name;
                recordFood.thumb_img_url = uploadFood.front_img_url;
                recordFood.custom_type = "custom_foods";
                recordFood.custom_id = uploadFood.id;
                recordFood.code = uploadFood.code;
                recordFood.id = uploadFood.id;
                AddCustomDietFragment.newInstance("我的上传", 0, recordFood.clone()).show(getFragmentManager(),
                        "addCustomDietFragment");
            }
        }));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MyFoodEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFlag() == 2) {
            mCurrentPage = 1;
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base class teardown, ending the subscription made in initAdapter.
        EventBus.getDefault().unregister(this);
    }
}
