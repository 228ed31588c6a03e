/*
 * Lists posts under one habit's topic as a paged, video-capable timeline, with the topic taken
 * from the title passed to start. The base class asks loadData for each page. Each subscription
 * fetches the topic's posts after a cursor taken from the last loaded item, wraps them in
 * PostViewModel objects and emits one page. A floating button opens the post composer with the
 * topic already filled in. A RefreshPostEvent triggers a reload, and inline playback is switched
 * off and on with pause and resume.
 */
package com.veldatia.one.app.tools.health;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.RefreshPostEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.belnofen.common_library.model.account.Post;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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
    private String mTitle;
    private ListPlayHelper listPlayHelper;

    /**
     * The title is both the screen title and the topic used for the fetch and the composer text.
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
        FloatingActionButton btn = (FloatingActionButton) findViewById(R.id.fab_mine_timeline_create_post);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Prefills the composer with the title wrapped in hash marks. For example, a title
                // of Yoga gives "#Yoga#".
                StatusPostTextActivity.comeWithExtraText(ctx, "#" + mTitle + "#");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitle(mTitle);

        // Registered here and unregistered in onDestroy. While registered, onEventMainThread
        // receives RefreshPostEvent on the main thread.
        EventBus.getDefault().register(this);

    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Nothing is fetched until the Observable is subscribed. Each subscription issues its own
        // request for the given page.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {

            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                getUserHealthHabitRecordTimeline(page, subscriber);
            }
        });
    }

    private void getUserHealthHabitRecordTimeline(int page, final Subscriber<? super DataWithPage> subscriber) {
        // The first page passes -1 as the cursor. Later pages pass the id of the last item in the
        // list, so each request continues after what is already shown. The cast relies on
        // PostViewModel being the item type registered in initAdapter.
        long sinceId = -1;
        if (page > 1) {
            PostViewModel lastItem = (PostViewModel) getItems().get(getItems().size() - 1);
            if (lastItem != null) {
                sinceId = lastItem.baseVM.id;
            }
        }
        StatusApi.getUserHealthHabitTopic(mTitle, sinceId, true, new JsonCallback() {
            @Override
            public void ok(JSONObject response) {
                // When the response is null or has no posts array, this returns without emitting,
                // so the page adds nothing.
                if (response == null) return;
                JSONArray postArray = null;
                try {
                    postArray = response.getJSONArray("posts");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (postArray == null) return;
                List<Post> healthRecordPosts = Post.parsePosts(postArray.toString());
                // Drops the posts that removeDisablePost filters out before they are converted for
                // display.
                healthRecordPosts = Post.removeDisablePost(healthRecordPosts);
                List<PostViewModel> viewPosts = new ArrayList<>();
                for (int i = 0; i < healthRecordPosts.size(); i++) {
                    PostViewModel postViewModel = new PostViewModel(healthRecordPosts.get(i), "belong_ui_health_habit_record");
                    // Each model is placed at the front of its own recommendVideos list, with an
                    // empty list created first if needed. A post with two recommended videos ends
                    // up with three entries, the post itself first.
                    if (DataUtils.isEmpty(postViewModel.recommendVideos)) {
                        postViewModel.recommendVideos = new ArrayList<>();
                    }
                    postViewModel.recommendVideos.add(0, postViewModel);
                    viewPosts.add(postViewModel);
                }
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.dataList.addAll(viewPosts);
                // With the page count set to the largest int, the page total never stops further
                // loading.
                dataWithPage.totalPage = Integer.MAX_VALUE;
                // The check skips emitting to a subscriber that has already unsubscribed, for
                // example after the screen is closed.
                if (!subscriber.isUnsubscribed()) subscriber.onNext(dataWithPage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The subscriber is completed here, in onFinish, and not in ok, so the early
                // returns in ok still lead to completion.
                if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
            }
        }, this);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // The play helper is tied to this screen's RecyclerView and handed to the linker, which
        // chooses a binder for each PostViewModel. onPause and onResume use the same helper.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker classLinker = new TimelineLinker(listPlayHelper);
        adapter.register(PostViewModel.class)
                .to(classLinker.itemViewBinders)
                .withClassLinker(classLinker);
    }

    public void onEventMainThread(RefreshPostEvent event) {
        // Reloads the list through the base class's requestData whenever a post refresh is
        // broadcast.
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

    private void togglePlayer(boolean isOn) {
        // The null check covers lifecycle calls that arrive before initAdapter has created the
        // helper.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
