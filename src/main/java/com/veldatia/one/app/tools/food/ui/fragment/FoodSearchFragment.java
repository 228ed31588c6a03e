/*
 * Runs food searches and shows the results as a recycler list with a sort header and a sort
 * picker. A search starts from doQuickSearch, doFoodSearch, the see-more row or a sort choice.
 * Each one sets the query, quick flag, sort fields and page, then calls requestData. loadData
 * hands back an Observable that keeps its subscriber and sends the request through
 * GetFoodSearchSortTypeHelper. The helper answers through this class's listener methods: the
 * result callbacks push one page to the kept subscriber, and the finish callbacks complete it once
 * no search is still out. The helper exists only after initView, so loads before that send
 * nothing.
 */
package com.veldatia.one.app.tools.food.ui.fragment;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class FoodSearchFragment extends RecyclerViewFragment implements IGetFoodSearchSortTypeListener {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String EXTRA_QUERY_STRING = "extra_query_string";
    private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";
    /**
     * A single binder instance, so a sort type given to it in dataSort, or cleared in
     * initSearchParam, changes how every result row is bound.
     */
    private FoodSearchResultViewBinder foodSearchResultViewBinder = new FoodSearchResultViewBinder();
    private String mQueryString = "";
    private boolean isQuickSearch;
    /**
     * Holds the chosen sort type's code, or "" when no sort is chosen. It is passed unchanged to
     * foodSearch.
     */
    private String mOrderBy;
    /**
     * Holds the order string from the picker, or "" for default order. cancelSort checks for "" to
     * tell that no sort is active.
     */
    private String mOrderAsc;
    /**
     * True while the default order is shown. It is handed to foodSortTypeView.show so the picker
     * knows which state the list is in.
     */
    private boolean defaultSearch = true;
    private FoodSortTypeView foodSortTypeView;
    private LinearLayout llSortTitle;
    private TextView tvSynthesis;
    private TextView tvCaloryNutrition;
    private LinearLayout ll_calory_nutrition;
    private ImageView iv_sort;
    private GetFoodSearchSortTypeHelper mGetFoodSearchSortTypeHelper;
    /**
     * Subscriber from the most recent loadData subscription. Each new subscription overwrites it,
     * so result callbacks only ever reach the latest one.
     */
    private Subscriber<? super DataWithPage> subscriberDataWithPage;
    /**
     * Searches sent whose finish callback has not come yet. While more than one is out, a result
     * is an older search's, so it is not fed to the latest subscriber.
     */
    private int searchesInFlight;

    public static FoodSearchFragment newInstance(String queryString, boolean isQuickSearch) {
        FoodSearchFragment fragment = new FoodSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUERY_STRING, queryString);
        bundle.putBoolean(EXTRA_IS_QUICK_SEARCH, isQuickSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are copied into fields before super.onCreate runs.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, which would replace the ""
            // default.
            mQueryString = getArguments().getString(EXTRA_QUERY_STRING);
            isQuickSearch = getArguments().getBoolean(EXTRA_IS_QUICK_SEARCH);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        // Built here because loadData returns early while this helper is null. addObserver hands
        // it to the base class.
        mGetFoodSearchSortTypeHelper = new GetFoodSearchSortTypeHelper(getActivity(), this);
        addObserver(mGetFoodSearchSortTypeHelper);
        initViews(view);
        initEvent();
        // Sort types are fetched once per view. The answer arrives in getFoodSearchSortType, which
        // fills the picker.
        mGetFoodSearchSortTypeHelper.getFoodSearchSortType();
    }

    /**
     * Resets only the header look (label, arrow, colours) and closes the picker. It does not touch
     * the order fields, so callers pair it with initSearchParam.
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
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultSearch = true;
                defaultSort();
                //点击综合
                clickSynthesis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_calory_nutrition.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击热量/营养
                clickCaloryNutrition();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        foodSortTypeView.setOnSortTypeSelectListener(new FoodSortTypeView
                .OnSortTypeSelectListener() {
            @Override
            public void onSort(String order, FoodSortType type) {
                defaultSearch = false;
                iv_sort.setVisibility(View.VISIBLE);
                // An order of "asc" points the arrow at 0 degrees and "desc" at 180. Any other
                // value leaves the previous rotation.
                if (!TextUtils.isEmpty(order) && order.equals("asc")) {
                    iv_sort.setRotation(0);
                } else if (!TextUtils.isEmpty(order) &&
                        order.equals("desc")) {
                    iv_sort.setRotation(180);
                }
                // An empty type name keeps the previous header label.
                if (!TextUtils.isEmpty(type.name)) {
                    tvCaloryNutrition.setText(type.name);
                }
                dataSort(order, type);
            }

            @Override
            public void onCancel() {
                cancelSort();
            }
        });
    }

    private void clickSynthesis() {
        initSearchParam();
        requestData();
    }

    private void clickCaloryNutrition() {
        tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_A8ACBC));
        tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .common_color_373D52));
        foodSortTypeView.show(defaultSearch);
    }

    /**
     * Example: picking a type with order "desc" sets mOrderAsc to "desc" and mOrderBy to that
     * type's code. It then restarts at page 1, so the sorted list is loaded from its first page.
     */
    private void dataSort(String order, FoodSortType sortType) {
        mOrderAsc = order;
        mOrderBy = sortType.code;
        foodSearchResultViewBinder.setFoodSortType(sortType);
        mCurrentPage = 1;
        requestData();
    }

    private void cancelSort() {
        // Colours are restored only when no sort order is stored. If a sort is active, closing the
        // picker keeps its highlight.
        if (TextUtils.isEmpty(mOrderAsc)) {
            tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color
                    .dark_gray));
            tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color
                    .light_gray));
        }
    }

    private void initViews(View view) {
        foodSortTypeView = (FoodSortTypeView) view.findViewById(R.id.food_sort_view);
        llSortTitle = (LinearLayout) view.findViewById(R.id.ll_sort_title);
        tvSynthesis = (TextView) view.findViewById(R.id.tv_synthesis);
        tvCaloryNutrition = (TextView) view.findViewById(R.id.tv_calory_nutrition);
        ll_calory_nutrition = (LinearLayout) view.findViewById(R.id.ll_calory_nutrition);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // setRefreshing is queued on the refresh layout and runs later on the UI thread, while
        // requestData starts at once.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
            }
        });
        requestData();
    }

    /**
     * Differs from doFoodSearch only in isQuickSearch, which loadData reads to choose between
     * quickSearch and foodSearch.
     */
    public void doQuickSearch(String queryStr) {
        isQuickSearch = true;
        mQueryString = queryStr;
        defaultSort();
        initSearchParam();
        requestData();
    }

    public void doFoodSearch(String queryStr) {
        defaultSort();
        isQuickSearch = false;
        mQueryString = queryStr;
        initSearchParam();
        requestData();
    }

    /**
     * With both order fields empty, foodSearch is sent with default ordering and the binder gets
     * no sort type.
     */
    private void initSearchParam() {
        mOrderAsc = "";
        mOrderBy = "";
        foodSearchResultViewBinder.setFoodSortType(null);
        mCurrentPage = 1;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Results do not come back from this call. The subscriber is kept and fed later by the
        // helper's callbacks: getSearchResult or getQuickSearchResult emit onNext, and the last
        // search's finish callback emits onCompleted. If the helper is not built yet, the
        // subscriber never receives anything.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // Kept even when no request can be sent, so a later callback could still reach it.
                subscriberDataWithPage = subscriber;
                if (mGetFoodSearchSortTypeHelper == null) return;
                // Counted only when a request is actually sent, matching the decrement in the
                // finish callbacks. Trace for two quick searches: the count becomes 2. The first
                // result sees 2 and is dropped. The first finish lowers it to 1 with no
                // completion. The second result sees 1 and is delivered. The second finish lowers
                // it to 0 and completes.
                searchesInFlight++;
                if (isQuickSearch) {
                    // Quick search ignores the page and both sort fields.
                    mGetFoodSearchSortTypeHelper.quickSearch(mQueryString);
                } else {
                    mGetFoodSearchSortTypeHelper.foodSearch(page, mQueryString, mOrderAsc, mOrderBy);
                }
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // FoodWithUnit rows use the shared result binder. The see-more marker row gets its own
        // binder.
        multiTypeAdapter.register(FoodWithUnit.class, foodSearchResultViewBinder);
        multiTypeAdapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class, new
                FoodSearchSeeMoreViewBinder(new FoodSearchSeeMoreViewBinder.OnSeeMoreClickListener() {
                    @Override
                    public void onClick() {
                        // Switches to a full search for the same query with default order,
                        // starting at page 1.
                        isQuickSearch = false;
                        initSearchParam();
                        requestData();
                    }
                }));
    }

    public void clearSearchData() {
        // tvSynthesis is null until initViews has run, so nothing is touched before the view
        // exists.
        if (tvSynthesis == null) return;
        tvSynthesis.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .dark_gray));
        tvCaloryNutrition.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .light_gray));
        foodSortTypeView.dismiss();
        getItems().clear();
        getAdapterWrapper().notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detaching. A missing or inaccessible field becomes a RuntimeException, while
            // IllegalStateException is ignored.
            Field childFragmentManager = Fragment.class.
                    getDeclaredField("mChildFragmentManager");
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
        // An empty or null list leaves the picker's types as they were. The raw List cast drops
        // the wildcard type for setTypeList.
        if (!DataUtils.isEmpty(foodSortTypeList)) {
            foodSortTypeView.setTypeList((List) foodSortTypeList);
        }
    }

    @Override
    public void getSearchResult(@org.jetbrains.annotations.Nullable List<? extends FoodWithUnit> data, int totalPages) {
        // An empty result still produces a page with no items and the reported totalPages. History
        // is saved only when at least one food came back.
        DataWithPage dataWithPage = new DataWithPage();
        dataWithPage.dataList = new Items();
        dataWithPage.totalPage = totalPages;
        if (!DataUtils.isEmpty(data)) {
            dataWithPage.dataList.addAll(data);
            SearchHistoryUtils.saveSearchHistory(getActivity(), 0, mQueryString);
        }
        // Results that arrive with no live subscriber, or for an older search, are dropped. The
        // history entry above is still saved.
        if (subscriberDataWithPage == null || searchesInFlight > 1) return;
        if (!subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onNext(dataWithPage);
        }
    }

    @Override
    public void getSearchFinish() {
        // Pre-decrement, so completion fires only when this was the last search still out. The
        // header and keyboard steps run on every finish.
        if (--searchesInFlight == 0 && subscriberDataWithPage != null && !subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onCompleted();
        }
        if (llSortTitle != null) {
            llSortTitle.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            KeyBoardUtils.hideSoftInput(getActivity());
        }
    }

    @Override
    public void getQuickSearchResult(@org.jetbrains.annotations.Nullable List<? extends FoodWithUnit> data) {
        DataWithPage dataWithPage = new DataWithPage();
        dataWithPage.dataList = new Items();
        // Quick results are always a single page. The see-more row is added after the foods only
        // when there are some.
        dataWithPage.totalPage = 1;
        if (!DataUtils.isEmpty(data)) {
            dataWithPage.dataList.addAll(data);
            dataWithPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
        }
        if (subscriberDataWithPage == null || searchesInFlight > 1) return;
        if (!subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onNext(dataWithPage);
        }
    }

    @Override
    public void getQuickSearchFinish() {
        if (--searchesInFlight == 0 && subscriberDataWithPage != null && !subscriberDataWithPage.isUnsubscribed()) {
            subscriberDataWithPage.onCompleted();
        }
        if (llSortTitle != null) {
            // The sort header is hidden after a quick search and shown again by getSearchFinish
            // after a full search.
            llSortTitle.setVisibility(View.GONE);
        }
        // Sends an analytics event for each finished quick search.
        MobclickAgent.onEvent(getActivity(), "finish_home_food_search");
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_food_search;
    }
}
