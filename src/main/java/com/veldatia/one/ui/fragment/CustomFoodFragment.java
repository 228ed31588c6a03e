/*
 * Lists the user's custom foods page by page, with a header row that starts custom food creation.
 * loadData turns the FoodApi.getCustomFoods callback into an Observable that emits one page of
 * CustomFood rows and then completes. A row tap converts the food into a RecordFood stamped with
 * the meal type and date from the arguments. It then opens the baby or the regular add-diet
 * dialog, chosen by accountType. EventBus registration is made in initAdapter and removed in
 * onDestroy, and a flag-1 MyFoodEvent reloads from page 1.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.AppConfig;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.AddCustomFoodActivity;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyCustomDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.ui.adapter.binder.CustomFoodViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.CustomFood;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CustomFoodFragment extends RecyclerViewFragment {

    private static final String PARAM_MEAL_TYPE = "meal_type";

    private static final String PARAM_RECORD_TIME = "record_time";

    private static final String ACCOUNT_TYPE = "account_type";

    private int mMealType;

    private String mRecordTime;

    private String accountType;

    /**
     * Leaves accountType unset, so it reads as null and taps never reach the baby dialog.
     */
    public static CustomFoodFragment newInstance(int mealType, String recordTime) {
        Bundle args = new Bundle();
        CustomFoodFragment fragment = new CustomFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomFoodFragment newInstance(int mealType, String recordTime, String accountType) {
        Bundle args = new Bundle();
        CustomFoodFragment fragment = new CustomFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        args.putString(ACCOUNT_TYPE, accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are copied before super.onCreate runs; absent values become 0 or null.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
            accountType = getArguments().getString(ACCOUNT_TYPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext(), 1));

        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The request is sent anew on every subscription, for the page passed in.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getCustomFoods(getActivity(), page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object == null) {
                            return;
                        }

                        // Rows are parsed from the custom_foods array of the response and appended
                        // as a whole list.
                        List<CustomFood> list = FastJsonUtils.parseList(
                                object.optString("custom_foods"), CustomFood.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.dataList.addAll(list);
                        // This response gives no page total, so the count is set to
                        // Integer.MAX_VALUE instead of a server value.
                        dataWithPage.totalPage = Integer.MAX_VALUE;

                        // Skips emission once the subscriber has unsubscribed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion comes from onFinish, so the stream ends even when ok returns
                        // early on a null body.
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper loadMoreRcvAdapterWrapper,
                               MultiTypeAdapter multiTypeAdapter) {
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_custom_food, null);
        ((TextView) view.findViewById(R.id.tv_title_add)).setText("添加自定义食物");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Stores add_diet under APP_FINISH_CUSTOM_FOOD in AppConfig and reports the same
                // source to analytics before opening the creation screen.
                AppConfig.Companion.getInstance().put("APP_FINISH_CUSTOM_FOOD", "add_diet");
                SensorsUtils.appCreateCustomFood("add_diet");
                AddCustomFoodActivity.comeWithoutAddDiet(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loadMoreRcvAdapterWrapper.setHeaderView(view);

        multiTypeAdapter.register(CustomFood.class, new CustomFoodViewBinder(food -> {
            RecordFood food1 = new RecordFood();
            food1.time_type = mMealType;
            food1.record_on = mRecordTime;
            // Amount and calories arrive as strings: an empty string becomes 0, a value such as
            // 2.5 becomes 2.5f, and a non-numeric string makes parseFloat throw.
            food1.amount = TextUtils.isEmpty(food.amount) ? 0 : Float.parseFloat(food.amount);
            food1.calory = TextUtils.isEmpty(food.calory) ? 0 : Float.parseFloat(food.calory);
            food1.food_name = food.food_name;
            food1.unit_name = food.unit_name;
            food1.thumb_img_url = food.image_url;
            // Tags the record as coming from custom_foods and carries the food id, while the raw
            // food is also handed to the dialog.
            food1.custom_type = "custom_foods";
            food1.custom_id = food.id;
            // Stops if there is no host activity or if it is finishing, since the dialog is shown
            // against the activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Only the exact string baby picks the baby dialog; the regular dialog path also logs
            // the add-food click.
            if ("baby".equals(accountType)) {
                AddBabyCustomDietFragment
                        .newInstance("自定义", 0, food, food1.clone())
                        .show(getActivity(), getFragmentManager(), "addCustomDietFragment");
            } else {
                DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                AddCustomDietFragment
                        .newInstance("自定义", 0, food, food1.clone())
                        .show(getActivity(), getFragmentManager(), "addCustomDietFragment");
            }
        }, accountType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; flag 1 resets to page 1 and reloads, and any
     * other flag or a null event does nothing.
     */
    public void onEventMainThread(MyFoodEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFlag() == 1) {
            mCurrentPage = 1;
            requestData();
        }
    }
}
