/*
 * Shows a paged timeline of posts for one channel, identified by a slug carried in the launch
 * intent. Each loadData call fetches one page from StatusApi. Pages after the first use the id of
 * the last item already in the list as the cursor. Every response may also refresh the channel
 * Topic, which drives the title, an optional header image and a "详情" menu item; both the header
 * and the menu item open the channel page in BrowserActivity. Posts are wrapped in PostViewModel
 * and rendered through TimelineLinker, whose ListPlayHelper is paused and resumed with the
 * activity.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.model.status.Topic;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ChannelTimelineActivity extends RecyclerViewActivity {

    /**
     * Intent extra key under which both start methods store the slug that onCreate reads back.
     */
    public static final  String PARAMS_SLUG = "extra_slug";
    /**
     * Width and height pair (640 by 320) passed to ViewUtils.setViewScaleHeight when the header
     * view is first created.
     */
    public static final  int    DEFAULT_WIDTH = 640;
    public static final  int    DEFAULT_HEIGHT = 320;  //默认高度为320
    private              String mSlug;
    /**
     * Latest channel parsed from a response. It stays null until a response carries a parsable
     * "channel" object, and the menu item and header click handlers read it.
     */
    private              Topic          mTopic;
    private              ListPlayHelper listPlayHelper;
    private              ImageView      mHeaderView;
    /**
     * Kept from onCreateOptionsMenu so updateMenuView can rebuild the items after data arrives.
     */
    private              Menu           mMenu;

    public static void start(Context context, String slug) {
        Intent intent = new Intent(context, ChannelTimelineActivity.class);
        intent.putExtra(PARAMS_SLUG, slug);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent, so its existing extras travel along with the slug. A null
     * context or intent returns without starting anything.
     */
    public static void start(Context context, String slug, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, ChannelTimelineActivity.class);
        intent.putExtra(PARAMS_SLUG, slug);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mSlug is already set while the base class's creation
        // runs.
        mSlug = getIntent().getStringExtra(PARAMS_SLUG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        // Starts with no items; the only item is added later by updateMenuView, once a channel
        // with a page URL has loaded.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 is the "详情" item added in updateMenuView. It opens the channel page with the topic
        // title, and the tap is tracked before returning.
        if (item.getItemId() == 2) {
            BrowserActivity.comeOnBaby(this, mTopic.title, mTopic.page_url);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Every other item is left to the base class, and its tap is tracked the same way.
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // A cursor of -1 is sent for the first page.
                long id = -1;
                if (page > 1) {
                    // For page 2 onward, the cursor is the id of the last item currently shown.
                    // For example, if the last post on screen has id 57, the page-2 request passes
                    // 57.
                    PostViewModel mPost = (PostViewModel) getItems().get(getItems().size()
                            - 1);
                    if (mPost != null) {
                        id = mPost.baseVM.id;
                    }
                }
                StatusApi.getChannelPosts(ChannelTimelineActivity.this, mSlug, id, new
                        OkHttpCallback() {
                            @Override
                            public void ok(JSONObject json) {
                                // A null body emits nothing; the subscriber is still completed in
                                // onFinish.
                                if (json == null) {
                                    return;
                                }
                                Topic topic = Topic.parseSelf(json.optJSONObject("channel"));
                                // A response without a parsable channel keeps the previously
                                // loaded topic.
                                if (topic != null) {
                                    mTopic = topic;
                                }
                                if (mTopic != null && !TextUtils.isEmpty(mTopic.title)) {
                                    setTitle(mTopic.title);
                                }
                                //更新头部
                                updateImageHeaderView();
                                // Runs after the header update, so a header created by that call
                                // is already set when its click listener is attached again here.
                                updateMenuView();
                                // Without a "posts" key no page is emitted, though the stream
                                // still completes in onFinish.
                                if (json.has("posts")) {
                                    // Disabled posts are removed before wrapping, and each view
                                    // model is tagged "belong_ui_timeline_channel".
                                    List<Post> posts = Post.removeDisablePost(Post.parsePosts
                                            (json.optString("posts")));
                                    List<PostViewModel> vmList = new ArrayList<>();
                                    for (Post post : posts) {
                                        vmList.add(new PostViewModel(post,
                                                "belong_ui_timeline_channel"));
                                    }
                                    DataWithPage dataWithPage = new DataWithPage();
                                    dataWithPage.dataList = new Items();
                                    dataWithPage.dataList.addAll(vmList);
                                    //不可以从这里获取总页数
                                    dataWithPage.totalPage = Integer.MAX_VALUE;
                                    // Nothing is emitted once the subscriber has unsubscribed.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(dataWithPage);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Completion is signalled here rather than in ok, so paths in ok
                                // that return early or emit nothing still end the stream.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            adapter) {
        // The helper is built on the recycler view and kept in a field so onPause and onResume can
        // toggle playback.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        // PostViewModel is mapped to the linker's set of binders, and the linker picks one binder
        // per item.
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);

    }

    private void updateImageHeaderView() {
        // A channel with no head image URL gets no header view at all.
        if (mTopic == null || TextUtils.isEmpty(mTopic.head_image_url)) {
            return;
        }
        // The header is created and installed in the adapter wrapper only once. Later responses
        // only reload the image and reset the click listener.
        if (mHeaderView == null) {
            mHeaderView = new ImageView(this);
            mHeaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.
                    WRAP_CONTENT);
            mHeaderView.setLayoutParams(layoutParams);
            getAdapterWrapper().setHeaderView(mHeaderView);
            ViewUtils.setViewScaleHeight(this, mHeaderView, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        // Loads the head image into the header, passing a colour resource along with the URL.
        ImageLoaderProxy.load(this, mTopic.head_image_url, R.color.core_holo_blue_light,
                mHeaderView);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BrowserActivity.comeOnBaby(ChannelTimelineActivity.this, mTopic.title, mTopic
                        .page_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateMenuView() {
        // Without a page URL, the menu is left untouched.
        if (mTopic == null || TextUtils.isEmpty(mTopic.page_url)) {
            return;
        }
        // Clearing first keeps repeated page loads from stacking duplicate "详情" items.
        mMenu.clear();
        // Group 0, id 2 (matched in onOptionsItemSelected), order 1, always shown in the action
        // bar.
        mMenu.add(0, 2, 1, "详情")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // 频道没有头图时不存在头部视图
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BrowserActivity.comeOnBaby(ChannelTimelineActivity.this, mTopic.title, mTopic
                        .page_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops list playback while the activity is in the background.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes list playback when the activity returns to the foreground.
        togglePlayer(true);
    }

    /**
     * 播放器切换播放
     */
    private void togglePlayer(boolean isPlay) {
        // The helper is null until initAdapter has run.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isPlay);
        }
    }

}
