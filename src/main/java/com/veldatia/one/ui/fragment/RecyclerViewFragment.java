/*
 * Base fragment for a paged list that pulls one page at a time from the subclass's loadData and
 * shows it in a RecyclerView. The list is wrapped in a load-more footer adapter and sits inside a
 * swipe-to-refresh layout. The first visible moment, a pull to refresh or refresh() resets to page
 * 1, and scrolling to the end moves to the next page while mTotalPage allows. Every request goes
 * through requestData, whose result lands in processData. Pages are appended to the shared mItems
 * list, page 1 replaces it, and an empty first page becomes a single EmptyViewModel placeholder.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;
import com.belnofen.common_library.base.LazyInitFragment;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 列表加载数据的Fragment
 */
public abstract class RecyclerViewFragment extends LazyInitFragment {
    /**
     * Pages are numbered from 1, and mCurrentPage always names the page being requested or last
     * received.
     */
    protected int                        mCurrentPage      = 1;
    protected LoadMoreRcvAdapterWrapper mAdapterWrapper;
    private   RecyclerView               mRecyclerView;
    private   VerticalSwipeRefreshLayout mRefreshLayout;
    private   Items                      mItems            = new Items();
    private   MultiTypeAdapter           multiTypeAdapter  = new MultiTypeAdapter();
    private   OnRcvLoadMoreListener      mLoadMoreListener;
    /**
     * 总页数
     */
    private   int                        mTotalPage        = 2;

    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
                                        MultiTypeAdapter multiTypeAdapter);

    protected boolean isMultiPage() {
        return true;
    }

    protected abstract Observable<DataWithPage> loadData(int page);

    protected int provideContentView() {
        return com.veldatia.one.R.layout.fragment_recyclerview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentView(), container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Setting the spinner is posted so it runs after the layout pass, then the first page is
        // requested.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        requestData();
    }

    public void refresh() {
        // Unlike the pull-to-refresh path, this does not reset the footer visibility.
        mCurrentPage = 1;
        requestData();
    }

    protected void initView(View rootView) {
        mRefreshLayout = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(AppResourcesManager.INSTANCE.getThemeColor());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The layout manager must be set before getAdapterWrapper, because the wrapper is built
        // with mRecyclerView.getLayoutManager().
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapterWrapper = getAdapterWrapper();
        mAdapterWrapper.setFooterShow(isMultiPage());
        multiTypeAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapterWrapper);
        // Subclasses register their item binders here, after the item list is attached; the
        // EmptyViewModel binder is registered after them.
        initAdapter(mAdapterWrapper, multiTypeAdapter);
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mAdapterWrapper.setFooterShow(isMultiPage());
                requestData();
            }
        });
        if (isMultiPage()) {
            mRecyclerView.addOnScrollListener(
                    mLoadMoreListener = new OnRcvLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Stops when the last known page is reached or the footer already says
                            // there is no more; otherwise it moves the page forward before
                            // requesting it.
                            if (mCurrentPage >= mTotalPage ||
                                    LoadMoreUIHandle.LoadStatus.NO_MORE.equals(mAdapterWrapper.getStatus())) {
                                return;
                            }
                            mCurrentPage++;
                            mAdapterWrapper.setFooterShow(isMultiPage());
                            mAdapterWrapper.load();
                            requestData();
                        }
                    });
        }
    }

    protected final void requestData() {
        if (mRecyclerView != null) {
            // Unfreezes the layout, because an empty first page freezes it in processData.
            mRecyclerView.setLayoutFrozen(false);
        }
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
                        // Undo the increment made by onLoadMore so the failed page is requested
                        // again next time. Page 1 is never stepped back.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        mAdapterWrapper.loadFail();
                        resetLoadingView();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs when the stream completes; the error path resets the loading view
                        // itself.
                        resetLoadingView();
                    }
                });
    }

    private void processData(DataWithPage dataWithPage) {
        // Drops the result when it is null or when the fragment no longer has a live activity, so
        // views are never touched after it is gone.
        if (dataWithPage == null) {
            return;
        }
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mTotalPage = dataWithPage.totalPage;
        // An empty first page replaces everything with one EmptyViewModel, hides the footer and
        // freezes the layout so the placeholder cannot be scrolled.
        if (mCurrentPage == 1 && DataUtils.isEmpty(dataWithPage.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            mRecyclerView.setLayoutFrozen(true);
            return;
        }
        // The footer switches to no-more on the last page or on a short page; for example page 3
        // of 5 with 7 items counts as the end, because fewer than 10 items came back.
        if (mCurrentPage == mTotalPage || dataWithPage.dataList.size() < 10) {
            mAdapterWrapper.noMore();
        } else {
            mAdapterWrapper.load();
        }
        // Returns after the footer update, so an empty later page still ends loading.
        if (dataWithPage.dataList.size() == 0) {
            return;
        }
        Items filteredList = filterData(dataWithPage.dataList);
        if (DataUtils.isEmpty(filteredList)) {
            return;
        }
        // 第一页时清除已有数据后重新填充
        if (mCurrentPage == 1) {
            mItems.clear();
        }
        mItems.addAll(filteredList);
        // Items that were already present mean an append, so only the new range is inserted; with
        // 1 header, 20 old items and 10 new ones, the insert starts at 21 and covers 10. On page 1
        // the list was cleared, so both sizes match and the whole list is redrawn.
        if (mItems.size() > filteredList.size()) {
            try {
                mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.getHeaderCount() + mItems.size() - filteredList.size(), filteredList.size());
            } catch (Exception e) {
                // 忽略刷新失败
            }
        } else {
            mAdapterWrapper.notifyDataSetChanged();
        }
    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is hidden after a 200 ms delay rather than at once.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        if (mLoadMoreListener != null) {
            // Tells the load-more listener that the current load has finished.
            mLoadMoreListener.loadComplete();
        }
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        final RecyclerView.LayoutManager layoutManager = provideLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final int size = gridLayoutManager.getSpanCount();
            // In a grid, an EmptyViewModel first item makes each position span all columns, so
            // with 3 columns the placeholder spans 3; normal items take one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (!DataUtils.isEmpty(mItems) && mItems.get(0) instanceof EmptyViewModel) {
                        return size;
                    }
                    return 1;
                }
            });
        }
        return layoutManager;
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected final VerticalSwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected final Items getItems() {
        return mItems;
    }

    protected final MultiTypeAdapter getMultiTypeAdapter() {
        return this.multiTypeAdapter;
    }

    protected final LoadMoreRcvAdapterWrapper getAdapterWrapper() {
        // The wrapper is created on first use only, and it needs mRecyclerView to already have its
        // layout manager.
        if (mAdapterWrapper == null) {
            mAdapterWrapper = new LoadMoreRcvAdapterWrapper(multiTypeAdapter, getContext(),
                    mRecyclerView.getLayoutManager());
        }
        return mAdapterWrapper;
    }

    protected RecyclerView.LayoutManager provideLayoutManager() {
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder();
    }

    /**
     * Subclasses can remove or reshape items; an empty result leaves the list and its adapter
     * untouched.
     */
    protected Items filterData(Items items) {
        return items;
    }


    /**
     * Carries one page of items plus the total page count, which processData copies into
     * mTotalPage on each response.
     */
    public class DataWithPage {
        public Items dataList;
        public int   totalPage;
    }
}
