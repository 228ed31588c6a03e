/*
 * Runs food searches for a query and shows the results in a paged list, with a header for choosing
 * the sort order. Arguments are read in onCreate, the views and sort popup are wired in initView,
 * and the sort types are fetched then. Each list load subscribes to loadData's Observable, which
 * stores its subscriber and asks the helper for either a quick search or a full, paged and sorted
 * search. The helper calls back into the result and finish methods, which emit to that stored
 * subscriber. The query, encoded key, order fields, isQuickSearch and searchesInFlight are shared
 * between the click handlers, loadData and those callbacks.
 */
package com.veldatia.one.food.food_search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.request.GetFoodSearchSortTypeHelper;
import com.veldatia.one.app.common.request.callback.IGetFoodSearchSortTypeListener;
import com.veldatia.one.app.tools.food.ui.viewbinder.FoodSearchResultViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.veldatia.one.widgets.FoodSortTypeView;
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder;
import com.belnofen.common_library.model.other.FoodSortType;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class FoodSearchFragment extends RecyclerViewFragment implements IGetFoodSearchSortTypeListener {

    /**
     * Bundle keys that newInstance writes and initData reads back.
     */
    private static final String EXTRA_QUERY_STRING = "extra_query_string";
    private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";

    private String mQueryString;
    /**
     * UTF-8 URL-encoded form of mQueryString, which is what the helper receives; for example
     * "apple pie" becomes "apple+pie".
     */
    private String mEncodeKey;
    /**
     * Sort field code and direction for full searches; empty strings mean no custom order, and
     * cancelSort reads them that way.
     */
    private String mOrderBy;
    private String mOrderAsc;
    /**
     * Chooses between the helper's quickSearch and foodSearch in loadData.
     */
    private boolean isQuickSearch;

    private FoodSearchResultViewBinder foodSearchResultViewBinder = new FoodSearchResultViewBinder();
    private LinearLayout ll_calory_nutrition;
    private TextView tvSynthesis;
    private TextView tvCaloryNutrition;
    private LinearLayout llSortTitle;
    private FoodSortTypeView foodSortTypeView;
    /**
     * True while the default order is shown; passed to foodSortTypeView.show when the sort popup
     * opens.
     */
    private boolean defaultSearch = true;
    private ImageView iv_sort;
    private GetFoodSearchSortTypeHelper mGetFoodSearchSortTypeHelper;
    /**
     * Subscriber of the most recent loadData subscription; each new subscription replaces it.
     */
    private Subscriber<? super DataWithPage> subscriberDataWithPage;
    /**
     * Searches sent whose finish callback has not come yet. While more than one is out, a result
     * is an older search's, so it is not fed to the latest subscriber.
     */
    private int searchesInFlight;

    public static FoodSearchFragment newInstance(String queryString, boolean isQuickSearch) {
        FoodSearchFragment foodSearchFragment = new FoodSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUERY_STRING, queryString);
        bundle.putBoolean(EXTRA_IS_QUICK_SEARCH, isQuickSearch);
        foodSearchFragment.setArguments(bundle);
        return foodSearchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The query fields are filled before the base onCreate runs, not after.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        if (getArguments() != null) {
            mQueryString = getArguments().getString(EXTRA_QUERY_STRING);
            isQuickSearch = getArguments().getBoolean(EXTRA_IS_QUICK_SEARCH);
            try {
                // The key is encoded only for a non-empty query, so an empty or absent query
                // leaves mEncodeKey null.
                if(!TextUtils.isEmpty(mQueryString)){
                    mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_food_search;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        // The helper reports back to this fragment through the listener methods at the end of the
        // class.
        mGetFoodSearchSortTypeHelper = new GetFoodSearchSortTypeHelper(getActivity(), this);
        addObserver(mGetFoodSearchSortTypeHelper);
        initViews(view);
        initEvent();
        // The sort types are requested only after initViews, so foodSortTypeView exists when
        // getFoodSearchSortType delivers the list.
        mGetFoodSearchSortTypeHelper.getFoodSearchSortType();
    }

    /**
     * Resets only the header: default label, hidden arrow, default-order text highlighted, popup
     * closed. Callers pair it with initSearchParam to reset the request too.
     */
    private void defaultSort() {
        defaultSearch = true;
        tvCaloryNutrition.setText("排序（默认）");
        iv_sort.setVisibility(View.GONE);
        tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_373D52));
        tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_A8ACBC));
        foodSortTypeView.dismiss();
    }

    private void initEvent() {
        tvSynthesis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultSearch = true;
                defaultSort();
                clickSynthesis();
            }
        });
        ll_calory_nutrition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCaloryNutrition();
            }
        });
        foodSortTypeView.setOnSortTypeSelectListener(new FoodSortTypeView.OnSortTypeSelectListener() {
            @Override
            public void onSort(String orderAsc, FoodSortType foodSortType) {
                defaultSearch = false;
                iv_sort.setVisibility(View.VISIBLE);
                // "asc" points the arrow at 0 degrees and "desc" at 180; any other value keeps the
                // previous rotation.
                if (!TextUtils.isEmpty(orderAsc) && orderAsc.equals("asc")) {
                    iv_sort.setRotation(0);
                } else if (!TextUtils.isEmpty(orderAsc) && orderAsc.equals("desc")) {
                    iv_sort.setRotation(180);
                }
                // An empty type name keeps the current label.
                if (!TextUtils.isEmpty(foodSortType.name)) {
                    tvCaloryNutrition.setText(foodSortType.name);
                }
                dataSort(orderAsc, foodSortType);
            }

            @Override
            public void onCancel() {
                cancelSort();
            }
        });
    }

    /**
     * Goes back to default order from page 1 and reloads.
     */
    private void clickSynthesis() {
        initSearchParam();
        requestData();
    }

    /**
     * Only highlights the sort tab and opens the popup; nothing is requested until onSort fires.
     */
    private void clickCaloryNutrition() {
        tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_A8ACBC));
        tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_373D52));
        foodSortTypeView.show(defaultSearch);
    }

    /**
     * The page goes back to 1 so the sorted list starts over, and the shared row binder learns the
     * type so rows can show the sorted value.
     */
    private void dataSort(String orderAsc, FoodSortType foodSortType) {
        mOrderAsc = orderAsc;
        mOrderBy = foodSortType.code;
        foodSearchResultViewBinder.setFoodSortType(foodSortType);
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Colors are restored only when no custom order is active; otherwise the sort tab stays
     * highlighted for the order already applied.
     */
    private void cancelSort() {
        if (TextUtils.isEmpty(mOrderAsc)) {
            tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
        }
    }

    private void initViews(View view) {
        foodSortTypeView = view.findViewById(R.id.food_sort_view);
        llSortTitle = view.findViewById(R.id.ll_sort_title);
        tvSynthesis = view.findViewById(R.id.tv_synthesis);
        tvCaloryNutrition = view.findViewById(R.id.tv_calory_nutrition);
        ll_calory_nutrition = view.findViewById(R.id.ll_calory_nutrition);
        iv_sort = view.findViewById(R.id.iv_sort);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Posted to the layout's message queue rather than set at once.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
            }
        });
        requestData();
    }

    /**
     * Quick searches drop any chosen order, so the header and the order fields are both reset
     * before the request.
     */
    public void doQuickSearch(String queryString) {
        isQuickSearch = true;
        mQueryString = queryString;
        defaultSort();
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    /**
     * Same steps as doQuickSearch, but it sends a full, paged search.
     */
    public void doFoodSearch(String queryString) {
        defaultSort();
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
     * Clears the order and the binder's sort type and starts again from page 1.
     */
    private void initSearchParam() {
        mOrderAsc = "";
        mOrderBy = "";
        foodSearchResultViewBinder.setFoodSortType(null);
        mCurrentPage = 1;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription stores its subscriber here, and the helper's callbacks for the last
        // search sent later emit to it. If the helper is null, this Observable never emits or
        // completes.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                subscriberDataWithPage = subscriber;
                if (mGetFoodSearchSortTypeHelper == null) {
                    return;
                }
                // Counted before the request so each finish callback's decrement pairs with it.
                // Two quick searches, A then B, put the count at 2. A's result is dropped, and A's
                // finish brings the count to 1 without completing. B's result is emitted, and B's
                // finish brings it to 0 and completes. If the helper is null the count stays
                // untouched.
                searchesInFlight++;
                if (isQuickSearch) {
                    // A quick search sends no page number or order.
                    mGetFoodSearchSortTypeHelper.quickSearch(mEncodeKey);
                } else {
                    mGetFoodSearchSortTypeHelper.foodSearch(page, mEncodeKey, mOrderAsc, mOrderBy);
                }
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Rows use the shared binder instance, so setFoodSortType calls elsewhere change how rows
        // are bound.
        adapter.register(FoodWithUnit.class, foodSearchResultViewBinder);
        // The "see more" row at the end of quick results switches to a full search in default
        // order.
        adapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class, new FoodSearchSeeMoreViewBinder(() -> {
            isQuickSearch = false;
            initSearchParam();
            requestData();
        }));
    }

    public void clearSearchData() {
        // Returns early until initView has found the views.
        if (null == tvSynthesis) {
            return;
        }
        tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
        tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
        foodSortTypeView.dismiss();
        // Empties the list and refreshes through the wrapper so the footer updates too.
        getItems().clear();
        getAdapterWrapper().notifyDataSetChanged();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support Fragment's private child fragment manager via reflection
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detaching. A missing field or denied access becomes a RuntimeException, and an
            // IllegalStateException is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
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
    public void getFoodSearchSortType(@NotNull List<? extends FoodSortType> foodSortTypeList) {
        // A null or empty list leaves the popup's current types in place. The raw cast passes the
        // wildcard list to setTypeList.
        if (!DataUtils.isEmpty(foodSortTypeList)) {
            foodSortTypeView.setTypeList((List) foodSortTypeList);
        }
    }


    @Override
    public void getSearchResult(@org.jetbrains.annotations.Nullable List<? extends FoodWithUnit> searchFoodWithUnitList, int totalPages) {
        // An empty or null result still yields a page with no items and the given totalPages, so
        // the list can be cleared.
        DataWithPage dataWithPage = new DataWithPage();
        dataWithPage.dataList = new Items();
        dataWithPage.totalPage = totalPages;
        if (!DataUtils.isEmpty(searchFoodWithUnitList)) {
            dataWithPage.dataList.addAll(searchFoodWithUnitList);
            // History is saved only for searches that found foods, using the query held when the
            // callback arrives.
            SearchHistoryUtils.saveSearchHistory(getActivity(), 0, mQueryString);
        }
        // Results are dropped while other searches are still out, since they belong to an older
        // request.
        if (null == subscriberDataWithPage || searchesInFlight > 1) {
            return;
        }
        if (!subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onNext(dataWithPage);
        }
    }

    @Override
    public void getSearchFinish() {
        // Completes the stream only when the last outstanding search finishes. The sort title is
        // shown because full-search results can be re-sorted.
        if (--searchesInFlight == 0 && null != subscriberDataWithPage && !subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onCompleted();
        }
        if (null != llSortTitle) {
            llSortTitle.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden only while the fragment is attached to an activity.
        if(getActivity() != null){
            KeyBoardUtils.hideSoftInput(getActivity());
        }
    }

    @Override
    public void getQuickSearchResult(@org.jetbrains.annotations.Nullable List<? extends FoodWithUnit> quickFoodWithUnitList) {
        DataWithPage dataWithPage = new DataWithPage();
        dataWithPage.dataList = new Items();
        // Quick results always form a single page. The "see more" row is appended only when there
        // are results.
        dataWithPage.totalPage = 1;
        if (!DataUtils.isEmpty(quickFoodWithUnitList)) {
            dataWithPage.dataList.addAll(quickFoodWithUnitList);
            dataWithPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
        }
        // Uses the same stale-result check as getSearchResult.
        if (null == subscriberDataWithPage || searchesInFlight > 1) {
            return;
        }
        if (!subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onNext(dataWithPage);
        }
    }

    @Override
    public void getQuickSearchFinish() {
        // Completes the same way as getSearchFinish, but hides the sort title because quick
        // results take no order.
        if (--searchesInFlight == 0 && null != subscriberDataWithPage && !subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onCompleted();
        }
        if (null != llSortTitle) {
            llSortTitle.setVisibility(View.GONE);
        }

        // Logs an analytics event each time a quick search finishes.
        MobclickAgent.onEvent(getActivity(), "finish_home_food_search");
    }
}
