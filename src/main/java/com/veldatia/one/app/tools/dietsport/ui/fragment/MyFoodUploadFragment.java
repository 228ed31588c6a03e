/*
 * Shows the user's uploaded food drafts as a paged list under a header that opens the upload
 * screen, and turns a tapped draft into a diet record dialog. Meal type, record time and an
 * optional account type come in through the argument bundle set by newInstance and are read in
 * onCreate. loadData wraps the FoodApi callback in an Observable that emits one page of UploadFood
 * items and then completes. initAdapter registers the fragment on EventBus and onDestroy
 * unregisters it, and a MyFoodEvent with flag 2 restarts loading from page 1.
 */
package com.veldatia.one.app.tools.dietsport.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.UploadFoodActivity;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyCustomDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.ui.adapter.binder.MyUploadFoodViewBinder;
import com.veldatia.one.ui.fragment.AddCustomDietFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.RecordFood;
import com.veldatia.one.model.UploadFood;
import com.belnofen.common_library.net.OkHttpCallback;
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

    private static final String PARAM_MEAL_TYPE = "meal_type";

    private static final String PARAM_RECORD_TIME = "record_time";

    private int mMealType;
    private String mRecordTime;

    /**
     * 宝宝饮食
     */
    private static final String ACCOUNT_TYPE = "account_type";
    /**
     * Stays null when the two-argument newInstance is used; only the exact value "baby" switches
     * an item tap to the baby diet dialog, and the value is also handed to the item binder.
     */
    private String accountType;

    /**
     * The argument bundle carries meal type and record time through fragment re-creation; no
     * account type is put in, so accountType stays null for fragments made this way.
     */
    public static MyFoodUploadFragment newInstance(int mealType, String recordTime) {
        Bundle args = new Bundle();
        MyFoodUploadFragment mFragment = new MyFoodUploadFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * 宝宝饮食
     */
    public static MyFoodUploadFragment newInstance(int mealType, String recordTime, String accountType) {
        Bundle args = new Bundle();
        MyFoodUploadFragment mFragment = new MyFoodUploadFragment();
        args.putInt(PARAM_MEAL_TYPE, mealType);
        args.putString(PARAM_RECORD_TIME, recordTime);
        args.putString(ACCOUNT_TYPE, accountType);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so they are already set for whatever the base
        // class does there; without arguments they keep 0 and null.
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
    protected Observable<DataWithPage> loadData(final int page) {
        // unsafeCreate starts one API request per subscription, passing the page number straight
        // through.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getUploadFoodList(page, getActivity(), new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        // A null response emits no page, so the subscriber only sees the
                        // completion sent from onFinish.
                        if (jsonObject == null) {
                            return;
                        }
                        try {
                            // Only the food_drafts array is parsed; if parsing throws, the catch
                            // prints the error and no page is emitted for this request.
                            List<UploadFood> myUploadFoodList = FastJsonUtils.parseList(jsonObject.optString("food_drafts"), UploadFood.class);
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(myUploadFoodList);
                            // No page count is read from the response, so totalPage is set to the
                            // largest int rather than to a real total.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // A result that arrives after the subscriber has unsubscribed is
                            // dropped instead of delivered.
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
                        // Completion comes from onFinish rather than ok, so the stream also ends
                        // when ok returned early or parsing threw.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper mAdapterWrapper, MultiTypeAdapter mAdapter) {
        // Registered here and unregistered in onDestroy, so initAdapter must run only once per
        // fragment; greenrobot EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        // Inflated without a parent, so the layout params are set by hand to full width and
        // wrapped height.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_custom_food, null);
        TextView mTitleAdd = (TextView) headerView.findViewById(R.id.tv_title_add);
        mTitleAdd.setText("上传包装食品");
        headerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "tool_myfood_upload");
                UploadFoodActivity.comeOnBaby(getActivity());
                DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickUploadPackaged);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mAdapterWrapper.setHeaderView(headerView);
        // Each UploadFood row is bound by MyUploadFoodViewBinder; a tap copies the draft into a
        // RecordFood for the meal type and record time taken from the arguments.
        mAdapter.register(UploadFood.class, new MyUploadFoodViewBinder(new MyUploadFoodViewBinder.OnItemClickListener() {
            @Override
            public void onClick(UploadFood myUploadFood) {
                RecordFood food = new RecordFood();
                food.time_type = mMealType;
                food.record_on = mRecordTime;
                food.amount = myUploadFood.amount;
                food.calory = myUploadFood.calory;
                food.food_name = myUploadFood.food_name;
                food.unit_name = myUploadFood.unit_name;
                food.thumb_img_url = myUploadFood.front_img_url;
                // The draft's id fills both custom_id and id, custom_type marks the record as a
                // custom food, and the front image becomes the thumbnail.
                food.custom_type = "custom_foods";
                food.custom_id = myUploadFood.id;
                food.code = myUploadFood.code;
                food.id = myUploadFood.id;
                // Opens no dialog when the fragment is detached or its activity is finishing,
                // since both dialogs need the activity and fragment manager.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // "baby" opens the baby dialog and skips the ClickAddFood statistic; any other
                    // value, null included, opens the normal dialog.
                    if ("baby".equals(accountType)) {
                        AddBabyCustomDietFragment.newInstance("我的上传", 0, food.clone()).show(
                                getActivity(),
                                getFragmentManager(), "addCustomDietFragment");
                    } else {
                        //点击事加种点
                        DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                        AddCustomDietFragment.newInstance("我的上传", 0, food.clone()).show(getActivity(),
                                getFragmentManager(), "addCustomDietFragment");
                    }
                }
            }
        }, accountType));
    }

    /**
     * Only flag 2 is handled; any other flag is ignored. Setting mCurrentPage to 1 before
     * requestData makes the reload start from the first page instead of the next one.
     */
    public void onEventMainThread(MyFoodEvent event) {
        if (event == null) {
            return;
        }
        // 上传包装食品后列表刷新
        if (event.getFlag() == 2) {
            mCurrentPage = 1;
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
