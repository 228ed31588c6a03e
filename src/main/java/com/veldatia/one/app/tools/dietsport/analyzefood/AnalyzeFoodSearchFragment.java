package com.veldatia.one.app.tools.dietsport.analyzefood;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.analyzefood.adapter.AnalyzeFoodSearchEmptyBinder;
import com.veldatia.one.app.tools.dietsport.analyzefood.adapter.FoodScanSearchResultViewBinder;
import com.veldatia.one.app.tools.dietsport.analyzefood.event.AnalyzeFoodRefreshEvent;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder;
import com.belnofen.common_library.model.other.FoodWithUnit;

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

/**
 * <p>
 * 糾錯的食物搜索的結果頁面
 *
 * </p>
 */
public class AnalyzeFoodSearchFragment extends RecyclerViewFragment implements
        FoodScanSearchResultViewBinder.FoodListListener {

    private static final String EXTRA_QUERY_STRING = "extra_query_string";
    private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";

    private String mQueryString;

    private FoodScanSearchResultViewBinder foodScanSearchResultViewBinder = new
            FoodScanSearchResultViewBinder();

    private TextView                            tipsTv;
    private LinearLayout                        topContentLayout;
    private String                              mEncodeKey;
    private boolean                             isQuickSearch;
    private AnalyzeFoodSearchEmptyBinder analyzeFoodSearchEmptyBinder;

    /**
     * Query and mode travel in the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static AnalyzeFoodSearchFragment newInstance(String queryString, boolean isQuickSearch) {
        AnalyzeFoodSearchFragment rlf = new AnalyzeFoodSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUERY_STRING, queryString);
        bundle.putBoolean(EXTRA_IS_QUICK_SEARCH, isQuickSearch);
        rlf.setArguments(bundle);
        return rlf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so the query, mode and listener are already
        // set when the base class creates itself.
        Bundle rl = getArguments();
        if (rl != null) {
            mQueryString = rl.getString(EXTRA_QUERY_STRING);
            isQuickSearch = rl.getBoolean(EXTRA_IS_QUICK_SEARCH);
            try {
                // A null or empty query leaves mEncodeKey unset.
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
    protected int provideContentView() {
        return R.layout.fragment_food_scan_search;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tipsTv = rootView.findViewById(R.id.can_not_find_tips_tv);
        topContentLayout = rootView.findViewById(R.id.ll_top);

        TextView tvConfirm = rootView.findViewById(com.belnofen.sleep_library.R.id.tv_confirm);
        tvConfirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvConfirm.getPaint().setAntiAlias(true);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm sends the typed query itself, with -1 as the calorie.
                postSelectFood(mQueryString, -1);
            }
        });
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Posted so the refreshing state is set after the view has been laid out.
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
        analyzeFoodSearchEmptyBinder = new AnalyzeFoodSearchEmptyBinder(new
                AnalyzeFoodSearchEmptyBinder
                        .CustomFoodListener() {
                    @Override
                    public void customFood() {
                        postSelectFood(mQueryString, -1);
                    }
                });
        return analyzeFoodSearchEmptyBinder;
    }

    /**
     * searchKey must not be null, since URLEncoder.encode throws on null. Switches to quick mode,
     * resets paging and sort, then reloads.
     */
    public void doQuickSearch(final String searchKey) {
        isQuickSearch = true;
        mQueryString = searchKey;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    public void doFoodSearch(final String searchKey) {
        isQuickSearch = false;
        mQueryString = searchKey;
        try {
            mEncodeKey = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initSearchParam();
        requestData();
    }

    /**
     * Resets sort and page so each new query starts from page 1.
     */
    private void initSearchParam() {
        foodScanSearchResultViewBinder.setFoodSortType(null);
        mCurrentPage = 1;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The mode is read when the stream is subscribed, so isQuickSearch must be set before
        // requestData() is called.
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
     * Quick search has no paging: totalPage is always 1. A non-empty result ends with a "see more"
     * item that switches to full search.
     */
    private void quickSearch(final Subscriber<? super DataWithPage> subscriber) {

        String uri = String.format("/fb/v1/foods/fast_search?q=%s", mEncodeKey);

        BooheeClient.build("food").get(uri, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                // A null body sends no onNext; completion is left to onFinish.
                if (object == null) {
                    return;
                }
                List<FoodWithUnit> foodWithUnits = FastJsonUtils
                        .parseList(object.optString("foods"), FoodWithUnit.class);
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.totalPage = 1;
                if (!DataUtils.isEmpty(foodWithUnits)) {
                    dataWithPage.dataList.addAll(foodWithUnits);
                    dataWithPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
                }
                else {
                    // An empty result hands the query to the empty view so it can offer a
                    // custom-food entry.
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

        }, getActivity());

    }

    private void foodSearch(final Subscriber<? super DataWithPage> subscriber, final int page) {
        showLoading();
        FoodApi.getFoodSearchWithSort(getActivity(), mEncodeKey, page, "", "", "", new
                JsonCallback() {

                    @Override
                    public void ok(JSONObject object) {
                        // Also returns early when the fragment is detached, because the views and
                        // activity used below would not be available.
                        if (object == null || getActivity() == null) {
                            return;
                        }
                        // optInt gives 0 when total_pages is missing.
                        final int totalPage = object.optInt("total_pages");
                        List<FoodWithUnit> foodWithUnits = FastJsonUtils
                                .parseList(object.optString("items"), FoodWithUnit.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.totalPage = totalPage;
                        if (!DataUtils.isEmpty(foodWithUnits)) {
                            dataWithPage.dataList.addAll(foodWithUnits);
                            // The prefix before the query is 10 characters long. The span runs
                            // from 10 to length + 11 and colours the query plus the closing quote.
                            // For example, a 2-character query gives a span from 10 to 13.
                            String diffent = "找不到对应食物？以“" + mQueryString + "”来命名";
                            SpannableString spannableString = new SpannableString(diffent);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat
                                    .getColor(MyApplication.getContext(), (R.color
                                            .common_color_4F5060)));
                            spannableString.setSpan(colorSpan, 10, mQueryString.length() + 11,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tipsTv.setText(spannableString);
                            topContentLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            analyzeFoodSearchEmptyBinder.setQueryFood(mQueryString);
                            topContentLayout.setVisibility(View.GONE);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Loading and keyboard cleanup run in onFinish rather than ok(), because
                        // ok() can return early.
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        adapter.register(FoodWithUnit.class, foodScanSearchResultViewBinder);
        // The see-more item class is only produced by quickSearch; tapping it reruns the same
        // query as a full search from page 1.
        adapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class,
                new FoodSearchSeeMoreViewBinder(new FoodSearchSeeMoreViewBinder
                        .OnSeeMoreClickListener() {
                    @Override
                    public void onClick() {
                        isQuickSearch = false;
                        initSearchParam();
                        requestData();
                    }
                }));
    }

    /**
     * Clears only the displayed items; the query, mode and page stay unchanged.
     */
    public void clearSearchData() {
        getItems().clear();
        getAdapterWrapper().notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, clears the private mChildFragmentManager field of the support Fragment by
        // reflection so a later attach does not reuse it. A missing or inaccessible field is
        // rethrown as a RuntimeException, while IllegalStateException is ignored.
        try {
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
    public void clickFood(@NotNull FoodWithUnit food) {
        // Choosing a result sends its name and calorie value.
        postSelectFood(food.name, food.calory);
    }

    /**
     * Sends the choice through both the app's EventBusManager and the default greenrobot EventBus,
     * then finishes the host activity. getActivity() is dereferenced here, so the fragment must be
     * attached.
     */
    private void postSelectFood(String foodName, float calory) {
        AnalyzeFoodRefreshEvent analyzeFoodRefreshEvent = new AnalyzeFoodRefreshEvent();
        analyzeFoodRefreshEvent.food_name = foodName;
        analyzeFoodRefreshEvent.calory = calory;
        EventBusManager.sendEvent(getContext(), "error_correction_event",
                analyzeFoodRefreshEvent);
        EventBus.getDefault().post(analyzeFoodRefreshEvent);
        getActivity().finish();
    }

}
