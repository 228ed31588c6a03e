/*
 * Lists the user's saved custom dishes page by page in a recycler view, with a header row that
 * opens the dish-creation screen. loadData wraps the FoodApi.getCustomMenus callback in an
 * Observable that emits one page of CustomCookItem rows and then completes. Tapping a row builds a
 * RecordFood from the item plus the meal type and record time taken from the arguments. It then
 * shows the baby or the regular add-diet dialog, chosen by accountType. The fragment registers
 * with EventBus when its adapter is set up, unregisters in onDestroyView, and reloads from page 1
 * on a flag-3 MyFoodEvent.
 */
package com.veldatia.one.ui.fragment;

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
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyCustomDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.app.tools.dietsport.ui.activity.AddCustomCookActivity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.ui.adapter.binder.CookFoodViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.CustomCookItem;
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

public class CookFoodFragment extends RecyclerViewFragment {

    /**
     * Argument keys shared by both newInstance overloads and onCreate, so a value written under
     * one key must be read back under the same one.
     */
    private static final String PARAM_MEAL_TYPE = "meal_type";

    private static final String PARAM_RECORD_TIME = "record_time";

    private static final String ACCOUNT_TYPE = "account_type";

    private int mMealType;

    private String mRecordTime;

    private String accountType;

    /**
     * Leaves the account type unset, so onCreate reads null for it and item taps always take the
     * non-baby dialog path.
     */
    public static CookFoodFragment newInstance(int mealType, String recordTime) {
        Bundle args = new Bundle();
        CookFoodFragment fragment = new CookFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(args);
        return fragment;
    }

    public static CookFoodFragment newInstance(int mealType, String recordTime, String accountType) {
        Bundle args = new Bundle();
        CookFoodFragment fragment = new CookFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        args.putString(ACCOUNT_TYPE, accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs; a missing meal type reads as 0 and
        // missing strings read as null.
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
        // Adds a divider decoration between the rows of the list that the parent view sets up.
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext(), 1));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription sends a fresh request for the given page; no page is kept between
        // subscriptions.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getCustomMenus(getActivity(), page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null body emits no page, and the stream then ends only through
                        // onFinish.
                        if (object == null) {
                            return;
                        }
                        // Rows come from the menus array of the response, and the parsed list is
                        // added straight into the item list.
                        List<CustomCookItem> list = FastJsonUtils.parseList(
                                object.optString("menus"), CustomCookItem.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.dataList.addAll(list);
                        // No page total is read from this response, so the count is set to
                        // Integer.MAX_VALUE instead of a server value.
                        dataWithPage.totalPage = Integer.MAX_VALUE;

                        // Results that arrive after the subscriber has unsubscribed, such as after
                        // the view is torn down, are dropped instead of emitted.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is signalled here and not in ok, so the stream also ends when
                        // the request yields no page.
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
        // Registration happens here and is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        // The header reuses the custom-food layout with its title text changed; it is inflated
        // with a null parent, so its layout params are set by hand next.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_custom_food, null);
        ((TextView) view.findViewById(R.id.tv_title_add)).setText("添加菜肴");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens dish creation and reports the create-dishes click to both the statistics
                // invoker and the click tracker.
                AddCustomCookActivity.comeOnBaby(getActivity());
                DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickCreateDishes);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loadMoreRcvAdapterWrapper.setHeaderView(view);

        multiTypeAdapter.register(CustomCookItem.class,
                new CookFoodViewBinder(new CookFoodViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(CustomCookItem item) {
                        // A tapped dish is recorded as one portion (amount 1, unit 份) with the
                        // dish's calories, name and id, tagged with custom_type menus and with the
                        // meal type and date from the arguments.
                        RecordFood food = new RecordFood();
                        food.time_type = mMealType;
                        food.record_on = mRecordTime;
                        food.amount = 1;
                        food.calory = item.calory;
                        food.food_name = item.name;
                        food.unit_name = "份";
                        food.custom_id = item.id;
                        food.custom_type = "menus";
                        if (!TextUtils.isEmpty(item.photo)) {
                            if (!item.photo.startsWith("http")) {
                                food.thumb_img_url = "http://" + item.photo;
                            } else {
                                food.thumb_img_url = item.photo;
                            }
                        }
                        // Stops when the host activity is finishing, so no dialog is shown on a
                        // closing screen.
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }
                        // Only the exact string baby selects the baby dialog; null or any other
                        // value takes the regular dialog, which also logs the add-food click.
                        if ("baby".equals(accountType)) {
                            AddBabyCustomDietFragment
                                    .newInstance("我的菜肴", 0, item, food)
                                    .show(getActivity(),
                                            getFragmentManager(), "addCustomDietFragment");
                        } else {
                            DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                            AddCustomDietFragment
                                    .newInstance("我的菜肴", 0, item, food)
                                    .show(getActivity(),
                                            getFragmentManager(), "addCustomDietFragment");
                        }
                    }
                }, accountType));
    }

    /**
     * EventBus delivers this on the main thread; only flag 3 resets to page 1 and reloads, and a
     * null event or any other flag is ignored.
     */
    public void onEventMainThread(MyFoodEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFlag() == 3) {
            mCurrentPage = 1;
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
