/*
 * Lists frequently eaten foods page by page for adding to a meal record, with an optional
 * sponsored food shown as a header above the list. The arguments carry a numeric meal type, a
 * record time and an account type; onCreate turns the meal type into a text key used only by the
 * ad request. When the fragment first becomes visible it starts the refresh spinner and, for
 * regular accounts, loads the ad before the list, while the baby account loads the list alone.
 * loadData wraps each page request in an Observable for the base RecyclerViewFragment. Both list
 * rows and the ad header open the add-diet dialog for the tapped food, picking the baby or regular
 * dialog by account type.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.binder.CommonFoodViewBinder;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.model.other.CommonFood;
import com.belnofen.common_library.model.other.FoodRecommendAdvertisement;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CommonFoodFragment extends RecyclerViewFragment {

    /**
     * Bundle keys for the arguments written by newInstance and read back in onCreate.
     */
    private static final String PARAM_MEAL_TYPE = "meal_type";
    private static final String PARAM_RECORD_TIME = "record_time";
    private static final String ACCOUNT_TYPE = "account_type";
    private final static String MEAL_TYPE_BREAKFAST = "breakfast";
    private final static String MEAL_TYPE_LUNCH = "lunch";
    private final static String MEAL_TYPE_DINNER = "dinner";
    private final static String MEAL_TYPE_SNACK = "snack";

    /**
     * Numeric meal type from the arguments, passed unchanged to the add-diet dialogs.
     */
    private int mMealType;
    private String mRecordTime;
    /**
     * Text form of mMealType sent with the ad request; stays null for any code other than 1, 2, 3,
     * 6, 7 or 8.
     */
    private String mealType;
    /**
     * The value "baby" selects the baby account path everywhere below; any other value, including
     * null from the two-argument newInstance, selects the regular path.
     */
    private String accountType;

    /**
     * Leaves the account type unset, so the fragment takes the regular path.
     */
    public static CommonFoodFragment newInstance(int mealType, String recordTime) {
        Bundle bundle = new Bundle();
        CommonFoodFragment fragment = new CommonFoodFragment();
        bundle.putInt(PARAM_MEAL_TYPE, mealType);
        bundle.putString(PARAM_RECORD_TIME, recordTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommonFoodFragment newInstance(int mealType, String recordTime, String accountType) {
        Bundle bundle = new Bundle();
        CommonFoodFragment fragment = new CommonFoodFragment();
        bundle.putInt(PARAM_MEAL_TYPE, mealType);
        bundle.putString(PARAM_RECORD_TIME, recordTime);
        bundle.putString(ACCOUNT_TYPE, accountType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments mMealType stays 0, which matches no branch below and leaves mealType
        // null.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
            accountType = getArguments().getString(ACCOUNT_TYPE);
        }
        // Maps meal codes to ad keys: for example 2 gives "lunch", and any of 6, 7 or 8 gives
        // "snack".
        if (mMealType == 1) {
            mealType = MEAL_TYPE_BREAKFAST;
        } else if (mMealType == 2) {
            mealType = MEAL_TYPE_LUNCH;
        } else if (mMealType == 3) {
            mealType = MEAL_TYPE_DINNER;
        } else if (mMealType == 6 || mMealType == 7 || mMealType == 8) {
            mealType = MEAL_TYPE_SNACK;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Posting runs setRefreshing on a later turn of the message queue, after the current view
        // setup has finished.
        getRefreshLayout().post(() -> getRefreshLayout().setRefreshing(true));
        // The baby account gets no ad header, so its list is requested at once; otherwise the list
        // request waits for the ad request.
        if ("baby".equals(accountType)) {
            requestData();
        } else {
            getFoodRecommendAds();
        }
    }

    /**
     * Requests the sponsored food for the current meal key; requestData is called from onFinish,
     * so the list starts loading only once this request has ended.
     */
    private void getFoodRecommendAds() {
        BingoApi.getAdFoodRecommend(getActivity(), mealType, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                List<FoodRecommendAdvertisement> list = FastJsonUtils.parseList(jsonObject.optString("ads"), FoodRecommendAdvertisement.class);

                // Only the first ad is used, and only when it carries a food; otherwise no header
                // is added.
                if (!DataUtils.isEmpty(list)) {
                    if (list.get(0) != null && list.get(0).food != null) {
                        View view = getAdsHeaderView(list.get(0));
                        getAdapterWrapper().setHeaderView(view);
                        MobclickAgent.onEvent(getActivity(), "show_food_record_top_ad");
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestData();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private View getAdsHeaderView(FoodRecommendAdvertisement model) {
        // Reuses the list's row layout for the header, then shows the recommend and buy labels and
        // hides iv_light.
        View view = View.inflate(getActivity(), R.layout.item_add_food_list, null);
        ImageView civIcon = view.findViewById(R.id.civ_icon);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvCalory = view.findViewById(R.id.tv_calory);
        TextView tvPer = view.findViewById(R.id.tv_per);
        TextView tvRecommend = view.findViewById(R.id.tv_recommend);
        TextView tvBuy = view.findViewById(R.id.tv_buy);
        ImageView ivLight = view.findViewById(R.id.iv_light);

        // The ad's thumb_image_name is appended to a fixed host prefix to form the image address.
        ImageLoaderProxy.load(getActivity(), "http://static.example" + model.food.thumb_image_name, R.drawable.img_default_food, civIcon);
        tvName.setText(model.food.name);
        // Calories are rounded to a whole number, so 52.6 is shown as "53".
        tvCalory.setText(String.format("%d", Math.round(model.food.calory)));
        // Liquids get the per-millilitre unit string and everything else the per-gram one.
        tvPer.setText(getActivity().getResources().getString(model.food.is_liquid ? R.string.calory_per_ml : R.string.calory_per_gram));
        tvRecommend.setVisibility(View.VISIBLE);
        tvBuy.setVisibility(View.VISIBLE);
        ivLight.setVisibility(View.GONE);

        // The buy label logs a click event and opens the ad's link_to through BooheeScheme; with
        // no ad_info it only logs.
        tvBuy.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), "click_food_record_top_ad");
            if (model.ad_info != null) {
                BooheeScheme.handleUrl(getActivity(), model.ad_info.link_to);
            }
        });
        // Tapping elsewhere on the header behaves like tapping a list row, opening the add-diet
        // dialog for the ad's food code; nothing opens when the activity is gone or finishing.
        view.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if ("baby".equals(accountType)) {
                    AddBabyDietFragment.newInstance("常见", mMealType, mRecordTime, model.food.code).show(
                            getActivity(),
                            getChildFragmentManager(),
                            "addDietFragment"
                    );
                } else {
                    DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                    AddDietFragment.newInstance("常见", mMealType, mRecordTime, model.food.code).show(
                            getActivity(),
                            getChildFragmentManager(),
                            "addDietFragment");
                }
            }
        });
        return view;
    }


    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Each subscription sends one network request for the given page, emits at most one
        // DataWithPage and completes when the request finishes.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // The baby branch passes the baby user key and token from BabyCertificate; the
                // regular branch uses the plain overload, and both handle the response the same
                // way.
                if ("baby".equals(accountType)) {
                    RecordApi.getEatingsHot(getActivity(), BabyCertificate.INSTANCE.getUserKey(), BabyCertificate.INSTANCE.getToken(), page, new OkHttpCallback() {

                        @Override
                        public void ok(JSONObject jsonObject) {
                            super.ok(jsonObject);
                            // A null response emits nothing; the subscriber's onCompleted comes
                            // only from onFinish.
                            if (jsonObject == null) {
                                return;
                            }
                            List<CommonFood> foods =
                                    FastJsonUtils.parseList(jsonObject.optString("foods"),
                                            CommonFood.class);
                            DataWithPage nextNeed = new DataWithPage();
                            nextNeed.dataList = new Items();
                            nextNeed.dataList.addAll(foods);
                            // No page count is read from the response; the total is set to
                            // Integer.MAX_VALUE, so a real page number never reaches it.
                            nextNeed.totalPage = Integer.MAX_VALUE;

                            // Checking isUnsubscribed keeps results from being delivered to a
                            // subscriber that has already unsubscribed.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(nextNeed);
                            }

                            // The raw response is stored under one fixed key, so each page
                            // overwrites the one cached before it.
                            mCache.put("common_food", jsonObject);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                        }
                    });
                } else {
                    RecordApi.getEatingsHot(getActivity(), page, new OkHttpCallback() {

                        @Override
                        public void ok(JSONObject jsonObject) {
                            super.ok(jsonObject);
                            if (jsonObject == null) {
                                return;
                            }
                            List<CommonFood> foods =
                                    FastJsonUtils.parseList(jsonObject.optString("foods"),
                                            CommonFood.class);
                            DataWithPage nextNeed = new DataWithPage();
                            nextNeed.dataList = new Items();
                            nextNeed.dataList.addAll(foods);
                            nextNeed.totalPage = Integer.MAX_VALUE;

                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(nextNeed);
                            }

                            mCache.put("common_food", jsonObject);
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
            }
        });
    }

    /**
     * Registers the food row binder, also passing it accountType; its click callback mirrors the
     * header click and picks the baby or regular add-diet dialog by accountType.
     */
    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        adapter.register(CommonFood.class, new CommonFoodViewBinder(food -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if ("baby".equals(accountType)) {
                    AddBabyDietFragment.newInstance("常见", mMealType, mRecordTime, food.code).show(
                            getActivity(),
                            getChildFragmentManager(),
                            "addDietFragment"
                    );
                } else {
                    // Only the regular path reports ClickAddFood to the diet statistics.
                    DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                    AddDietFragment.newInstance("常见", mMealType, mRecordTime, food.code).show(
                            getActivity(),
                            getChildFragmentManager(),
                            "addDietFragment"
                    );
                }
            }
        }, accountType));
    }
}
