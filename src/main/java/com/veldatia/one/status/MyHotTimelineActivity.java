package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Lists the current user's hot posts in the shared timeline layout. loadData asks
 * StatusApi.listHotTimeline for the id from UserRepository.getUser(). It attaches the response's
 * user object to every post, wraps the posts as PostViewModel items and emits them as a single
 * page. Setting totalPage to the requested page marks that page as the last. A ListPlayHelper from
 * initAdapter follows onPause and onResume.
 */
public class MyHotTimelineActivity extends RecyclerViewActivity {
    public static void actionStart(Context context) {
        // A null context is ignored and no screen opens.
        if (context == null) return;
        Intent intent = new Intent(context, MyHotTimelineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        // The whole list arrives in one response, so the page loaded now is the last one.
        final int lastPage = currentPage;
        Observable<DataWithPage> observable = Observable.unsafeCreate(
                new Observable.OnSubscribe<DataWithPage>() {
                    @Override
                    public void call(final Subscriber<? super DataWithPage> subscriber) {
                        // Unlike the channel timeline, no sinceId or page is sent; currentPage
                        // only feeds totalPage.
                        StatusApi.listHotTimeline(MyHotTimelineActivity.this,
                                UserRepository.getUser().id,
                                new JsonCallback(MyHotTimelineActivity.this) {
                                    @Override
                                    public void ok(JSONObject object) {
                                        // The base ok handler runs before the response is parsed.
                                        super.ok(object);
                                        try {
                                            // The user is parsed once and set on every post, so
                                            // five hot posts all share the same StatusUser
                                            // instance.
                                            StatusUser user = StatusUser.parseUser(
                                                    object.optJSONObject("user"));
                                            DataWithPage dataWithPage = new DataWithPage();
                                            dataWithPage.dataList = new Items();
                                            // getJSONArray throws if "hot_posts" is missing or not
                                            // an array, which skips emitting any page. The array
                                            // is turned back into a string for parsePosts.
                                            List<Post> posts = Post.removeDisablePost(
                                                    Post.parsePosts(
                                                            object.getJSONArray("hot_posts")
                                                                    .toString()));
                                            List<PostViewModel> postViewModels = new ArrayList<>();
                                            for (int i = 0; i < posts.size(); i++) {
                                                // Each post's own user is replaced by the
                                                // response-level user before wrapping, with the mine
                                                // source tag.
                                                posts.get(i).user = user;
                                                postViewModels.add(new PostViewModel(posts.get(i),
                                                        "belong_ui_mine"));
                                            }
                                            dataWithPage.dataList.addAll(postViewModels);
                                            // Example: a request for page 1 sets totalPage to 1,
                                            // so the loaded page is also the final one.
                                            dataWithPage.totalPage = lastPage;
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onNext(dataWithPage);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Completes the stream unless the subscriber has already
                                        // unsubscribed.
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onCompleted();
                                        }
                                    }
                                });
                    }
                });
        return observable;
    }

    private ListPlayHelper listPlayHelper;

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter multiTypeAdapter) {
        // Kept in a field so the lifecycle methods can pause and resume playback; TimelineLinker
        // picks a binder for each PostViewModel.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // 多布局绑定 复用 convert
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    private void togglePlayer(Boolean isPlay) {
        // The null check covers lifecycle calls that come before initAdapter has created the
        // helper.
        if (listPlayHelper != null) listPlayHelper.togglePlayer(isPlay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground; onResume turns it back on.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }
}
