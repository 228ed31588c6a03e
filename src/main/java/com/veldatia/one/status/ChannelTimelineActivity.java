/*
 * Shows the posts of one channel, picked by a slug from the launching intent, as a load-more list.
 * loadData wraps a StatusApi request in an Observable. Each response sets mTopic, which updates
 * the title, the header image and the "详情" menu item. The response's posts are then emitted as
 * PostViewModel items, and onFinish completes the stream. Pages after the first send the id of the
 * last loaded item as sinceId, so getItems must already hold the earlier pages. A ListPlayHelper
 * built in initAdapter is paused and resumed with the activity.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.status.Topic;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.belnofen.common_library.model.account.Post;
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
     * Passed to ViewUtils.setViewScaleHeight to size the header image; 640 by 320 is a 2:1
     * width-to-height ratio.
     */
    public static final int DEFAULT_WIDTH  = 640;
    public static final int DEFAULT_HEIGHT = 320;

    /**
     * Intent extra key that both start methods write the slug under and onCreate reads it back
     * from.
     */
    public static final String PARAMS_SLUG = "extra_slug";

    private String mSlug;
    private Topic  mTopic;
    private Menu   mMenu;

    private ImageView mHeaderView;

    public static void start(Context context, String slug) {
        Intent intent = new Intent(context, ChannelTimelineActivity.class);
        intent.putExtra(PARAMS_SLUG, slug);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent so its existing extras and flags go along; setClass replaces any
     * target it had. A null context or intent makes the call return silently.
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
        // Assigned before super.onCreate so the slug is already set during the base class's
        // creation steps.
        mSlug = getIntent().getStringExtra(PARAMS_SLUG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so updateMenuView can fill the menu later; returning true shows it, though it stays
        // empty until a topic with a page_url arrives.
        mMenu = menu;
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 is the "详情" item, which updateMenuView adds only once mTopic has a page_url, so
        // mTopic is set whenever this item can be chosen.
        if (item.getItemId() == 2) {
            BrowserActivity.comeOnBaby(this, mTopic.title, mTopic.page_url);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items fall through to the base class; the tracking call runs on both paths before
        // returning.
        boolean superRet = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return superRet;
    }

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        Observable<DataWithPage> observable = Observable.unsafeCreate(
                new Observable.OnSubscribe<DataWithPage>() {
                    @Override
                    public void call(final Subscriber<? super DataWithPage> subscriber) {
                        // -1 requests the first page; later pages continue after the last loaded post
                        long sinceId = -1;
                        // Example: when page 3 is requested with 40 items loaded, sinceId is the
                        // id of the item at index 39; page 1 keeps -1.
                        if (currentPage > 1) {
                            PostViewModel lastItem = (PostViewModel) getItems()
                                    .get(getItems().size() - 1);
                            if (lastItem != null) {
                                sinceId = lastItem.baseVM.id;
                            }
                        }

                        StatusApi.getChannelPosts(ChannelTimelineActivity.this, mSlug, sinceId,
                                new JsonCallback(
                                        ChannelTimelineActivity.this) {
                                    @Override
                                    public void ok(JSONObject object) {
                                        // A null response emits no page for this request.
                                        if (object == null) {
                                            return;
                                        }
                                        // Channel data is parsed again on every page, so the
                                        // title, header and menu refresh with each response.
                                        mTopic = Topic.parseSelf(
                                                object.optJSONObject("channel"));
                                        if (mTopic != null && !TextUtils
                                                .isEmpty(mTopic.title)) {
                                            setTitle(mTopic.title);
                                        }

                                        updateImageHeaderView();
                                        updateMenuView();

                                        // Without a "posts" key, nothing is emitted for this page.
                                        if (object.has("posts")) {
                                            // Disabled posts are dropped before wrapping; each
                                            // remaining post is tagged with the channel timeline
                                            // source string.
                                            List<Post> posts = Post.removeDisablePost(
                                                    Post.parsePosts(object.optString("posts")));
                                            List<PostViewModel> postViewModels = new ArrayList<>();
                                            for (Post post : posts) {
                                                postViewModels.add(new PostViewModel(post,
                                                        "belong_ui_timeline_channel"));
                                            }
                                            DataWithPage dataWithPage = new DataWithPage();
                                            dataWithPage.dataList = new Items();
                                            dataWithPage.dataList.addAll(postViewModels);
                                            // No real page count is known, so MAX_VALUE keeps any
                                            // loaded page from counting as the last one.
                                            dataWithPage.totalPage = Integer.MAX_VALUE;
                                            // Skips delivery when the subscriber has already
                                            // unsubscribed, for example after the screen was left.
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onNext(dataWithPage);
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
                                });
                    }
                });
        return observable;
    }

    private ListPlayHelper listPlayHelper;

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter multiTypeAdapter) {
        // The helper is kept in a field so togglePlayer can reach it; TimelineLinker chooses a
        // binder for each PostViewModel from its own binder list.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // 多布局绑定 复用 convert
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    /**
     * The header view is created and added to the adapter wrapper only on the first topic with a
     * head image. Later calls reuse it, reload the image and reset the click listener. Without a
     * head_image_url, nothing changes.
     */
    private void updateImageHeaderView() {
        if (mTopic == null || TextUtils.isEmpty(mTopic.head_image_url)) {
            return;
        }
        if (mHeaderView == null) {
            mHeaderView = new ImageView(this);
            mHeaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            // Because mHeaderView is reused, the header is added to the wrapper only once, even
            // across many pages.
            getAdapterWrapper().setHeaderView(mHeaderView);

            ViewUtils.setViewScaleHeight(this, mHeaderView, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        ImageLoaderProxy.load(this, mTopic.head_image_url, R.color.core_holo_blue_light,
                mHeaderView);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BrowserActivity.comeOnBaby(ChannelTimelineActivity.this, mTopic.title,
                        mTopic.page_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clearing first stops repeated responses from stacking duplicate items; the item uses id 2
     * and order 1, which onOptionsItemSelected matches.
     */
    private void updateMenuView() {
        if (mTopic == null || TextUtils.isEmpty(mTopic.page_url)) {
            return;
        }

        mMenu.clear();
        MenuItem item = mMenu.add(Menu.NONE, 2, 1, "详情");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // the header only exists when the topic has a head image
        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BrowserActivity.comeOnBaby(ChannelTimelineActivity.this, mTopic.title,
                            mTopic.page_url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses list playback while the screen is not in front.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }

    private void togglePlayer(boolean isPlay) {
        // listPlayHelper is set only in initAdapter, so a lifecycle call that comes before it does
        // nothing.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isPlay);
        }
    }

}
