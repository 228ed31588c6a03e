/*
 * Hosts a swipe-to-refresh list that loads pages from an Observable a subclass supplies, and
 * appends or replaces rows in one shared Items list. onCreate sets the layout, initView wires
 * views and listeners, then requestData fetches mCurrentPage. A pull to refresh resets the page to
 * 1, and scrolling near the end advances it. Each response goes through processData, which sets
 * the footer state, changes mItems and notifies the wrapper adapter. Subclasses must supply
 * loadData and initAdapter, and may override the layout manager, empty binder, content view,
 * filtering and paging.
 */
package com.belnofen.common_library.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;
import com.belnofen.common_library.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import com.veldatia.core.app.BaseActivity;

public abstract class BaseRecyclerViewActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadMoreRcvAdapterWrapper mAdapterWrapper;
    protected VerticalSwipeRefreshLayout mRefreshLayout;
    /**
     * One-based page. onRefresh resets it to 1 and onLoadMore increments it before requesting. The
     * error handler decrements it again, so the same page is retried next time.
     */
    protected int               mCurrentPage = 1;
    /**
     * Starts at 2 so the first scroll can ask for page 2 before any response arrives. Each
     * response replaces it with its totalPage.
     */
    private   int               mTotalPage   = 2;
    private   OnRcvLoadMoreListener mLoadMoreListener;

    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * The only list the MultiTypeAdapter renders. processData changes it in place and then
     * notifies the wrapper.
     */
    private Items            mItems = new Items();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id, and requestData needs the
        // mRecyclerView that initView assigns.
        setContentView(provideContentView());
        initView();
        requestData();
    }

    protected void initView() {
        mRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.core_main_color));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapterWrapper = getAdapterWrapper();
        mAdapterWrapper.setFooterShow(isMultiPage());
        multiTypeAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapterWrapper);
        initAdapter(mAdapterWrapper, multiTypeAdapter);
        // Registered after initAdapter, so this placeholder binder is always present for the
        // EmptyViewModel row that processData inserts on an empty first page.
        multiTypeAdapter.register(EmptyViewModel.class, provideEmptyViewBinder());
        // Posted rather than called directly, so the spinner is turned on in a later main-thread
        // pass after this setup.
        mRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to page 1 so that processData clears the list instead of appending to it.
                mCurrentPage = 1;
                mAdapterWrapper.setFooterShow(isMultiPage());
                requestData();
            }
        });
        if (isMultiPage()) {
            mLoadMoreListener = new OnRcvLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // Example: with page 2 of 3 it requests page 3, and at 3 of 3 it does nothing.
                    // It also stops once the wrapper already reports NO_MORE.
                    if (mCurrentPage < mTotalPage && !LoadMoreUIHandle.LoadStatus.NO_MORE.equals(mAdapterWrapper.getStatus())) {
                        mCurrentPage++;
                        mAdapterWrapper.setFooterShow(isMultiPage());
                        mAdapterWrapper.load();
                        requestData();
                    }

                }
            };
            mRecyclerView.addOnScrollListener(mLoadMoreListener);
        }
    }

    protected void requestData() {
        // Undoes the freeze that processData applies when the first page is empty.
        mRecyclerView.setLayoutFrozen(false);
        loadData(mCurrentPage)//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Action1<DataWithPage>() {

                    @Override
                    public void call(DataWithPage dataWithPage) {
                        processData(dataWithPage);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Rolls the page back so the next load-more asks for the failed page
                        // again. Page 1 never drops below 1.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        mAdapterWrapper.loadFail();
                        resetLoadingView();
                    }
                }, new Action0() {

                    @Override
                    public void call() {
                        // Completion also resets, so both terminal paths stop the spinner.
                        resetLoadingView();
                    }
                });
    }

    private void processData(DataWithPage dataWithPage) {
        if (dataWithPage == null) {
            return;
        }

        // Drops responses that arrive after the activity has started finishing.
        if (isFinishing()) {
            return;
        }

        mTotalPage = dataWithPage.totalPage;
        // An empty first page shows a single EmptyViewModel row, hides the footer and freezes the
        // layout so it cannot scroll or trigger load-more.
        if (mCurrentPage == 1 && DataUtils.isEmpty(dataWithPage.dataList)) {
            mItems.clear();
            mItems.add(new EmptyViewModel());
            mAdapterWrapper.setFooterShow(false);
            mAdapterWrapper.notifyDataSetChanged();
            mRecyclerView.setLayoutFrozen(true);
            return;
        } else {
            // A page with fewer than 10 rows counts as the last one. The unfiltered originList is
            // preferred, so if 10 rows came back and 3 were filtered out, it is not treated as the
            // end.
            boolean hasNoMore = dataWithPage.originList != null ? dataWithPage.originList.size() < 10 : dataWithPage.dataList.size() < 10;
            if (mCurrentPage == mTotalPage || hasNoMore) {
                mAdapterWrapper.noMore();
            } else {
                mAdapterWrapper.load();
            }
            // An empty later page updates only the footer.
            if (dataWithPage.dataList.size() == 0) {
                return;
            }
        }

        Items data = filterData(dataWithPage.dataList);

        // If filterData removes every row, the list stays unchanged.
        if (DataUtils.isEmpty(data)) {
            return;
        }

        if (mCurrentPage == 1) {
            mItems.clear();
        }

        mItems.addAll(data);

        // Appending notifies only the new range, offset by headers. Example: 10 old rows plus 10
        // new with 1 header gives an insert at 11, count 10. A first page or a list that was empty
        // gets a full refresh.
        if (mItems.size() > data.size()) {
            mAdapterWrapper.notifyItemRangeInserted(mItems.size() - data.size() + mAdapterWrapper.getHeaderCount(), data.size());
        } else {
            mAdapterWrapper.notifyDataSetChanged();
        }

    }

    protected void resetLoadingView() {
        if (mRefreshLayout != null) {
            // The spinner is turned off after a 200 ms delay.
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
     * Created once and cached; final so that subclasses override provideLayoutManager instead. A
     * grid gets a lookup that makes the empty placeholder span every column, e.g. 3 with span
     * count 3, while normal rows take 1.
     */
    protected final RecyclerView.LayoutManager getLayoutManager() {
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

                        Object viewModel = mItems.get(0);
                        if (viewModel instanceof EmptyViewModel) {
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

    protected final LoadMoreRcvAdapterWrapper getAdapterWrapper() {
        // Built lazily around multiTypeAdapter with the same layout manager, so every caller gets
        // one shared instance.
        if (mAdapterWrapper == null) {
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

    protected int provideContentView() {
        return R.layout.base_activity_recycleview;
    }

    /**
     * The default passes rows through unchanged. An override may drop or transform them.
     */
    protected Items filterData(Items data) {
        return data;
    }

    /**
     * Must emit a DataWithPage for the given one-based page. An error rolls the page back.
     */
    protected abstract Observable<DataWithPage> loadData(int currentPage);

    /**
     * Called once from initView after the wrapper is attached, to register item binders.
     */
    protected abstract void initAdapter(LoadMoreRcvAdapterWrapper multiRcvAdapter, MultiTypeAdapter typeAdapter);

    /**
     * When false, the footer stays hidden and no load-more listener is added, so only a refresh
     * reloads page 1.
     */
    protected boolean isMultiPage() {
        return true;
    }

    /**
     * totalPage bounds load-more. originList is an optional unfiltered page used only for end
     * detection. dataList holds the rows that are shown.
     */
    public class DataWithPage {
        public int   totalPage;
        public Items originList;
        public Items dataList;
    }
}
