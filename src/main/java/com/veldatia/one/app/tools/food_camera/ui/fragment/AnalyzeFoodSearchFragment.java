/*
 * Shows food search results for a query and returns the user's chosen food to the rest of the app.
 * Arguments from newInstance, or later calls to doQuickSearch and doFoodSearch, set the query and
 * the isQuickSearch mode. requestData in the base RecyclerViewFragment then runs loadData, which
 * calls either the single-page quick search or the paged full search and emits a DataWithPage to
 * its subscriber. A result tap, the custom-name link and the empty view's custom action all go
 * through postSelectFood, which posts an AnalyzeFoodRefreshEvent and closes the activity. The
 * see-more row switches a quick search to a full search from page 1.
 */
package com.veldatia.one.app.tools.food_camera.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.R;
import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.tools.food_camera.ui.viewbinder.AnalyzeFoodSearchEmptyBinder;
import com.veldatia.one.app.tools.food_camera.ui.viewbinder.FoodScanSearchResultViewBinder;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.tools_library.food_photo.event.AnalyzeFoodRefreshEvent;
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AnalyzeFoodSearchFragment extends RecyclerViewFragment implements FoodScanSearchResultViewBinder.FoodListListener {

    private static final String EXTRA_QUERY_STRING = "extra_query_string";

    private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";

    /**
     * Created in provideEmptyViewBinder; both searches pass it the query whenever a search returns
     * no foods.
     */
    private AnalyzeFoodSearchEmptyBinder analyzeFoodSearchEmptyBinder;

    /**
     * Row binder for FoodWithUnit items; onCreate registers this fragment as its FoodListListener,
     * so row taps arrive in clickFood.
     */
    private FoodScanSearchResultViewBinder foodScanSearchResultViewBinder =
            new FoodScanSearchResultViewBinder();

    /**
     * Current raw query, sent to both search APIs and used as the custom food name; onCreate can
     * replace the empty default with null when the argument is missing.
     */
    private String mQueryString = "";

    private String mEncodeKey;

    /**
     * Selects which search loadData runs; true gives one unpaged quick-search page.
     */
    private boolean isQuickSearch;

    private TextView tipsTv;

    /**
     * Holds the custom-name tip; it becomes visible only after a full search returns foods.
     */
    private LinearLayout topContentLayout;

    public static AnalyzeFoodSearchFragment newInstance(String queryString, boolean quickSearch) {
        AnalyzeFoodSearchFragment fragment = new AnalyzeFoodSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUERY_STRING, queryString);
        bundle.putBoolean(EXTRA_IS_QUICK_SEARCH, quickSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mQueryString = getArguments().getString(EXTRA_QUERY_STRING);
            isQuickSearch = getArguments().getBoolean(EXTRA_IS_QUICK_SEARCH);
            try {
                // Encoding is skipped for an empty or null query, which leaves mEncodeKey unset.
                if (!TextUtils.isEmpty(mQueryString)) {
                    mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        foodScanSearchResultViewBinder.setFoodListListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tipsTv = rootView.findViewById(R.id.tv_tips);
        topContentLayout = rootView.findViewById(com.veldatia.one.R.id.ll_top);
        TextView customTv = rootView.findViewById(com.veldatia.boohee_shop.R.id.tv_confirm);
        // The custom-name link is underlined and, like the empty view's action, picks the raw
        // query as a custom food with calory -1.
        customTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        customTv.getPaint().setAntiAlias(true);//抗锯齿
        customTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSelectFood(mQueryString, -1);
            }
        });
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // setRefreshing is queued on the refresh layout's message queue, while the first search
        // request starts at once.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
            }
        });
        requestData();
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // Kept in a field so the search callbacks can give it the query; those callbacks rely on
        // this method having run before any response arrives.
        analyzeFoodSearchEmptyBinder = new AnalyzeFoodSearchEmptyBinder(new AnalyzeFoodSearchEmptyBinder.CustomFoodListener() {
            @Override
            public void customFood() {
                postSelectFood(mQueryString, -1);
            }
        });
        return analyzeFoodSearchEmptyBinder;
    }

    /**
     * Both public search entry points set the mode and the query, reset paging and the sort type
     * through initSearchParam, and start a new request. Unlike onCreate, they encode the query
     * even when it is empty.
     */
    public void doQuickSearch(String food) {
        isQuickSearch = true;
        mQueryString = food;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    public void doFoodSearch(String food) {
        isQuickSearch = false;
        mQueryString = food;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    /**
     * Clears the row binder's sort type and sets the base fragment's mCurrentPage back to 1.
     */
    private void initSearchParam() {
        foodScanSearchResultViewBinder.setFoodSortType(null);
        mCurrentPage = 1;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The mode is read when the observable is subscribed, not when loadData is called.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                if (isQuickSearch) {
                    quickSearch(subscriber);
                } else {
                    foodSearch(subscriber, page);
                }
            }
        });
    }

    /**
     * Quick search ignores the page and always reports totalPage 1, reading foods from the
     * response's foods field. A non-empty list is followed by a see-more sentinel item; an empty
     * one hands the query to the empty binder. The custom-name tip is hidden in both cases.
     */
    private void quickSearch(final Subscriber<? super DataWithPage> subscriber) {
        FoodApi.quickSearch(getActivity(), mQueryString, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                // A null response returns without emitting any page.
                if (response == null) {
                    return;
                }
                String foods = response.optString("foods");
                List<FoodWithUnit> foodWithUnits = FastJsonUtils.parseList(foods, FoodWithUnit.class);
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.totalPage = 1;
                if (!DataUtils.isEmpty(foodWithUnits)) {
                    dataWithPage.dataList.addAll(foodWithUnits);
                    dataWithPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
                } else {
                    analyzeFoodSearchEmptyBinder.setQueryFood(mQueryString);
                }
                topContentLayout.setVisibility(View.GONE);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(dataWithPage);
                }
            }

            @Override
            public void onFinish() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Full search sends the page number and reads total_pages and the items field. The loading
     * view shown here is dismissed in onFinish, which also completes the subscriber and hides the
     * soft keyboard when an activity is attached.
     */
    private void foodSearch(final Subscriber<? super DataWithPage> subscriber, int page) {
        showLoading();
        FoodApi.getFoodSearchWithSort(getActivity(), mQueryString, page, "", "", "",
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        // A null response or a fragment without an activity ends the callback with
                        // no page emitted.
                        if (response == null || getActivity() == null) {
                            return;
                        }
                        int totalPage = response.optInt("total_pages");
                        String result = response.optString("items");
                        List<FoodWithUnit> foodWithUnits = FastJsonUtils.parseList(result, FoodWithUnit.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.totalPage = totalPage;
                        if (!DataUtils.isEmpty(foodWithUnits)) {
                            dataWithPage.dataList.addAll(foodWithUnits);
                            // The text before the query is 10 characters long, so the colour span
                            // starts at index 10 and runs for the query length plus one. For the
                            // query apple it covers indexes 10 to 15: the query and the closing
                            // quote mark.
                            String tipsStr = "找不到对应食物？以“" + mQueryString + "”来命名";
                            SpannableString tipsSp = new SpannableString(tipsStr);
                            tipsSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor( MyApplication.getContext(),com.veldatia.one.R.color.common_color_4F5060)),
                                    10,10+mQueryString.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tipsTv.setText(tipsSp);
                            topContentLayout.setVisibility(View.VISIBLE);
                        } else {
                            analyzeFoodSearchEmptyBinder.setQueryFood(mQueryString);
                            topContentLayout.setVisibility(View.GONE);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        if (getActivity() != null) {
                            KeyBoardUtils.hideSoftInput(getActivity());
                        }
                    }
                });
    }

    @Override
    protected int provideContentView() {
        return com.veldatia.one.R.layout.fragment_food_scan_search;
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Registers the result binder and the see-more sentinel; tapping see more switches to a
        // full search from page 1 with the same query.
        adapter.register(FoodWithUnit.class, foodScanSearchResultViewBinder);
        adapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class, new FoodSearchSeeMoreViewBinder(new FoodSearchSeeMoreViewBinder.OnSeeMoreClickListener() {
            @Override
            public void onClick() {
                isQuickSearch = false;
                initSearchParam();
                requestData();
            }
        }));
    }

    /**
     * Empties the shown list and leaves the query and the mode unchanged.
     */
    public void clearSearchData() {
        getItems().clear();
        getAdapterWrapper().notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the support Fragment's private mChildFragmentManager field is set to null
        // by reflection. A missing field or an access failure is rethrown as RuntimeException, and
        // an IllegalStateException is ignored.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this,null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e){

        }
    }

    /**
     * Sends the chosen name and calories twice, through EventBusManager under the key
     * error_correction_event and on the default EventBus, then finishes the host activity.
     * Custom-named foods use -1 as calory.
     */
    private void postSelectFood(String foodName, float calory) {
        AnalyzeFoodRefreshEvent refreshEvent = new AnalyzeFoodRefreshEvent();
        refreshEvent.food_name = foodName;
        refreshEvent.calory = calory;
        EventBusManager.sendEvent(getContext(), "error_correction_event", refreshEvent);
        EventBus.getDefault().post(refreshEvent);
        getActivity().finish();
    }

    @Override
    public void clickFood(@NotNull FoodWithUnit food) {
        postSelectFood(food.name, food.calory);
    }
}
