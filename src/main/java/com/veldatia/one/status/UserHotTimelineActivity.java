/*
 * Shows one user's hot posts as a single-page list that can play video inline. The user id comes
 * from the launch intent, and loadData turns one StatusApi request into an Observable that emits a
 * page of PostViewModel items. initAdapter attaches a ListPlayHelper to the recycler view and
 * sends PostViewModel items through TimelineLinker. The activity then pauses and resumes that
 * helper along with its own lifecycle.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.http.JsonCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UserHotTimelineActivity extends RecyclerViewActivity {
    /**
     * Intent extra key shared by actionStart, which writes it, and onCreate, which reads it.
     */
    private static final String PARAMS_ID = "id";
    /**
     * Holds -1 when the activity was started without the extra.
     */
    private int mUserId;
    private ListPlayHelper listPlayHelper;

    /**
     * Starts nothing when ctx is null.
     */
    public static void actionStart(Context ctx, int id) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, UserHotTimelineActivity.class);
            intent.putExtra(PARAMS_ID, id);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place when base-class setup runs.
        mUserId = getIntent().getIntExtra(PARAMS_ID, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int pageNum) {
        // pageNum is ignored, so every call requests the same full list.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.listHotTimeline(UserHotTimelineActivity.this, mUserId, new JsonCallback(UserHotTimelineActivity.this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // The response carries the author once, beside the posts, so each
                            // parsed post is given this same user.
                            StatusUser user = StatusUser.parseUser(object.optJSONObject("user"));
                            DataWithPage page = new DataWithPage();
                            page.dataList = new Items();
                            JSONArray jsonArray = object.getJSONArray("hot_posts");
                            // Posts are parsed from the array's JSON text, and disabled posts are
                            // then removed before view models are built.
                            List<Post> list = Post.removeDisablePost(Post.parsePosts(jsonArray.toString()));
                            List<PostViewModel> vmList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).user = user;
                                PostViewModel vm = new PostViewModel(list.get(i), "belong_ui_other_user");
                                vmList.add(vm);
                            }
                            page.dataList.addAll(vmList);
                            // The hot list comes in one response, so there is a single page.
                            page.totalPage = 1;
                            // Skips emitting if the subscriber has already gone away, for example
                            // after the activity stopped listening.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(page);
                            }
                        } catch (JSONException e) {
                            // On a JSON failure no page is emitted and the error only goes to the
                            // log, never to the subscriber.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // Created only here, so listPlayHelper stays null until the adapter is set up.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);

        // TimelineLinker chooses one of its itemViewBinders for each PostViewModel.
        adapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    /**
     * Null check covers lifecycle calls that arrive before initAdapter has run.
     */
    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(play);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }
}
