/*
 * Abstract list screen that shows paged data in a reversed, bottom-anchored layout, where the pull
 * gesture fetches the next page instead of reloading. onCreate builds the views and then calls
 * requestData. requestData subscribes to the subclass's loadData(page) on the main thread and
 * passes each result to processData, which fills the shared mItems list behind the
 * MultiTypeAdapter wrapped by LoadMoreRcvAdapterWrapper2. Subclasses must supply loadData and
 * initAdapter, and may override the layout manager, the empty-state binder and the filter.
 * mCurrentPage rises by one on each pull and steps back when a request fails.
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
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper2;
import com.veldatia.core.app.BaseActivity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 倒序布局的列表页，下拉时加载下一页
 *
 * @see RecyclerViewActivityV2
 */
public abstract class RecyclerViewActivity3 extends BaseActivity {

    /**
     * Page number passed to loadData; starts at 1 and rises by one on each pull, so pages arrive
     * in order 1, 2, 3.
     */
    protected int mCurrentPage = 1;
    protected VerticalSwipeRefreshLayout mRefreshLayout;
    private LoadMoreRcvAdapterWrapper2 mAdapterWrapper;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private OnRcvLoadMoreListener mLoadMoreListener;
    /**
     * Overwritten from every response before processData compares it with mCurrentPage.
     */
    private int mTotalPage = 2;
    /**
     * Single backing list, handed to multiTypeAdapter in initView and read by the grid span
     * lookup; page 1 replaces its contents and later pages append.
     */
    private Items mItems = new Items();
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the swipe_refresh_layout and recyclerView ids that initView
        // looks up.
        setContentView(provideContentView());
        initView();
        // Must follow initView, because requestData uses mRecyclerView and processData uses the
        // adapter wrapper.
        requestData();
    }

    protected int provideContentView() {
        return com.veldatia.one.R.layout.activity_recycleview;
    }

    protected void initView() {
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout
                .setColorSchemeColors(ContextCompat.getColor(this, com.veldatia.one.R.color.primary_green_color));

        mRecyclerView = findViewById(R.id.recyclerView);
        // getLayoutManager caches its result, so the wrapper built in getAdapterWrapper gets this
        // same instance.
        RecyclerView.LayoutManager layoutmanager = getLayoutManager();
        // Reverse layout puts item 0 at the bottom, so pages appended to mItems show above earlier
        // ones; stack-from-end is skipped for grids because GridLayoutManager rejects it with an
        // exception.
        if (layoutmanager instanceof LinearLayoutManager) {
            if (!(layoutmanager instanceof GridLayoutManager)) {
                ((LinearLayoutManager) layoutmanager).setStackFromEnd(true);
            }
            ((LinearLayoutManager) layoutmanager).setReverseLayout(true);
        }
        mRecyclerView.setLayoutManager(layoutmanager);
        mAdapterWrapper = getAdapterWrapper();
        // The footer stays hidden because further pages come from the pull gesture rather than
        // from scrolling to the end.
        mAdapterWrapper.setFooterShow(false);
        multiTypeAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapterWrapper);
        // Subclass binders are registered here, before the EmptyViewModel binder is added.
        initAdapter(mAdapterWrapper, multiTypeAdapter);
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());

        // Posted to the view's queue so the spinner turns on once the view is attached, covering
        // the first request started in onCreate.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        //设置下拉  加载下一页数据
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for the next page; the error handler in requestData steps it back
                // if the load fails.
                mCurrentPage++;
                mAdapterWrapper.setFooterShow(false);
                requestData();
            }
        });

    }

    protected void requestData() {
        // Undoes the freeze that processData applies after an empty first page.
        mRecyclerView.setLayoutFrozen(false);
        // Results are observed on the main thread because processData changes views.
        loadData(mCurrentPage).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataWithPage>() {
                    @Override
                    public void call(DataWithPage dataWithPage) {
                        processData(dataWithPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The page never drops below 1; for example, a failure on page 3 returns
                        // it to 2, so the next pull requests page 3 again.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        mAdapterWrapper.loadFail();
                        // Both the error and the completion handlers clear the spinner; a result
                        // alone does not.
                        resetLoadingView();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        resetLoadingView();
                    }
                });
    }

    private void processData(DataWithPage result) {
        if (result == null) {
            return;
        }
        // Results that arrive after the activity has started finishing are dropped.
        if (isFinishing()) {
            return;
        }
        mTotalPage = result.totalPage;
        // An empty first page replaces the list with one EmptyViewModel and freezes the layout so
        // the list cannot scroll.
        if (mCurrentPage == 1 && DataUtils.isEmpty(result.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            mRecyclerView.setLayoutFrozen(true);
            return;
        }
        // 不足一页（10条）视为没有更多
        boolean isNoMore = (result.originList != null ?
                result.originList.size() < 10 : result.dataList.size() < 10);

        // For example, page 2 of 5 with 10 raw items calls load(), while page 5 of 5, or any page
        // with 6 raw items, calls noMore().
        if (mCurrentPage != mTotalPage && !isNoMore) {
            mAdapterWrapper.load();
        } else {
            mAdapterWrapper.noMore();
        }
        // An empty later page has already updated the footer status and has nothing to insert.
        if (result.dataList.size() == 0) {
            return;
        }
        Items itemsList = filterData(result.dataList);
        if (DataUtils.isEmpty(itemsList)) {
            return;
        }
        if (mCurrentPage == 1) {
            mItems.clear();
        }
        mItems.addAll(itemsList);
        // When earlier items exist, only the new range is announced, starting after the headers;
        // with 10 old items, 0 headers and 10 new ones, mItems holds 20 and the range starts at 20
        // + 0 - 10 = 10. After a page 1 replacement the sizes are equal, so the whole set is
        // refreshed.
        if (mItems.size() > itemsList.size()) {
            mAdapterWrapper
                    .notifyItemRangeInserted(mItems.size() + mAdapterWrapper.getHeaderCount() - itemsList
                            .size(), itemsList.size());
        } else {
            mAdapterWrapper.notifyDataSetChanged();
        }
    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is hidden 200 ms later rather than at once.
            mRefreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadComplete();
        }
    }

    /**
     * 产生一个layoutManager
     *
     * @return LayoutManager
     */
    protected final RecyclerView.LayoutManager getLayoutManager() {
        // Built once from provideLayoutManager; the span lookup is installed only when the result
        // is a grid.
        if (mLayoutManager == null) {
            mLayoutManager = provideLayoutManager();
            if (mLayoutManager instanceof GridLayoutManager) {
                final int size = ((GridLayoutManager) mLayoutManager).getSpanCount();
                ((GridLayoutManager) mLayoutManager)
                        .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // While the first item is the EmptyViewModel, every position spans
                                // the full row width; otherwise each item takes one span.
                                if (!DataUtils.isEmpty(mItems) && (mItems.get(0) instanceof
                                        EmptyViewModel)) {
                                    return size;
                                } else {
                                    return 1;
                                }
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

    protected final LoadMoreRcvAdapterWrapper2 getAdapterWrapper() {
        if (mAdapterWrapper == null) {
            // Built lazily from multiTypeAdapter and the cached layout manager, so initView and
            // subclasses share one wrapper.
            mAdapterWrapper = new LoadMoreRcvAdapterWrapper2(multiTypeAdapter, this,
                    getLayoutManager());
        }
        return mAdapterWrapper;
    }

    /**
     * 产生一个layoutManager
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager provideLayoutManager() {
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 返回一个空状态的ViewBinder
     */
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder();
    }

    /**
     * 初始化adapter，把ViewBinder注册到adapter中
     */
    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper2 wrapperAdapter, MultiTypeAdapter
            multiTypeAdapter);

    /**
     * 过滤数据
     *
     * @return 可以过滤的数据
     */
    protected Items filterData(Items itemsList) {
        // Returns its input unchanged by default; an override that returns an empty list makes
        // processData stop before adding anything.
        return itemsList;
    }

    /**
     * 是否是分页加载
     *
     * @return true,如果是分页
     */
    protected boolean isMultiPage() {
        return true;
    }

    /**
     * 加载数据，子类实现
     *
     * @param page 页数
     * @return 结果
     */
    protected abstract Observable<DataWithPage> loadData(int page);

    /**
     * 分页数据
     */
    public class DataWithPage {

        /**
         * 已经过滤了的数据
         */
        public Items dataList;

        /**
         * 原始数据，用于判断是否加载完毕
         */
        public Items originList;

        /**
         * 总页数
         */
        public int totalPage;
    }

}
