/*
 * Shows food search results in a paged list and switches between two request modes: a quick search
 * that fetches one unpaged batch ending in a see-more row, and a full search that pages results
 * and can be sorted. The base fragment loads through loadData, which reads isQuickSearch,
 * mEncodeKey, mOrderAsc and mOrderBy only when subscribed, so each entry point first sets those
 * fields, resets sorting and the page with initSearchParam, and then calls requestData. Sort
 * choices come from FoodSortTypeView, and a helper fetches the list of sort types once and reports
 * it back through getFoodSearchSortType.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.request.GetFoodSearchSortTypeHelper;
import com.veldatia.one.app.common.request.callback.IGetFoodSearchSortTypeListener;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.model.FoodSortType;
import com.veldatia.one.model.FoodWithUnit;
import com.veldatia.one.ui.adapter.binder.FoodSearchResultViewBinder;
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.veldatia.one.widgets.FoodSortTypeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class FoodSearchFragment extends RecyclerViewFragment implements IGetFoodSearchSortTypeListener {
    private static final String EXTRA_QUERY_STRING = "extra_query_string";
    private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";

    private String mQueryString;
    /**
     * URL-encoded form of mQueryString, sent by both request paths; it stays null when the
     * fragment starts with an empty query, until a search method sets it.
     */
    private String mEncodeKey;
    /**
     * Picks the request path in loadData at subscription time, so setting it before requestData
     * switches the next load.
     */
    private boolean isQuickSearch;

    private FoodSortTypeView foodSortTypeView;
    private LinearLayout llSortTitle;
    private TextView tvSynthesis;
    private TextView tvCaloryNutrition;

    private FoodSearchResultViewBinder foodSearchResultViewBinder = new FoodSearchResultViewBinder();

    private GetFoodSearchSortTypeHelper mGetFoodSearchSortTypeHelper;

    /**
     * Sort parameters for the full search; empty strings mean no sort, and an empty mOrderAsc also
     * tells cancelSort that no sort is active.
     */
    private String mOrderAsc;
    private String mOrderBy;

    /**
     * The query and the mode travel in the arguments bundle and are read back by initData during
     * onCreate.
     */
    public static FoodSearchFragment newInstance(String queryString, boolean isQuickSearch) {
        FoodSearchFragment fragment = new FoodSearchFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_QUERY_STRING, queryString);
        args.putBoolean(EXTRA_IS_QUICK_SEARCH, isQuickSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_food_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are filled before super.onCreate runs, so anything the base class does in
        // onCreate already sees the query and mode.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        if (getArguments() == null) {
            return;
        }
        mQueryString = getArguments().getString(EXTRA_QUERY_STRING);
        isQuickSearch = getArguments().getBoolean(EXTRA_IS_QUICK_SEARCH);

        try {
            // Encoding is skipped for a null or empty query; for example "apple pie" becomes
            // "apple+pie", since URLEncoder turns spaces into plus signs.
            if (!TextUtils.isEmpty(mQueryString)) {
                mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();

        mGetFoodSearchSortTypeHelper = new GetFoodSearchSortTypeHelper(getActivity(), this);
        // Registers the helper with the base class before its request is issued below.
        addObserver(mGetFoodSearchSortTypeHelper);

        initViews(view);
        initEvent();

        // The sort types come back through getFoodSearchSortType, which writes into
        // foodSortTypeView, so initViews must run before this call.
        mGetFoodSearchSortTypeHelper.getFoodSearchSortType();
    }

    private void initEvent() {
        tvSynthesis.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickSynthesis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvCaloryNutrition.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickCaloryNutrition();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        foodSortTypeView.setOnSortTypeSelectListener(new FoodSortTypeView.OnSortTypeSelectListener() {
            @Override
            public void onSort(String orderAsc, FoodSortType foodSortType) {
                dataSort(orderAsc, foodSortType);
            }

            @Override
            public void onCancel() {
                cancelSort();
            }
        });
    }

    /**
     * The "synthesis" tab takes the darker colour, drops any active sort and reloads from page 1
     * in the default order.
     */
    private void clickSynthesis() {
        tvSynthesis.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.common_color_373D52));
        tvCaloryNutrition.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.common_color_A8ACBC));
        foodSortTypeView.dismiss();
        initSearchParam();
        requestData();
    }

    /**
     * Only opens the sort picker; nothing is requested until the picker reports a choice through
     * dataSort.
     */
    private void clickCaloryNutrition() {
        tvSynthesis.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.common_color_A8ACBC));
        tvCaloryNutrition.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.common_color_373D52));
        foodSortTypeView.show();
    }

    /**
     * Stores the chosen order and tells the result binder about the sort type, then restarts at
     * page 1 so that paging follows the new order.
     */
    private void dataSort(String orderAsc, FoodSortType foodSortType) {
        mOrderAsc = orderAsc;
        mOrderBy = foodSortType.code;
        foodSearchResultViewBinder.setFoodSortType(foodSortType);
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Tab colours fall back to dark_gray and light_gray only when no sort is active; if an order
     * was chosen earlier, the calorie tab keeps its highlight after the picker closes.
     */
    private void cancelSort() {
        if (TextUtils.isEmpty(mOrderAsc)) {
            tvSynthesis.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.dark_gray));
            tvCaloryNutrition.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.light_gray));
        }
    }

    private void initViews(View view) {
        foodSortTypeView = view.findViewById(R.id.food_sort_view);
        llSortTitle = view.findViewById(R.id.ll_sort_title);
        tvSynthesis = view.findViewById(R.id.tv_synthesis);
        tvCaloryNutrition = view.findViewById(R.id.tv_calory_nutrition);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Posted to the refresh layout's queue so the spinner is set on a later pass of the UI
        // thread, while the request starts at once.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
            }
        });
        requestData();
    }

    /**
     * Unlike initData, this encodes without an emptiness check; it forces the quick path and
     * resets sorting before it reloads.
     */
    public void doQuickSearch(String queryString) {
        isQuickSearch = true;

        mQueryString = queryString;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    /**
     * Same as doQuickSearch except it selects the paged, sortable full search.
     */
    public void doFoodSearch(String queryString) {
        isQuickSearch = false;

        mQueryString = queryString;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    /**
     * Shared reset used before every new query or mode change: no order, no sort type on the
     * binder, and page 1.
     */
    private void initSearchParam() {
        mOrderAsc = "";
        mOrderBy = "";
        foodSearchResultViewBinder.setFoodSortType(null);
        mCurrentPage = 1;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The choice between the two paths is made per subscription, and quickSearch ignores page.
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

    private void quickSearch(final Subscriber<? super DataWithPage> subscriber) {
        // No page or sort parameters are sent, so a quick search always yields one page.
        String uri = String.format("/fb/v1/foods/fast_search?q=%s", mEncodeKey);
        BooheeClient.build("food").get(uri, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    String foods = object.optString("foods");
                    List<FoodWithUnit> foodList = FastJsonUtils.parseList(foods, FoodWithUnit.class);

                    DataWithPage dataPage = new DataWithPage();
                    dataPage.dataList = new Items();
                    // totalPage 1 tells the paging base class there is nothing more to load.
                    dataPage.totalPage = 1;

                    // The see-more row is added only after real results, so an empty result emits
                    // an empty list with no see-more row.
                    if (!DataUtils.isEmpty(foodList)) {
                        dataPage.dataList.addAll(foodList);
                        dataPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
                    }

                    // Results that arrive after the subscriber has unsubscribed are dropped, not
                    // delivered.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataPage);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The stream is completed here; when ok got a null object, nothing was emitted
                // before this.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }

                if (llSortTitle != null) {
                    // Sorting does not apply to quick results, so the sort tabs are hidden.
                    llSortTitle.setVisibility(View.GONE);
                }

                MobclickAgent.onEvent(getActivity(), "finish_home_food_search");
            }
        }, getActivity());
    }

    private void foodSearch(final Subscriber<? super DataWithPage> subscriber, int page) {
        showLoading();
        // Sends the current page and sort values along with the fixed value "app_homepage"; the
        // loading indicator shown here is dismissed in onFinish.
        FoodApi.getFoodSearchWithSort(getActivity(), mEncodeKey, page, mOrderAsc, mOrderBy, "app_homepage",
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        if (object != null) {
                            // optInt returns 0 when "total_pages" is missing.
                            int total_pages = object.optInt("total_pages");
                            String foods = object.optString("items");
                            List<FoodWithUnit> foodList = FastJsonUtils.parseList(foods, FoodWithUnit.class);

                            DataWithPage dataPage = new DataWithPage();
                            dataPage.dataList = new Items();
                            dataPage.totalPage = total_pages;

                            if (!DataUtils.isEmpty(foodList)) {
                                dataPage.dataList.addAll(foodList);
                                // The query is saved to search history only when the search
                                // returned at least one food.
                                SearchHistoryUtils.saveSearchHistory(getActivity(), 0, mQueryString);
                            }

                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataPage);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }

                        if (llSortTitle != null) {
                            // The sort tabs reappear for paged results and the keyboard is hidden;
                            // both are guarded in case the view or the activity is gone by the
                            // time the callback runs.
                            llSortTitle.setVisibility(View.VISIBLE);
                        }

                        if (getActivity() != null) {
                            KeyBoardUtils.hideSoftInput(getActivity());
                        }
                    }
                });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Rows are matched to binders by item class: FoodWithUnit rows use the shared binder that
        // also receives the sort type, and the see-more marker uses its own binder.
        adapter.register(FoodWithUnit.class, foodSearchResultViewBinder);
        adapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class, new FoodSearchSeeMoreViewBinder(new FoodSearchSeeMoreViewBinder.OnSeeMoreClickListener() {
            @Override
            public void onClick() {
                // See-more switches to the full search for the same encoded query and reloads from
                // page 1 with no sort.
                isQuickSearch = false;
                initSearchParam();
                requestData();
            }
        }));
    }

    /**
     * Does nothing before initView has bound the views; otherwise it resets tab colours, closes
     * the picker and empties the list, but it keeps the query, mode and sort fields.
     */
    public void clearSearchData() {
        if (tvSynthesis != null) {
            tvSynthesis.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.dark_gray));
            tvCaloryNutrition.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.light_gray));

            foodSortTypeView.dismiss();

            getItems().clear();
            getAdapterWrapper().notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //       反射方式
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detach; a missing or inaccessible field is rethrown as a
            // RuntimeException, while an IllegalStateException is ignored.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void getFoodSearchSortType(@NotNull List<? extends FoodSortType> data) {
        if (!DataUtils.isEmpty(data)) {
            // An empty list leaves the picker's previous sort types in place; the cast narrows the
            // wildcard list to the element type the view accepts.
            foodSortTypeView.setTypeList((List<FoodSortType>) data);
        }
    }
}
