/*
 * Lists the user's saved posts in a paged RecyclerView, with video playback tied to whether the
 * fragment is visible. loadData wraps StatusApi.getMyTimelineCollection in an rx Observable that
 * emits one DataWithPage per requested page. That page holds the "posts" array, with disabled
 * posts removed, each wrapped in a PostViewModel tagged "belong_ui_my_collection". initAdapter
 * creates a ListPlayHelper on the recycler view and registers PostViewModel with the binders of a
 * TimelineLinker that uses it. Visibility changes are passed on to that helper.
 */
package com.veldatia.one.app.account.ui.fragment;

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * @desc 我的收藏-帖子
 */

public class TimelineFavoriteFragment extends RecyclerViewFragment {

    /**
     * Created in initAdapter; togglePlayer checks for null in case visibility changes before then.
     */
    private ListPlayHelper listPlayHelper;

    @Override
    protected rx.Observable<DataWithPage> loadData(int currentPage) {
        // Each subscription starts its own network request for the given page and emits through
        // the callback below.
        return rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.getMyTimelineCollection(getContext(), currentPage, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        super.ok(response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("posts");
                            List<Post> timelines = Post.parsePosts(jsonArray.toString());
                            // Disabled posts are dropped before wrapping, so a page can hold fewer
                            // items than the server returned.
                            timelines = Post.removeDisablePost(timelines);

                            List<PostViewModel> postViewModels = new ArrayList<>();
                            for (int i = 0; i < timelines.size(); i++) {
                                postViewModels.add(new PostViewModel(timelines.get(i), "belong_ui_my_collection"));
                            }

                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(postViewModels);
                            // No page count is read from the response; totalPage is set to
                            // Integer.MAX_VALUE instead.
                            dataWithPage.totalPage = Integer.MAX_VALUE;

                            // Each emission checks isUnsubscribed so that nothing is delivered to
                            // a subscriber that has already gone.
                            if (!subscriber.isUnsubscribed())
                                subscriber.onNext(dataWithPage);
                        } catch (JSONException e) {
                            // On a JSON error the load is reported as failed.
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is signalled from the callback's onFinish rather than right
                        // after onNext; inside this callback, only a JSON error becomes onError.
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper loadMoreAdapter, MultiTypeAdapter adapter) {
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker mLinker = new TimelineLinker(listPlayHelper);
        // One view-model class is tied to several item binders, and the linker picks the binder
        // for each post.
        adapter.register(PostViewModel.class).to(mLinker.itemViewBinders).withClassLinker(mLinker);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Playback follows visibility: true when the fragment becomes visible and false when it is
        // hidden.
        togglePlayer(isVisible);
    }

    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null)
            listPlayHelper.togglePlayer(play);
    }
}
