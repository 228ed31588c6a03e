/*
 * Base screen for paged lists: a swipe-to-refresh layout around a RecyclerView, whose
 * MultiTypeAdapter is wrapped in a LoadMoreRcvAdapterWrapper that adds header and footer.
 * Subclasses provide loadData(page) and register their item binders in initAdapter. Pull to
 * refresh resets the list to page 1, and scrolling to the end asks for the next page. Each
 * response goes through processData, which updates mTotalPage, sets the footer state, and either
 * replaces the items (page 1) or appends them. A failed request steps the page back so that the
 * next load-more asks for the same page again.
 */
package com.veldatia.one.app.common.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;
import com.belnofen.common_library.base.GestureActivity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class RecyclerViewActivity extends GestureActivity {

    private RecyclerView                mRecyclerView;
    private OnRcvLoadMoreListener       mLoadMoreListener;
    private RecyclerView.LayoutManager  mLayoutManager;
    protected VerticalSwipeRefreshLayout mRefreshLayout;
    protected LoadMoreRcvAdapterWrapper  mAdapterWrapper;

    /**
     * Page to request next, counted from 1. It is advanced before a load-more request and stepped
     * back if that request fails.
     */
    public int mCurrentPage = 1;
    /**
     * Starts at 2 so that a load-more is allowed before the first response has set the real total.
     */
    private int mTotalPage  = 2;

    private Items                            mItems = new Items();
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView looks up the views, and initView must finish before
        // requestData uses mRecyclerView and mAdapterWrapper.
        setContentView(provideContentView());
        initView();
        requestData();
    }

    /**
     * 获取 RecyclerView 布局
     */
    protected int provideContentView() {
        return com.veldatia.one.R.layout.activity_recycleview;
    }

    protected void initView() {
        // A subclass can supply its own views through the find hooks; if a hook returns null, the
        // default layout ids are used.
        if (findVerticalSwipeRefreshLayout() == null) {
            mRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        } else {
            mRefreshLayout = findVerticalSwipeRefreshLayout();
        }
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, com.veldatia.one.R.color
                .primary_green_color));

        if (findRecyclerView() == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        } else {
            mRecyclerView = findRecyclerView();
        }

        mRecyclerView.setLayoutManager(getLayoutManager());

        // getAdapterWrapper builds the wrapper from multiTypeAdapter and getLayoutManager(), so
        // the layout manager is always created first.
        mAdapterWrapper = getAdapterWrapper();
        mAdapterWrapper.setFooterShow(isMultiPage());
        multiTypeAdapter.setItems(mItems);

        mRecyclerView.setAdapter(mAdapterWrapper);

        initAdapter(mAdapterWrapper, multiTypeAdapter);
        // add item view , 子类不需要复写
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());

        //isRefreshing=true时，实现首次自动刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Only shows the spinner; setRefreshing does not call the OnRefreshListener, so
                // the first load comes from requestData in onCreate.
                mRefreshLayout.setRefreshing(true);
            }
        });

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mAdapterWrapper.setFooterShow(isMultiPage());

                requestData();
            }
        });

        if (isMultiPage()) {
            //上拉加载
            mRecyclerView.addOnScrollListener(mLoadMoreListener = new OnRcvLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // Example: on page 2 of 3 with the footer not in NO_MORE, the page becomes 3
                    // and is requested. On page 3 of 3, nothing happens.
                    if (mCurrentPage < mTotalPage && !LoadMoreUIHandle.LoadStatus.NO_MORE.equals(mAdapterWrapper.getStatus())) {
                        mCurrentPage++;
                    } else {
                        return;
                    }
                    mAdapterWrapper.setFooterShow(isMultiPage());
                    mAdapterWrapper.load();
                    requestData();
                }
            });
        }
    }

    /**
     * 请求列表数据
     */
    protected void requestData() {
        // Undoes the freeze that processData applies for the empty state, so a refresh can scroll
        // again.
        mRecyclerView.setLayoutFrozen(false);

        loadData(mCurrentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataWithPage>() {
                    @Override
                    public void call(DataWithPage dataWithPage) {
                        processData(dataWithPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Stepping back lets the next onLoadMore retry the same page. Page 1 is
                        // never stepped back.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;//失败时候page--
                        }
                        mAdapterWrapper.loadFail();
                        resetLoadingView();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // The spinner and the load-more listener are reset on both completion and
                        // error, never only on one of them.
                        resetLoadingView();
                    }
                });
    }

    private void processData(DataWithPage dataWithPage) {
        // Responses that arrive after the activity has started finishing are dropped.
        if (dataWithPage == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        mTotalPage = dataWithPage.totalPage;

        // 首页为空
        if (mCurrentPage == 1 && DataUtils.isEmpty(dataWithPage.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            // disable the scroll when the layout is empty
            mRecyclerView.setLayoutFrozen(true);
            return;
        }
        // Fewer than 10 items counts as the last page even if totalPage says otherwise. The count
        // uses the unfiltered originList when present, so filtering does not end paging early.
        // Example: page 1 of 3 with 20 items gives load(); page 1 of 3 with 8 items, or page 3 of
        // 3, gives noMore().
        boolean smallData = dataWithPage.originList != null ? dataWithPage.originList.size() < 10 : dataWithPage.dataList.size() < 10;
        if (mCurrentPage != mTotalPage && !smallData) {
            mAdapterWrapper.load();
        } else {
            mAdapterWrapper.noMore();
        }

        // The footer state is set first, so an empty later page still shows "no more" or "load".
        if (dataWithPage.dataList.size() == 0) {
            return;
        }

        Items processedItems = filterData(dataWithPage.dataList);
        if (DataUtils.isEmpty(processedItems)) {
            return;
        }
        // A fresh page 1, whether the first load or a refresh, replaces everything that was listed
        // before.
        if (mCurrentPage == 1) {
            mItems.clear();
        }

        mItems.addAll(processedItems);
        //需要增加的item个数大于了原本的processItems个数，则需要刷新和添加动画
        if (mItems.size() > processedItems.size()) {
            mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.getHeaderCount() + mItems.size() - processedItems.size(), processedItems.size());
        } else {
            mAdapterWrapper.notifyDataSetChanged();
        }
    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is hidden after a 200 ms delay instead of at once.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        if (mLoadMoreListener != null) {
            // Tells the scroll listener the load has finished.
            mLoadMoreListener.loadComplete();
        }
    }

    // ----------------------------------- 子类实现 ----------------------------------------------//

    protected abstract Observable<DataWithPage> loadData(int page);

    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter);

    // ---------------------------------- 子类可复写 ---------------------------------------------//

    protected boolean isMultiPage(){
        // Returning false hides the footer and adds no load-more scroll listener, so only page 1
        // is ever requested.
        return true;
    }

    /**
     * May drop or change items. If it returns an empty list, that page adds nothing, though the
     * footer state was already updated from the raw counts.
     */
    protected Items filterData(Items items) {
        return items;
    }

    protected RecyclerView findRecyclerView() {
        return null;
    }

    protected VerticalSwipeRefreshLayout findVerticalSwipeRefreshLayout() {
        return null;
    }

    /**
     * provide the ViewBinder of Empty View.
     */
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder();
    }

    /**
     * 提供 LayoutManager，复写可实现 自定义
     */
    protected RecyclerView.LayoutManager provideLayoutManager() {
        LinearLayoutManager safeLayoutManager = new SafeLinearLayoutManager(this);
        safeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return safeLayoutManager;
    }

    // ---------------------------------- getter & setter ----------------------------------------//

    protected final RecyclerView.LayoutManager getLayoutManager() {
        // Created once. Later calls, including the one from getAdapterWrapper, get the same
        // instance.
        if (mLayoutManager == null) {
            mLayoutManager = provideLayoutManager();
            if (mLayoutManager instanceof GridLayoutManager) {
                final int size = ((GridLayoutManager) mLayoutManager).getSpanCount();
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (DataUtils.isEmpty(mItems)) {
                            return 1;
                        }
                        // The empty view takes the full width of the grid. Example: with span
                        // count 2, every position spans 2 while mItems[0] is an EmptyViewModel,
                        // and 1 otherwise.
                        return !(mItems.get(0) instanceof EmptyViewModel) ? 1 : size;
                    }
                });
            }
        }
        return mLayoutManager;
    }

    protected final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected final VerticalSwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected final Items getItems() {
        return mItems;
    }

    protected final MultiTypeAdapter getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    protected final LoadMoreRcvAdapterWrapper getAdapterWrapper() {
        // Lazily created on first call, so it can be used before initView assigns mAdapterWrapper.
        if (mAdapterWrapper == null) {
            mAdapterWrapper = new LoadMoreRcvAdapterWrapper(multiTypeAdapter, this, getLayoutManager());
        }
        return mAdapterWrapper;
    }

    /**
     * 多页数据包装
     */
    public class DataWithPage {
        /**
         * Copied into mTotalPage on each response, and compared with mCurrentPage to choose
         * between load() and noMore().
         */
        public int   totalPage;
        public Items dataList; // 过滤后数据
        /**
         * When null, the page-size check falls back to dataList.
         */
        public Items originList; // 最原始数据
    }

}
