/*
 * Loads the user's collected posts page by page into a recycler list with inline video playback.
 * loadData wraps a StatusApi request in an Observable. Its JSON callback emits one page of
 * PostViewModel items and completes in onFinish, and a parse failure is sent as an error instead.
 * Player playback follows the fragment's visibility.
 */
package com.veldatia.one.status;

import com.veldatia.core.http.JsonCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class TimelineFavoriteFragment extends RecyclerViewFragment {

    private ListPlayHelper listPlayHelper;

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        // Here currentPage is sent as the page number itself, not as a cursor.
        return Observable.create(subscriber ->
                StatusApi.getMyTimelineCollection(getContext(), currentPage, new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        // The superclass handling runs before the posts are parsed.
                        super.ok(object);
                        try {
                            // A response without a posts array throws here and is reported through
                            // onError rather than as an empty page.
                            JSONArray postsArray = object.getJSONArray("posts");
                            // Disabled posts are dropped, so a page may hold fewer items than the
                            // server sent.
                            List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsArray.toString()));
                            List<PostViewModel> postViewModels = new ArrayList<>();
                            for (int i = 0; i < posts.size(); i++) {
                                PostViewModel item = new PostViewModel(posts.get(i), "belong_ui_my_collection");
                                postViewModels.add(item);
                            }
                            DataWithPage dataPage = new DataWithPage();
                            dataPage.dataList = new Items();
                            dataPage.dataList.addAll(postViewModels);
                            // The page count is set so that it never caps further loads.
                            dataPage.totalPage = Integer.MAX_VALUE;
                            // The guard avoids pushing to a subscriber that was cancelled while
                            // the request was in flight.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                })
        );
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        adapter.register(PostViewModel.class)
                .to(
                        timelineLinker.itemViewBinders
                ).withClassLinker(timelineLinker);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
        // Pauses playback when the fragment is hidden and resumes it when the fragment is shown.
        togglePlayer(isFragmentVisible);
    }

    /**
     * listPlayHelper is null until initAdapter runs, so earlier visibility changes are ignored.
     */
    private void togglePlayer(Boolean isFragmentVisible) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isFragmentVisible);
        }
    }
}
