/*
 * Base activity that shows a paged list in a RecyclerView inside a pull-to-refresh layout, with a
 * load-more footer from LoadMoreRcvAdapterWrapper wrapped around a MultiTypeAdapter. Subclasses
 * register item binders in initAdapter and return each page as an Observable from loadData, and
 * onCreate builds the views and then requests page 1. Pull-to-refresh resets to page 1, and
 * scrolling toward the end raises mCurrentPage and requests again, so mCurrentPage, mTotalPage and
 * the shared mItems list are the state every path reads. Results arrive on the main thread in
 * processData, which replaces or appends items, sets the footer state and shows an EmptyViewModel
 * row when the first page is empty.
 */
package com.veldatia.core.app;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.core.R;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseRecyclerViewActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    protected VerticalSwipeRefreshLayout mRefreshLayout;
    private LoadMoreRcvAdapterWrapper mAdapterWrapper;

    /**
     * Single list backing the adapter: page 1 replaces its contents, later pages append, and the
     * grid span lookup reads it to detect the empty state.
     */
    private Items mItems;
    private MultiTypeAdapter multiTypeAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * 当前页数
     */
    protected int mCurrentPage = 1;
    /**
     * 总页数
     */
    private int mTotalPage = 2;
    /**
     * Assigned only when isMultiPage() is true; otherwise it stays null and resetLoadingView skips
     * it.
     */
    private OnRcvLoadMoreListener mLoadMoreListener;


    /**
     * Items and adapter are created at construction, so subclasses can reach them through getItems
     * and getMultiTypeAdapter before the views exist.
     */
    public BaseRecyclerViewActivity() {
        mItems = new Items();
        multiTypeAdapter = new MultiTypeAdapter();
    }

    /**
     * 提供初始化的 Adapter，完成所有 register 操作
     *
     * @param wrapper 根据需求显示不同的上拉加载下拉刷新样式
     * @param adapter multi adapter
     */
    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter);

    /**
     * 是否自动加载分页数据
     * 默认支持分页，子类可以通过重写该方法来关闭
     *
     * @return 是否自动加载分页数据
     */
    protected boolean isMultiPage() {
        return true;
    }

    /**
     * 滚动时会自动调用该方法完成分页数据加载
     *
     * @param page 分页页数，1 开始
     * @return 数据 Observable
     */
    protected abstract Observable<DataWithPage> loadData(int page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // requestData because requestData uses mRecyclerView and the adapter wrapper.
        setContentView(provideContentView());
        initView();
        requestData();
    }

    protected void initView() {
        mRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.core_main_color));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // getLayoutManager caches its result, so the wrapper built next receives this same
        // instance.
        mRecyclerView.setLayoutManager(getLayoutManager());

        mAdapterWrapper = getAdapterWrapper();
        mAdapterWrapper.setFooterShow(isMultiPage());
        multiTypeAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapterWrapper);
        initAdapter(mAdapterWrapper, multiTypeAdapter);

        // Registered after initAdapter, so this empty-row registration comes after the subclass's
        // own.
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());

        // Queued with post, so the spinner is switched on after the current onCreate pass rather
        // than during it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and turns the footer back on, since an empty
                // first page turns it off.
                mCurrentPage = 1;
                mAdapterWrapper.setFooterShow(isMultiPage());
                requestData();
            }
        });
        if (isMultiPage()) {
            mRecyclerView.addOnScrollListener(mLoadMoreListener = new OnRcvLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // mTotalPage starts at 2, so page 1 passes this test before any response;
                    // afterwards it holds the server's count. The page is raised before the
                    // request and lowered by the error handler, e.g. with total 3, page 2 becomes
                    // 3, and a failure puts it back to 2.
                    if (mCurrentPage < mTotalPage) {
                        if (!(LoadMoreUIHandle.LoadStatus.NO_MORE.equals(mAdapterWrapper.getStatus()))) {
                            mCurrentPage++;
                            mAdapterWrapper.setFooterShow(isMultiPage());
                            mAdapterWrapper.load();
                            requestData();
                        }
                    }
                }
            });
        }
    }

    protected void requestData() {
        // Undoes the freeze that processData applies when the first page is empty.
        mRecyclerView.setLayoutFrozen(false);
        loadData(mCurrentPage).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DataWithPage>() {
            @Override
            public void call(DataWithPage dataWithPage) {
                processData(dataWithPage);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // Rolls back the increment made by onLoadMore so the same page is requested next
                // time; page 1 is never reduced.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                mAdapterWrapper.loadFail();
                resetLoadingView();
            }
        }, new Action0() {
            @Override
            public void call() {
                // Only completion and error hide the loading views; a delivered page alone does
                // not.
                resetLoadingView();
            }
        });
    }

    @SuppressWarnings("Duplicates")
    private void processData(DataWithPage page) {
        if (page == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        mTotalPage = page.totalPage;
        // An empty first page replaces the list with one EmptyViewModel row, hides the footer and
        // freezes the layout; the next requestData unfreezes it.
        if (mCurrentPage == 1 && DataUtils.isEmpty(page.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            mRecyclerView.setLayoutFrozen(true);
            return;
        }
        boolean isNotFull;
        // Fullness is judged on the unfiltered originList when supplied, so filterData cannot make
        // a full page look like the last one. With fewer than 10 items, e.g. 8, the footer shows
        // no-more even if totalPage is larger.
        if (page.originList != null) {
            isNotFull = page.originList.size() < 10;
        } else {
            isNotFull = page.dataList.size() < 10;
        }
        if (mCurrentPage == mTotalPage || isNotFull) {
            mAdapterWrapper.noMore();
        } else {
            mAdapterWrapper.load();
        }
        // The footer state is set before these early returns, so an empty later page still ends in
        // no-more or load.
        if (page.dataList.size() == 0) {
            return;
        }
        Items filterItems = filterData(page.dataList);
        if (DataUtils.isEmpty(filterItems)) {
            return;
        }
        if (mCurrentPage == 1) {
            mItems.clear();
        }
        mItems.addAll(filterItems);
        // If items existed before this page, only the new range is announced: e.g. 1 header, 20
        // old items and 10 new give an insert of 10 rows at position 21. On page 1 the list was
        // just cleared, so the sizes match and the whole set is refreshed.
        if (mItems.size() > filterItems.size()) {
            mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.getHeaderCount() + mItems.size() - filterItems.size(), filterItems.size());
        } else {
            mAdapterWrapper.notifyDataSetChanged();
        }
    }


    /**
     * 对加载的数据进行二次过滤处理如去重等
     * 默认不处理
     *
     * @param originItems 数据源
     * @return 处理后的数据源
     */
    protected Items filterData(Items originItems) {
        return originItems;
    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is hidden 200 ms later through the view's message queue rather than at
            // once.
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

    final protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = provideLayoutManager();
            if (mLayoutManager instanceof GridLayoutManager) {
                // The span count is read once here. While the first item is an EmptyViewModel,
                // every position fills the whole row, e.g. 3 with three spans; otherwise each item
                // takes 1 span.
                final int size = ((GridLayoutManager) mLayoutManager).getSpanCount();
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (!DataUtils.isEmpty(mItems) && (mItems.get(0) instanceof EmptyViewModel)) {
                            return size;
                        }
                        return 1;
                    }
                });
            }
        }
        return mLayoutManager;
    }

    final protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    final protected VerticalSwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    final protected Items getItems() {
        return mItems;
    }

    final protected MultiTypeAdapter getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    final protected LoadMoreRcvAdapterWrapper getAdapterWrapper() {
        if (mAdapterWrapper == null) {
            // Wraps the shared MultiTypeAdapter with the cached layout manager and is created at
            // most once.
            mAdapterWrapper = new LoadMoreRcvAdapterWrapper(multiTypeAdapter, this, getLayoutManager());
        }
        return mAdapterWrapper;
    }


    protected RecyclerView.LayoutManager provideLayoutManager() {
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder();
    }

    protected int provideContentView() {
        // A replacement layout must still contain swipe_refresh_layout as a
        // VerticalSwipeRefreshLayout and recyclerView, which initView looks up and casts.
        return R.layout.base_activity_recycleview;
    }

    /**
     * Inner non-static class, so instances need an enclosing activity. dataList holds the rows to
     * show, originList is optional and used only for the fullness check, and totalPage overwrites
     * mTotalPage on each response.
     */
    public class DataWithPage {

        public Items dataList;
        public Items originList;
        public int totalPage;

    }
}
