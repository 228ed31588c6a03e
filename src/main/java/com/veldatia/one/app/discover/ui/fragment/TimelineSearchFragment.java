/*
 * Lists the posts that match the query held by the hosting SearchContentActivity and loads them
 * page by page. loadData saves the query to search history and starts a search request for the
 * current page. TimelineSearchCallback turns the reply into a page and completes the stream. Each
 * time the fragment becomes visible it searches again from page 1, reports the search and toggles
 * list playback. The empty view shows a "no results" text.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.text.TextUtils;

import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;

public class TimelineSearchFragment extends RecyclerViewFragment {

    private ListPlayHelper listPlayHelper;

    public TimelineSearchFragment() {
    }

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        // The host activity must be a SearchContentActivity, because it is cast to read the query.
        return Observable.unsafeCreate(subscriber ->
        {
            SearchContentActivity searchActivity = (SearchContentActivity) getActivity();
            String searchString = searchActivity.getSearchData();
            // An empty query completes at once without emitting a page.
            if (!TextUtils.isEmpty(searchString)) {
                // The query is saved to history on every page request, not only the first.
                SearchHistoryUtils.saveDiscoverSearchHistoryData(getActivity(), searchString);
                StatusApi.searchDynamic(searchString, currentPage, new TimelineSearchCallback(this, subscriber),
                        getActivity());
            } else {
                subscriber.onCompleted();
            }

        });
    }

    /**
     * 初始化适配器
     *
     * @param wrapper mAdapterWrapper
     * @param adapter adapter 子类重写添加类型和绑定器
     */
    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // Sets a white background on the refresh layout and attaches video playback to the list.
        getRefreshLayout().setBackgroundColor(getResources().getColor(R.color.common_white));
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);


    }

    /**
     * Resets paging so that requestData asks for page 1 of the current query.
     */
    public void doSearch() {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder("没有结果");
    }

    /**
     * Left empty, so the parent's first-visible handling does not run, and searching is driven by
     * onFragmentVisibleChange.
     */
    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // When the fragment becomes visible, it searches again from page 1 and reports the search
        // with the moments source string and the query.
        if (isVisible && isFragmentVisible()) {
            doSearch();
            String searchString = ((SearchContentActivity) getActivity()).getSearchData();
            SensorsUtils.toSearchSociety(getActivity(), ViewUtils.getString(R.string.source_moments), searchString);
        }
        // Playback follows visibility whether or not a search ran.
        togglePlayer(isVisible);
    }

    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(play);
        }

    }
}
