/*
 * Runs the shop goods search screen. While the query is empty it shows hot keywords and local
 * search-history chips; once a query is set, it shows a two-column grid of matching goods that
 * loads page by page. Every trigger goes through doSearch(), which resets paging and re-enters
 * loadData(): a chip tap, a keyboard search or clearing the box. loadData() reads the trimmed box
 * text into mQueryString and then chooses one of three paths: results, the launch fallback, or the
 * keyword/history panel. On the results path, loadData(int page) builds the Observable for each
 * page, and goodSource is set per page and copied into AppConfig when a product is tapped.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldatia.boohee_shop.goods.entity.ShopSearchApiResult;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.shop.CategoryLinSpacingItemDecorationV2;
import com.veldatia.one.ui.adapter.binder.ShopCategoryViewBinder;
import com.veldatia.one.ui.adapter.binder.ShopSearchHistoryAdapter;
import com.veldatia.one.ui.inter.SearchGoodsClickListener;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.veldatia.one.utils.ShopUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.Product;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SearchCommodityActivity extends RecyclerViewActivity {

    /**
     * Stored history in reversed order, handed to mHistoryAdapter; it is cleared and refilled in
     * place on each history load, so the adapter keeps the same list instance.
     */
    private List<String> mHistoryList = new ArrayList<>();

    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;

    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;

    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    @BindView(R.id.ll_recommend_and_history)
    LinearLayout llRecommendAndHistory;

    private ShopSearchHistoryAdapter mHistoryAdapter;

    private ShopSearchHistoryAdapter mRecommendAdapter;

    private String mHotSearchGoodName;

    private ShopSearchApiResult mRecommendSearch;

    private EditText etSearch;

    private View viewClear;

    private String mQueryString;

    /**
     * Intent extra keys written by the comeOnBaby launchers and read back in initToolbar().
     */
    private static final String HOT_SEARCH_GOOD_NAME = "hot_search_good_name";
    private static final String SEARCH_RECOMMEND = "search_recommend_result";

    /**
     * Set only by a keyboard search or Enter just before doSearch(). loadData() resets it on every
     * path, so an empty box falls back to the launch hint or ad only on an explicit submit, not
     * when the text is merely cleared.
     */
    private boolean isSearchByKeyboard = false;

    @OnClick({R.id.img_history_delete_history})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_history_delete_history:
                // Hides the section at once rather than reloading, since the stored history is
                // being wiped anyway.
                llHistory.setVisibility(View.GONE);
                OnePreference.getInstance(ctx).clearCommoditySearchHistory();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Default detail source for goods opened from this screen; the item click listener in
        // initAdapter overwrites it with goodSource.
        AppConfig.Companion.getInstance().put("goods_detail_source", "search");
        initToolbar();
        initRecyclerView();
        // At this point the box is empty and isSearchByKeyboard is false, so the first load shows
        // the keyword and history panel.
        loadData();
    }

    private void initRecyclerView() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvHistory.setLayoutManager(flexboxLayoutManager);
        // Setting the chip text fires afterTextChanged with non-empty text, which only shows the
        // clear button; the search itself comes from the doSearch() call that follows.
        mHistoryAdapter = new ShopSearchHistoryAdapter(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                etSearch.setText(s);
                doSearch();
            }
        });
        rvHistory.setAdapter(mHistoryAdapter);

        FlexboxLayoutManager recommendFlexboxLayoutManager = new FlexboxLayoutManager(this);
        recommendFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recommendFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recommendFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvRecommend.setLayoutManager(recommendFlexboxLayoutManager);
        mRecommendAdapter = new ShopSearchHistoryAdapter(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                etSearch.setText(s);
                doSearch();
            }
        });
        rvRecommend.setAdapter(mRecommendAdapter);
    }

    private void doSearch() {
        // Paging restarts at page 1 and old items are dropped first, so a new query never appends
        // to the previous query's results.
        mCurrentPage = 1;
        getItems().clear();
        getAdapterWrapper().notifyDataSetChanged();
        loadData();
    }

    private void initToolbar() {
        View actionBar = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = (EditText) actionBar.findViewById(R.id.et_search);
        viewClear = actionBar.findViewById(R.id.view_clear);
        View viewCancel = actionBar.findViewById(R.id.tv_search_cancel);

        mHotSearchGoodName = getIntent().getStringExtra(HOT_SEARCH_GOOD_NAME);
        mRecommendSearch = (ShopSearchApiResult) getIntent().getSerializableExtra(SEARCH_RECOMMEND);
        // Hint priority: launch hot-search name, then the recommended ad title, then a default
        // prompt. Only the hint is set; the box text stays empty.
        if (!TextUtils.isEmpty(mHotSearchGoodName)) {
            etSearch.setHint(mHotSearchGoodName);
        } else if (mRecommendSearch != null) {
            etSearch.setHint(mRecommendSearch.getAd().getTitle());
        } else {
            etSearch.setHint("输入商品名称");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionBar, layoutParams);

        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                etSearch.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box in any way (clear button, back press, user deletion) runs
                // doSearch(), which with an empty query switches back to the keyword and history
                // panel.
                boolean hasText = !TextUtils.isEmpty(s.toString());
                viewClear.setVisibility(hasText ? View.VISIBLE : View.GONE);
                if (!hasText) {
                    doSearch();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key-down. The listener returns
                // true for every action, so other editor actions are consumed as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    isSearchByKeyboard = true;
                    doSearch();
                }
                return true;
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        mQueryString = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mQueryString)) {
            // A typed query wins, so any pending keyboard-submit fallback is discarded.
            isSearchByKeyboard = false;
            llRecommendAndHistory.setVisibility(View.GONE);
            getRefreshLayout().setVisibility(View.VISIBLE);
            requestData();
        } else {
            if (isSearchByKeyboard && !TextUtils.isEmpty(mHotSearchGoodName)) {
                // The cursor is placed at the end of the filled-in name. The setText here fires
                // the watcher with text, so no second search is started.
                etSearch.setText(mHotSearchGoodName);
                etSearch.setSelection(mHotSearchGoodName.length());
                mQueryString = mHotSearchGoodName;
                llRecommendAndHistory.setVisibility(View.GONE);
                getRefreshLayout().setVisibility(View.VISIBLE);
                requestData();
            } else if (isSearchByKeyboard && mRecommendSearch != null) {
                // Empty submit with a recommended ad: the ad visit is recorded under the ad id
                // with type "advertisement". handleExhibit runs in doOnSubscribe, so it opens the
                // ad's showcase as soon as the request is subscribed, whatever the visit result;
                // request errors go to HttpErrorConsumer.
                OneRepository.INSTANCE.visit(mRecommendSearch.getAd().getId(), "advertisement")
                        .compose(bindToLifecycle())
                        .doOnSubscribe(disposable -> {
                            Helper.showLog("访问点击发送前：" + mRecommendSearch.getAd().getShowcase());
                            ShopUtils.handleExhibit(activity, mRecommendSearch.getAd().getShowcase());
                        })
                        .subscribe(visitResult -> {
                        }, new HttpErrorConsumer());
            } else {
                // No query and no fallback: hide the results and show the panel, refreshing both
                // sections.
                getRefreshLayout().setVisibility(View.GONE);
                llRecommendAndHistory.setVisibility(View.VISIBLE);
                loadRecommendData();
                loadHistoryData();
            }
            isSearchByKeyboard = false;
        }
    }

    private void loadRecommendData() {
        ShopApi.getGoodsHotSearch(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                try {
                    // "keywords" is parsed as a JSON array of strings. An empty or missing list
                    // hides the section, and a parse failure is only logged, leaving the section
                    // as it was.
                    String json = response.optString("keywords");
                    List<String> arr = JSON.parseArray(json, String.class);
                    if (!DataUtils.isEmpty(arr)) {
                        llRecommend.setVisibility(View.VISIBLE);
                        mRecommendAdapter.setHistoryList(arr);
                    } else {
                        llRecommend.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void loadHistoryData() {
        // History is read with the same limit of 5 used when saving and is stored as one string
        // joined by SEPARATOR. For example, "a##b##c" becomes [a, b, c], then [c, b, a] after the
        // reverse.
        String history = SearchHistoryUtils.getSearchHistoryData(ctx, 5);
        if (TextUtils.isEmpty(history)) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            List<String> searchArray = Arrays.asList(history.split(SEPARATOR));
            if (mHistoryList != null) {
                mHistoryList.clear();
                mHistoryList.addAll(searchArray);
                Collections.reverse(mHistoryList);
            }
            initHistory();
        }
    }

    private void initHistory() {
        if (mHistoryList == null) {
            return;
        }
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setHistoryList(mHistoryList);
        }
    }

    @Override
    protected RecyclerView.LayoutManager provideLayoutManager() {
        // Two-column product grid with 8dp spacing from the item decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        getRecyclerView().addItemDecoration(
                new CategoryLinSpacingItemDecorationV2(ViewUtils.dip2px(this, 8f)));
        return layoutManager;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Drops the no-goods tip header left by an earlier load, so it is present only when this
        // page sets it again.
        if (mAdapterWrapper.getHeaderView() != null) {
            mAdapterWrapper.removeHeaderView();
        }
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // With no query, the loading view is reset and the method returns without calling
                // the API or emitting a page.
                if (TextUtils.isEmpty(mQueryString)) {
                    resetLoadingView();
                    return;
                }

                // Tracking fires for every page requested, not only the first.
                SensorsUtils.store_search(mQueryString);
                getRefreshLayout().setRefreshing(true);
                ShopApi.getGoodsSearch(mQueryString, page, activity, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        if (response == null) {
                            return;
                        }

                        List<Product> list = FastJsonUtils.parseList(response.optString("goods_list"), Product.class);

                        DataWithPage temp = new DataWithPage();
                        temp.dataList = new Items();
                        if (!DataUtils.isEmpty(list)) {
                            goodSource = "search_result";
                            // Any page that has goods keeps paging open; paging ends at the first
                            // page that comes back without goods. Only a query that found goods is
                            // saved to history, capped at 5 entries.
                            temp.totalPage = Integer.MAX_VALUE;
                            temp.dataList.addAll(list);
                            SearchHistoryUtils.saveSearchHistory(activity, 5, mQueryString);
                        } else {
                            // No goods ends paging after this page. On the first page, any
                            // recommends are shown under the tip header and tagged as "search_recommend".
                            temp.totalPage = 1;
                            String result = response.optString("recommends");
                            List<Product> recommends = FastJsonUtils.parseList(result, Product.class);
                            if (page == 1 && !DataUtils.isEmpty(recommends)) {
                                goodSource = "search_recommend";
                                mAdapterWrapper.setHeaderView(getGoodsHeadView());
                                temp.dataList.addAll(recommends);
                            }
                        }
                        // The request can finish after the lifecycle has unsubscribed, so each
                        // emission is guarded.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(temp);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        // Runs after each page request finishes, hiding the keyboard and logging
                        // the search-finished event.
                        KeyBoardUtils.hideSoftInput(activity);
                        MobclickAgent.onEvent(ctx, "finish_store_goods_search");
                    }
                });
            }
        });
    }

    private View getGoodsHeadView() {
        return LayoutInflater.from(this).inflate(R.layout.item_shop_no_goods_tip, null);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapter, MultiTypeAdapter multiTypeAdapter) {
        // A product tap copies the goodSource of the most recently loaded page, "search_result" or
        // "search_recommend", into AppConfig before the detail page reads it.
        multiTypeAdapter.register(Product.class, new ShopCategoryViewBinder(new SearchGoodsClickListener() {
            @Override
            public void onItemClick() {
                if (!TextUtils.isEmpty(goodSource)) {
                    AppConfig.Companion.getInstance().put("goods_detail_source", goodSource);
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        try {
            // Back with text in the box clears it, and the watcher then returns to the panel. Only
            // a back press with an empty box leaves the screen.
            if (TextUtil.isEmpty(etSearch.getText().toString())) {
                super.onBackPressed();
            } else {
                etSearch.setText("");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts as "search_result" and is overwritten each time a page loads goods or
     * recommendations.
     */
    private String goodSource = "search_result";
    private static final String SEPARATOR = "##";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the search screen with a hot-search name used as the hint and as the empty-submit
     * query. A null context is ignored.
     */
    public static void comeOnBaby(Context context, String hotSearchName) {
        if (context == null) return;
        Intent intent = new Intent(context, SearchCommodityActivity.class);
        intent.putExtra(HOT_SEARCH_GOOD_NAME, hotSearchName);
        context.startActivity(intent);
    }

    /**
     * Starts the search screen with a recommendation whose ad title becomes the hint and whose ad
     * is opened on an empty submit.
     */
    public static void comeOnBaby(Context context, ShopSearchApiResult result) {
        if (context == null) return;
        Intent intent = new Intent(context, SearchCommodityActivity.class);
        intent.putExtra(SEARCH_RECOMMEND, result);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        // The layout must contain every id bound in SearchCommodityActivity_ViewBinding.
        return R.layout.activity_search_commodity;
    }

}
