/*
 * Lists timeline posts matching the query from the host search screen, page by page, with inline
 * video playback. loadData reads the query, saves it to search history, requests one page from the
 * status API and emits the parsed posts as a DataWithPage, which TimelineLinker then renders.
 * Becoming visible restarts the search at page 1 and reports a search event. Every visibility
 * change is passed to the ListPlayHelper created in initAdapter.
 */
package com.veldatia.one.status;

import android.text.TextUtils;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.SearchContentActivity;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class TimelineSearchFragment extends RecyclerViewFragment {
    /**
     * Stays null until initAdapter runs, and togglePlayer checks for that.
     */
    private ListPlayHelper listPlayHelper;

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate((Observable.OnSubscribe<DataWithPage>) subscriber -> {
            // The cast means the host must be SearchContentActivity. The query is read at
            // subscription time, not when the Observable is built.
            String query = ((SearchContentActivity) getActivity()).getSearchData();
            // An empty query completes at once, with no request, no history entry and no page.
            if (!TextUtils.isEmpty(query)) {
                SearchHistoryUtils.saveDiscoverSearchHistoryData(getActivity(), query);
                StatusApi.searchDynamic(query, page, new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject bean) {
                        try {
                            // Posts removed by removeDisablePost never reach the list. Each
                            // remaining post is wrapped with this screen's source tag.
                            List<Post> tempPosts = Post.removeDisablePost(Post.parsePosts(bean.getJSONArray("posts").toString()));
                            List<PostViewModel> posts = new ArrayList<>();
                            for (int i = 0; i < tempPosts.size(); i++) {
                                posts.add(new PostViewModel(tempPosts.get(i), "belong_ui_timeline_search"));
                            }
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(posts);
                            // Set to Integer.MAX_VALUE rather than to a count read from the
                            // response.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // The callback runs after the request returns, when the subscriber may
                            // already be gone. Emitting is skipped in that case.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                        } catch (JSONException e) {
                            // If the response is malformed, nothing is emitted for this page.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        MobclickAgent.onEvent(getActivity(), "finish_content_search");
                        KeyBoardUtils.hideSoftInput(getActivity());
                    }
                }, getActivity());
            } else if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapter, MultiTypeAdapter multiTypeAdapter) {
        getRefreshLayout().setBackgroundColor(getResources().getColor(R.color.common_white));
        // Built on the list's RecyclerView and handed to the video binder through the linker.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
    }

    public void doSearch() {
        // Reset before requesting, so a new query loads its first page instead of continuing the
        // previous paging.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder("没有结果");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        // Runs only on becoming visible, and logs the query under the moments source label. The
        // player is toggled in every case.
        if (isVisibleToUser && isFragmentVisible()) {
            doSearch();
            String query = ((SearchContentActivity) getActivity()).getSearchData();
            SensorsUtils.toSearchSociety(getActivity(), ViewUtils.getString(R.string.source_moments), query);
        }
        togglePlayer(isVisibleToUser);
    }

    private void togglePlayer(Boolean setUserVisibleHint) {
        if (listPlayHelper != null){
            listPlayHelper.togglePlayer(setUserVisibleHint);
        }
    }
}
