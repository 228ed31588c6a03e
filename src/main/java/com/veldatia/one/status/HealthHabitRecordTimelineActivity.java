/*
 * Shows a timeline of posts for one health habit topic; the title comes in as an intent extra and
 * serves as the screen title and as a hashtag for new posts. loadData wraps a StatusApi call in an
 * Observable. Its JSON callback turns the posts into PostViewModel items, emits them once, and
 * completes in onFinish. Paging sends the id of the last loaded item as a cursor rather than a
 * page number. A RefreshPostEvent reloads the list, and the list player follows resume and pause.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.RefreshPostEvent;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.veldatia.one.ui.StatusPostTextActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class HealthHabitRecordTimelineActivity extends RecyclerViewActivity {

    private static final String PARAMS_TITLE = "params_title";

    private String                 mTitle;
    private FloatingActionButton   btnEdit;
    private ListPlayHelper         listPlayHelper;

    /**
     * initView reads the title back under the same key, so the topic stays fixed for the life of
     * the activity.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, HealthHabitRecordTimelineActivity.class);
        intent.putExtra(PARAMS_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_health_habit_record_timeline;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle = getIntent().getStringExtra(PARAMS_TITLE);
        btnEdit = (FloatingActionButton) findViewById(R.id.fab_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the composer with the title wrapped in hashes, so a title of Running
                // gives #Running#.
                StatusPostTextActivity.comeWithExtraText(ctx, "#" + mTitle + "#");
            }
        });
        setTitle(mTitle);
        // Registration here must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        return Observable.create(subscriber -> getUserHealthHabitRecordTimeline(currentPage, subscriber));
    }

    private void getUserHealthHabitRecordTimeline(final int currentPage,
            final Subscriber<? super DataWithPage> subscriber) {
        // -1 marks the first load. For later pages the cursor is the id of the last item now in
        // the list, so a list ending with post id 812 sends 812. The cast assumes every item is a
        // PostViewModel, which is all this loader emits.
        long post_id = -1;
        if (currentPage > 1) {
            PostViewModel postVM = (PostViewModel) getItems().get(getItems().size() - 1);
            if (postVM != null) {
                post_id = postVM.baseVM.id;
            }
        }
        //currentPage 不做为计算页码 只是用来判断是否是第一加载
        StatusApi.getUserHealthHabitTopic(mTitle, post_id, true, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // A null response, or one without a posts array, emits nothing, so that page adds
                // no items.
                if (object != null) {
                    JSONArray postsArray = null;
                    try {
                        postsArray = object.getJSONArray("posts");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsArray.toString()));
                    List<PostViewModel> postViewModels = new ArrayList<>();
                    for (int i = 0; i < posts.size(); i++) {
                        PostViewModel item = new PostViewModel(posts.get(i), "belong_ui_health_habit_record");
                        // Each item goes in at index 0 of its own recommendVideos list, which is
                        // created if empty, so that list begins with the post itself.
                        if (DataUtils.isEmpty(item.recommendVideos)) {
                            item.recommendVideos = new ArrayList<>();
                        }
                        item.recommendVideos.add(0, item);
                        postViewModels.add(item);
                    }
                    DataWithPage dataPage = new DataWithPage();
                    dataPage.dataList = new Items();
                    dataPage.dataList.addAll(postViewModels);
                    // The page count never runs out, so the post_id cursor, not this count,
                    // decides what is loaded next.
                    dataPage.totalPage = Integer.MAX_VALUE;
                    // The screen may stop listening before the response arrives, so nothing is
                    // pushed to a cancelled subscriber.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataPage);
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
        }, this);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // The helper exists only from here on; togglePlayer checks for null before this has run.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // One model class maps to several binders, and the linker picks which binder renders each
        // PostViewModel.
        adapter.register(PostViewModel.class)
                .to(
                        timelineLinker.itemViewBinders
                ).withClassLinker(timelineLinker);
    }

    /**
     * EventBus calls this on the main thread for each RefreshPostEvent, and requestData reloads
     * the list.
     */
    public void onEventMainThread(RefreshPostEvent event) {
        requestData();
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

    private void togglePlayer(boolean isFragmentVisible) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isFragmentVisible);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
