/*
 * Lists a health habit's timeline posts, looked up by the habit title, in a paged recycler list
 * with inline video playback. The base list class asks loadData for a page. The Observable wraps
 * the callback-based topic request, emits one DataWithPage per usable response and completes in
 * onFinish. Pages after the first pass the id of the last loaded item as the max id. A floating
 * button opens a text post prefilled with the title as a hashtag, a RefreshPostEvent reloads the
 * list, and playback follows the activity lifecycle through listPlayHelper.
 */
package com.veldatia.one.app.home.ui.activity.health;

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
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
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

    private String mTitle;
    private FloatingActionButton btnEdit;
    /**
     * Created in initAdapter and null before that, which togglePlayer checks for.
     */
    private ListPlayHelper listPlayHelper;


    public static void start(Context context, String mTitle) {
        Intent starter = new Intent(context, HealthHabitRecordTimelineActivity.class);
        starter.putExtra(PARAMS_TITLE, mTitle);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_health_habit_record_timeline;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle = getIntent().getStringExtra(PARAMS_TITLE);
        btnEdit = (FloatingActionButton) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the title in '#' on both sides, so a title Run becomes #Run#.
                StatusPostTextActivity.comeWithExtraText(ctx, "#" + mTitle + "#");

            }
        });
        setTitle(mTitle);
        // Registered here and unregistered in onDestroy, so onEventMainThread is called only
        // between those two points.
        EventBus.getDefault().register(this);
    }

    protected Observable<RecyclerViewActivity.DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<RecyclerViewActivity.DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // Nothing is requested until subscription, and each subscription starts a new
                // request for the given page.
                getUserHealthHabitRecordTimeline(page, subscriber);
            }
        });
    }

    private void getUserHealthHabitRecordTimeline(int currentPage, final Subscriber<? super
            RecyclerViewActivity.DataWithPage> subscriber) {
        // Page 1 sends -1; a later page sends the last item's id, so a list ending in a post with
        // id 500 sends 500.
        long maxPostId = -1;
        if (currentPage > 1) {
            //上拉刷新的maxId
            PostViewModel maxModel = (PostViewModel) getItems()
                    .get(getItems().size() - 1);
            if (maxModel != null) {
                maxPostId = maxModel.baseVM.id;
            }
        }
        StatusApi.getUserHealthHabitTopic(mTitle, maxPostId, true, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    JSONArray postsJson = null;
                    try {
                        postsJson = object.getJSONArray("posts");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing posts array returns without emitting; onFinish still completes the
                    // subscriber, so that page ends with no data.
                    if (postsJson == null) {
                        return;
                    }
                    // Disabled posts are filtered out right after parsing.
                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsJson
                            .toString()));
                    List<PostViewModel> models = new ArrayList<>();
                    for (int i = 0; i < posts.size(); i++) {
                        PostViewModel model = new PostViewModel(posts.get(i),
                                "belong_ui_health_habit_record");
                        // Each model is placed first in its own recommendVideos list, which is
                        // created when it is empty.
                        if (DataUtils.isEmpty(model.recommendVideos)) {
                            model.recommendVideos = new ArrayList<>();
                        }
                        model.recommendVideos.add(0, model);
                        models.add(model);
                    }
                    RecyclerViewActivity.DataWithPage dataWithUrl = new
                            RecyclerViewActivity.DataWithPage();
                    dataWithUrl.dataList = new Items();
                    dataWithUrl.dataList.addAll(models);
                    // Integer.MAX_VALUE means no finite page count is ever reported to the base
                    // class.
                    dataWithUrl.totalPage = Integer.MAX_VALUE;
                    // The callback can arrive after the subscriber has unsubscribed, so emission
                    // is skipped in that case.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataWithUrl);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Completion is sent after both success and failure, so every page request's
                // stream ends.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        }, this);
    }

    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // One ListPlayHelper, built on the list's recycler view, is shared with the linker, which
        // picks the item binder for each PostViewModel.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    /**
     * EventBus delivers this on the main thread because of its onEventMainThread name; it reloads
     * the list through requestData.
     */
    public void onEventMainThread(RefreshPostEvent model) {
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses here and resumes in onResume, so video only plays while the activity is
        // in the foreground.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }

    private void togglePlayer(boolean isResumed) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isResumed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
