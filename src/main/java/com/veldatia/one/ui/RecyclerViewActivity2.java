/*
 * Base activity for a pull-to-refresh list that loads data in pages. onCreate sets the layout,
 * builds the RecyclerView with a load-more wrapper around a MultiTypeAdapter, and then calls
 * requestData for page 1. requestData subscribes to the subclass's loadData and passes each result
 * to processData, which merges it into the shared mItems list and chooses the empty view, the "no
 * more" footer or the loading footer. A pull-to-refresh resets mCurrentPage to 1. Scrolling near
 * the end raises the page while it is below mTotalPage, and a failed request lowers it again.
 * Subclasses must supply initAdapter and loadData, and can override the protected hooks.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.one.ui.adapter.binder.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class RecyclerViewActivity2 extends GestureActivity {
    protected VerticalSwipeRefreshLayout mRefreshLayout;
    /**
     * The page index is 1-based. It is raised before a load-more request, lowered if that request
     * fails, and reset to 1 on refresh.
     */
    protected int                        mCurrentPage = 1;
    private   RecyclerView               mRecyclerView;
    private   RecyclerView.LayoutManager mLayoutManager;
    private   LoadMoreRcvAdapterWrapper  mAdapterWrapper;
    private   OnRcvLoadMoreListener      mLoadMoreListener;
    /**
     * Starts at 2 so that one load-more is allowed before any response supplies the real total.
     */
    private   int                        mTotalPage   = 2;

    /**
     * mItems backs multiTypeAdapter. A result for page 1 clears it, and later pages append to it.
     */
    private Items             mItems          = new Items();
    private MultiTypeAdapter  multiTypeAdapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the layout_refresh and recyclerview ids that initView looks up.
        setContentView(provideContentView());
        initView();
        requestData();
    }

    protected int provideContentView() {
        return R.layout.activity_recycleview;
    }

    protected void initView() {
        mRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.layout_refresh);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_green_color));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // getLayoutManager caches its instance, and getAdapterWrapper calls it too, so the
        // RecyclerView and the wrapper share one layout manager.
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapterWrapper = getAdapterWrapper();
        mAdapterWrapper.setFooterShow(isShowFoot());
        multiTypeAdapter.setItems(mItems);

        mRecyclerView.setAdapter(mAdapterWrapper);

        // Subclasses register their item binders here, after the wrapper is attached.
        initAdapter(mAdapterWrapper, multiTypeAdapter);

        // EmptyViewModel is the single item that processData inserts when page 1 comes back empty.
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());


        // Posted so the spinner for the first request, started in onCreate, is shown once the view
        // has been laid out.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Turns the footer back on, because an empty first page hides it.
                mCurrentPage = 1;
                mAdapterWrapper.setFooterShow(isShowFoot());
                requestData();
            }
        });
        if (isMultiPage()) {
            mLoadMoreListener = new OnRcvLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Loads only while pages remain and the footer has not reached NO_MORE. For
                    // example, with mTotalPage 3 and mCurrentPage 3, scrolling sends no request.
                    if (mCurrentPage < mTotalPage &&
                            !LoadMoreUIHandle.LoadStatus.NO_MORE.equals(mAdapterWrapper.getStatus())) {
                        mCurrentPage++;
                        mAdapterWrapper.setFooterShow(isShowFoot());
                        mAdapterWrapper.load();

                        requestData();
                    }
                }
            };
            mRecyclerView.addOnScrollListener(mLoadMoreListener);
        }
    }

    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper mAdapterWrapper, MultiTypeAdapter multiTypeAdapter);

    protected void requestData() {
        // Undoes the freeze that processData applies when it shows the empty view.
        mRecyclerView.setLayoutFrozen(false);
        // Results are handled on the main thread. The thread for the work itself is chosen by the
        // subclass's loadData.
        loadData(mCurrentPage).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DataWithPage>() {
            @Override
            public void call(DataWithPage e) {
                processData(e);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // Steps back so the next load-more asks for the same page again. After a failed
                // refresh the page becomes 0, so the next load-more asks for page 1.
                mCurrentPage--;
                mAdapterWrapper.loadFail();
                resetLoadingView();
            }
        }, new Action0() {
            @Override
            public void call() {
                resetLoadingView();
            }
        });

    }

    private void processData(DataWithPage dataWithPage) {
        // Ignores null results and results that arrive while the activity is finishing.
        if (dataWithPage == null || isFinishing()) {
            return;
        }
        mTotalPage = dataWithPage.totalPage;
        // An empty first page replaces the list with a single empty item, hides the footer and
        // freezes the layout until the next request.
        if (mCurrentPage == 1 && DataUtils.isEmpty(dataWithPage.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            mRecyclerView.setLayoutFrozen(true);
        } else {
            boolean noMore;
            // The end of the data is judged on the unfiltered originList when one is given,
            // otherwise on dataList. For example, 7 items means nothing more is loaded.
            if (dataWithPage.originList != null) {
                noMore = dataWithPage.originList.size() < 10;
            } else {
                noMore = dataWithPage.dataList.size() < 10;
            }
            if (mCurrentPage == mTotalPage || noMore) {
                mAdapterWrapper.noMore();
            } else {
                mAdapterWrapper.load();
            }
            if (dataWithPage.dataList.size() != 0) {
                // filterData may drop items. If all of them are dropped, nothing is added, but the
                // footer state set above still applies.
                Items finalFilterItems = filterData(dataWithPage.dataList);
                if (!DataUtils.isEmpty(finalFilterItems)) {
                    // 刷新的时候需要清空已有数据
                    if (mCurrentPage == 1) {
                        mItems.clear();
                    }
                    mItems.addAll(finalFilterItems);
                    // A larger list means earlier pages were already shown, so only the new range
                    // is announced. For example, with 1 header, 20 old items and 10 new ones, the
                    // range starts at 1+30-10=21 with a count of 10.
                    if (mItems.size() > finalFilterItems.size()) {
                        mAdapterWrapper.notifyItemRangeInserted(
                                mAdapterWrapper.getHeaderCount() + mItems.size() - finalFilterItems.size(),
                                finalFilterItems.size());
                    } else {
                        mAdapterWrapper.notifyDataSetChanged();
                    }
                }
            }

        }

    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is hidden after 200 ms rather than at once.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        // Tells the scroll listener that the load has finished so it can fire again.
        if (mLoadMoreListener != null) mLoadMoreListener.loadComplete();
    }

    protected boolean isMultiPage() {
        return true;
    }

    protected boolean isShowFoot() {
        return true;
    }

    /**
     * Must emit one DataWithPage for the given 1-based page. Completion also resets the loading
     * views.
     */
    protected abstract Observable<DataWithPage> loadData(int page);

    /**
     * @param originItems 加载到的原始数据
     * @return 需要显示的数据
     */
    protected Items filterData(Items originItems) {
        return originItems;
    }


    protected final RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = provideLayoutManager();
            // In a grid, every position spans the full row while the first item is EmptyViewModel.
            // Otherwise each item takes one span, so with 3 spans the empty view fills the whole
            // row.
            if (mLayoutManager instanceof GridLayoutManager) {
                final int size = ((GridLayoutManager) mLayoutManager).getSpanCount();
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (!DataUtils.isEmpty(mItems) && mItems.get(0) instanceof EmptyViewModel) {
                            return size;
                        }
                        return 1;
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
        if (mAdapterWrapper == null) {
            // Built on first use around multiTypeAdapter and the shared layout manager, then
            // reused.
            mAdapterWrapper = new LoadMoreRcvAdapterWrapper(multiTypeAdapter, this, getLayoutManager());
        }
        return mAdapterWrapper;
    }

    protected RecyclerView.LayoutManager provideLayoutManager() {
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }


    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder();
    }

    /**
     * dataList holds the items to show, originList is an optional unfiltered list used only for
     * the end-of-data check, and totalPage updates mTotalPage. It is an inner class, so creating
     * one needs an instance of the activity.
     */
    public class DataWithPage {
        public Items dataList;
        public Items originList;
        public int   totalPage;
    }


}
