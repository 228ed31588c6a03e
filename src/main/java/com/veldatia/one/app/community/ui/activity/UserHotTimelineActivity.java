/*
 * Shows one user's hot posts as a list that can play media inline. loadData wraps a single
 * StatusApi.listHotTimeline request in an Observable that emits one page of PostViewModel items.
 * initAdapter registers the TimelineLinker, which shares a ListPlayHelper with the lifecycle
 * methods. onPause and onResume use that helper to stop and resume playback.
 */
package com.veldatia.one.app.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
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

public class UserHotTimelineActivity extends RecyclerViewActivity {

    /**
     * Intent extra key shared by actionStart, which writes the user id, and onCreate, which reads
     * it.
     */
    private static final String PARAMS_ID = "id";
    private        int            mUserId;
    private        ListPlayHelper listPlayHelper;

    /**
     * Does nothing when the context is null, so callers need no check of their own.
     */
    public static void actionStart(Context activity, int id) {
        if (activity == null) {
            return;
        }
        Intent starter = new Intent(activity, UserHotTimelineActivity.class);
        starter.putExtra(PARAMS_ID, id);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate so it is set before the base class runs. It is -1
        // when the extra is missing, and that value is passed to the API as is.
        mUserId = getIntent().getIntExtra(PARAMS_ID, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription issues a fresh request. The callback reports ok and then onFinish, so
        // a successful parse ends with onNext followed by onCompleted.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.listHotTimeline(UserHotTimelineActivity.this, mUserId, new
                        JsonCallback(UserHotTimelineActivity.this) {
                            @Override
                            public void ok(JSONObject json) {
                                super.ok(json);
                                try {
                                    // The user object comes from the top level of the response and
                                    // is attached below to every post.
                                    StatusUser user = StatusUser.parseUser(json.optJSONObject
                                            ("user"));
                                    DataWithPage result = new DataWithPage();
                                    result.dataList = new Items();
                                    // The posts are parsed from the hot_posts array and then
                                    // filtered through Post.removeDisablePost. A missing array
                                    // throws JSONException, which is handled below.
                                    List<Post> posts = Post.removeDisablePost(Post.parsePosts
                                            (json.getJSONArray("hot_posts").toString()));
                                    List<PostViewModel> postViewModels = new ArrayList<>();
                                    for (int i = 0; i < posts.size(); i++) {
                                        posts.get(i).user = user;
                                        // Each post is tagged "belong_ui_other_user" for the view
                                        // binders.
                                        postViewModels.add(new PostViewModel(posts.get(i),
                                                "belong_ui_other_user"));
                                    }
                                    result.dataList.addAll(postViewModels);
                                    // The hot timeline is a single page, so paging ends after the
                                    // first load.
                                    result.totalPage = 1;
                                    // Emitting is skipped once the subscriber has gone, for
                                    // example after the screen is torn down.
                                    if (!subscriber.isUnsubscribed())
                                        subscriber.onNext(result);
                                } catch (JSONException e) {
                                    // On a parse failure the error is passed on; the later
                                    // onCompleted from onFinish is then ignored.
                                    e.printStackTrace();
                                    if (!subscriber.isUnsubscribed())
                                        subscriber.onError(e);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            adapter) {
        // The helper is built over this screen's RecyclerView and given to the linker, so bound
        // items and the lifecycle toggles act on the same player state.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker binder = new TimelineLinker(listPlayHelper);
        // The linker chooses which of its item binders renders each PostViewModel.
        adapter.register(PostViewModel.class).to(
                binder.itemViewBinders
        ).withClassLinker(binder);
    }


    /**
     * The null check covers calls made before initAdapter has created the helper.
     */
    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(play);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground and is resumed again in
        // onResume.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }
}
