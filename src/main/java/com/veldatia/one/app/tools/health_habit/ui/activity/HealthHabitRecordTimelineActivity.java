/*
 * Shows an endless, paged feed of posts for one health-habit topic, whose title arrives in the
 * launching intent and becomes the screen title. loadData wraps the callback-based StatusApi
 * request in an Observable: each page after the first sends the id of the last loaded post, and
 * each response is parsed, stripped of disabled posts, wrapped in PostViewModel items and emitted
 * to the base class. A floating button opens the post composer with the topic pre-filled. A
 * RefreshPostEvent on the EventBus triggers a reload. Video playback in the list is paused and
 * resumed with the activity.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.event.RefreshPostEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.utils.BuilderIntent;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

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

/**
 * 健康习惯记录瀑布流
 */
public class HealthHabitRecordTimelineActivity extends RecyclerViewActivity {

    /**
     * Intent extra key for the topic title, which is used as the screen title, as the query topic
     * and as the composer's hashtag.
     */
    public static final String PARAMS_TITLE = "params_title";
    /**
     * Created in initAdapter, so it stays null until then; togglePlayer checks for that.
     */
    private ListPlayHelper listPlayHelper;
    private String         mTitle;

    @Override
    protected int provideContentView() {
        return R.layout.activity_health_habit_record_timeline;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(PARAMS_TITLE);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Opens the composer with extra_topic set to "#" plus the title, e.g. "Drink water" gives
        // "#Drink water", then records the click for analytics.
        fab.setOnClickListener(v -> {
            new BuilderIntent(HealthHabitRecordTimelineActivity.this, StatusPostTextActivity.class)
                    .putExtra("extra_topic", "#" + mTitle)
                    .startActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setTitle(mTitle);

        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // RefreshPostEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // unsafeCreate adds no unsubscribe handling, so the callback itself checks isUnsubscribed
        // before each emission.
        return Observable.unsafeCreate(subscriber ->
                getUserHealthHabitRecordTimeline(page, subscriber));
    }

    private void getUserHealthHabitRecordTimeline(final int page, final Subscriber<? super DataWithPage> subscriber) {
        // Stays -1 for page 1, or when the last item is null, so no earlier post id is sent.
        long paginationId = -1;

        // Later pages continue from the id of the last loaded post
        if (page > 1) {
            // Relies on earlier pages having left at least one item in the list, all of them
            // PostViewModel, the only type registered with the adapter.
            PostViewModel lastVM = (PostViewModel) getItems().get(getItems().size() - 1);
            if (lastVM != null) {
                paginationId = lastVM.baseVM.id;
            }
        }
        StatusApi.getUserHealthHabitTopic(mTitle, paginationId, true, new OkHttpCallback() {

            @Override
            public void ok(JSONObject object) {
                // With a null body or no "posts" array nothing is emitted; completion is left to
                // onFinish.
                if (object == null) {
                    return;
                }
                JSONArray postsJA = null;
                try {
                    postsJA = object.getJSONArray("posts");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (postsJA == null) {
                    return;
                }
                // Disabled posts are dropped before view models are built, so a page can hold
                // fewer items than the server sent.
                List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsJA.toString()));
                List<PostViewModel> datas = new ArrayList<>();
                for (int i = 0; i < posts.size(); i++) {
                    PostViewModel postViewModel = new PostViewModel(posts.get(i), "belong_ui_health_habit_record");
                    if (DataUtils.isEmpty(postViewModel.recommendVideos)) {
                        postViewModel.recommendVideos = new ArrayList<>();
                    }
                    // Each post is put first in its own recommendVideos list, e.g. a post with two
                    // recommended videos ends with three entries, itself at index 0; an empty or
                    // missing list becomes just the post.
                    postViewModel.recommendVideos.add(0, postViewModel);
                    datas.add(postViewModel);
                }
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.dataList.addAll(datas);
                // No real page count comes back, so the total is set to the largest int and never
                // caps the page number.
                dataWithPage.totalPage = Integer.MAX_VALUE;
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(dataWithPage);
                }
            }

            @Override
            public void onFinish() {
                // Completes the subscriber after the request ends, whether or not ok emitted a
                // page.
                super.onFinish();
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        }, this);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Needs the RecyclerView from the base class, so it is built here rather than as a field
        // initializer.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        // Every PostViewModel is routed by the TimelineLinker to one of its item binders, sharing
        // the same play helper.
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
    }

    public void onEventMainThread(RefreshPostEvent event) {
        // Reloads through the base class's requestData when a post is changed elsewhere.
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

    /**
     * Null-safe because onPause or onResume can run before initAdapter has created the helper.
     */
    private void togglePlayer(boolean resume) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(resume);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
