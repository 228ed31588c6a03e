/*
 * Shows one user's hot posts in a recycler list whose media plays inline. actionStart passes the
 * user id in the Intent, and onCreate reads it into mUserId. loadData turns the callback-based
 * StatusApi request into an Observable that emits one page of PostViewModel items and then
 * completes. initAdapter creates the ListPlayHelper that onPause and onResume use to stop and
 * restart playback.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UserHotTimelineActivity extends RecyclerViewActivity {
    private static final String PARAMS_ID = "id";
    private int mUserId;

    public static void actionStart(Context context, int userId) {
        // A null context makes the call do nothing, with no error.
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, UserHotTimelineActivity.class);
        starter.putExtra(PARAMS_ID, userId);
        context.startActivity(starter);
    }

    private ListPlayHelper listPlayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate, so it is already set if the base class's setup
        // uses it. A missing extra gives -1, which is sent to the API as is.
        mUserId = getIntent().getIntExtra(PARAMS_ID, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription starts a new API request, and the callbacks below route its result to
        // the subscriber.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.listHotTimeline(UserHotTimelineActivity.this, mUserId, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject json) {
                        super.ok(json);
                        try {
                            // The response holds one user object, which is shared by all of its
                            // posts.
                            StatusUser user = StatusUser.parseUser(json.optJSONObject("user"));
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            // A missing "hot_posts" array throws JSONException, which is passed
                            // to the subscriber as an error.
                            List<Post> posts = Post.removeDisablePost(Post.parsePosts(json.getJSONArray("hot_posts").toString()));
                            List<PostViewModel> viewModels = new ArrayList<>();
                            for (int i = 0; i < posts.size(); ++i) {
                                // Every post is assigned the response's user, replacing whatever
                                // user its own parsing produced.
                                posts.get(i).user = user;
                                viewModels.add(new PostViewModel(posts.get(i), "belong_ui_other_user"));
                            }
                            dataWithPage.dataList.addAll(viewModels);
                            // The page argument is never sent, so every load fetches the same
                            // whole list; it is one page, and paging ends after the first load.
                            dataWithPage.totalPage = 1;
                            // The emission is skipped once the subscriber has unsubscribed, for
                            // example after the screen has gone away.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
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
                        // onFinish completes the stream even when ok() emitted nothing, so a
                        // failed response ends the stream with no items; after an unparsable
                        // one the error already ended it and this is ignored.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper loadMoreWrapper, MultiTypeAdapter multiTypeAdapter) {
        // The helper is bound to this activity's RecyclerView and is kept in a field so the
        // lifecycle callbacks can reach it.
        listPlayHelper = new ListPlayHelper(getRecyclerView());

        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        // Every PostViewModel is registered against the linker's binders, and the linker chooses
        // which binder draws each item.
        multiTypeAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
    }

    private void togglePlayer(Boolean toPlay) {
        // The helper is null until initAdapter has run, and this check makes the lifecycle calls
        // safe to make before then.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(toPlay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the activity leaves the foreground.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is allowed again when the activity returns to the foreground.
        togglePlayer(true);
    }
}
