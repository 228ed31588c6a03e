/*
 * Shows a paged timeline of friends' posts in a RecyclerView, with a "new posts" tip, a cached
 * first screen and in-place updates of a touched post's counts. loadData requests each page by the
 * id of the last loaded post, caches the raw JSON, turns the posts into PostViewModels and emits
 * them as a DataWithPage. When the fragment first becomes visible, it shows the cached posts.
 * Later visible periods poll an unread count, and tapping the tip reloads from page 1. EventBus
 * registration in initView and unregistration in onDestroyView bracket the handlers for the
 * refresh and click events.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.DiscoverFriendActivity;
import com.veldatia.one.app.discover.ui.viewbinder.BaseTimelineViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.FriendTimelineLabelViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.event.ClickTimelineEvent;
import com.veldatia.one.event.RefreshPostEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 个人添加的好友的动态
 */
public class FriendTimelineFragment extends RecyclerViewFragment implements IRefreshAndScrollHandle {

    /**
     * Created in initAdapter and paused or resumed whenever the fragment's visibility changes.
     */
    private ListPlayHelper  listPlayHelper;
    private TextView        tvUnReadCountTip;
    /**
     * Set by the linker callback when a post in the list is touched. The ClickTimelineEvent
     * handler reads it to find the post to refresh.
     */
    private PostViewModel   touchPostViewModel;
    /**
     * Makes the friend-discovery prompt check run only on the first time the fragment becomes
     * visible to the user.
     */
    private boolean         isFirstVisible = true;
    /**
     * Stays true until a timeline response is parsed. Until then, becoming visible does not poll
     * the unread count.
     */
    private boolean         isFirstLoad = true;
    /**
     * The index the linker reports with the touched post. It is passed to notifyItemChanged on the
     * adapter wrapper after the post's counts are refreshed.
     */
    private int touchIndex = 0;

    public FriendTimelineFragment() {
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_friend_timeline;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvUnReadCountTip = (TextView) view.findViewById(R.id.tv_un_read_count_tip);
        // Tapping the tip shows the refresh spinner, scrolls to the top and reloads page 1, which
        // also hides the tip through loadData.
        tvUnReadCountTip.setOnClickListener(v ->
        {
            getRefreshLayout().setRefreshing(true);
            onScrollTop();
            onRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Receives RefreshPostEvent and ClickTimelineEvent on the main thread until onDestroyView
        // unregisters the fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    protected Observable<DataWithPage> loadData(int currentPage) {
        // Any page request hides the unread tip, because the list is about to show fresh posts.
        hideUnReadTimelineTipView();
        return Observable.unsafeCreate(subscriber ->
        {
            // -1 asks for the newest posts. For later pages, the last post's id acts as the
            // cursor. For example, if page 2 is requested while the last item is post 500, the
            // request uses 500.
            long lastPostId = -1;
            // The last list item is cast to PostViewModel. On page 1 the label string comes first,
            // so posts follow it.
            if (currentPage > 1 && getItems().get(getItems().size() - 1) != null) {
                PostViewModel postViewModel = (PostViewModel) getItems().get(getItems().size() - 1);
                if (postViewModel != null) {
                    lastPostId = postViewModel.baseVM.id;
                }
            }
            StatusApi.getHomeTimeline(getContext(), lastPostId, new OkHttpCallback() {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    // A null body emits no page.
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        // Clearing isFirstLoad lets later visibility changes poll the unread
                        // count.
                        isFirstLoad = false;
                        if (mCache != null) {
                            // Every successful page overwrites the cache, so "home_timeline" holds
                            // the most recently loaded page. getLocalCacheFriendTimelineData reads
                            // it back.
                            mCache.put("home_timeline", jsonObject);
                        }
                        List<Post> postList = Post.parsePosts(jsonObject.getJSONArray("posts").toString());
                        postList = Post.removeDisablePost(postList);
                        List<PostViewModel> items = new ArrayList<>();
                        for (int i = 0; i < postList.size(); i++) {
                            PostViewModel postViewModel = new PostViewModel(postList.get(i), "belong_ui_friend_group");
                            items.add(postViewModel);
                        }
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // Only the first page gets the label string. It is drawn by
                        // FriendTimelineLabelViewBinder, which is registered for String items.
                        if (currentPage == 1) {
                            dataWithPage.dataList.add("好友动态");
                        }
                        dataWithPage.dataList.addAll(items);
                        // With an unbounded page count, paging never stops because a total was
                        // reached.
                        dataWithPage.totalPage = Integer.MAX_VALUE;
                        // The reply can arrive after the subscriber has gone, so emission is
                        // skipped in that case.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }

                    } catch (JSONException e) {
                        // A malformed response is only logged. No onError is sent, so the request
                        // ends through onFinish without a page.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Completion is signalled from onFinish rather than from ok.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        });
    }

    /**
     * 初始化适配器
     *
     * @param wrapper mAdapterWrapper
     * @param adapter adapter 子类重写添加类型和绑定器
     */
    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // The play helper watches the RecyclerView. The linker gets the touch callback, a menu
        // listener whose two methods do nothing, and the value 3 as passed.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper, (index, touchPostViewModel) ->
        {
            this.touchPostViewModel = touchPostViewModel;
            this.touchIndex = index;
        }, new BaseTimelineViewBinder.FeaturedAccountMenuListener() {
            @Override
            public void deletePost() {

            }

            @Override
            public void getOff() {


            }
        }, 3);
        // Each PostViewModel is sent to one of the linker's binders, and the linker chooses which
        // binder each item uses.
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
        adapter.register(String.class, new FriendTimelineLabelViewBinder());
    }

    /**
     * 显示新的朋友动态
     */
    private void showUnReadTimelineTipView(String count) {
        // An empty count, such as the "" returned when the field is missing, leaves the tip
        // unchanged. Any other value, including "0", shows the tip.
        if (TextUtils.isEmpty(count)) {
            return;
        }
        if (tvUnReadCountTip == null) {
            return;
        }
        // The fade-in runs only when the tip is not already visible, so repeated polls do not
        // restart the animation.
        if (tvUnReadCountTip.getVisibility() != View.VISIBLE) {
            tvUnReadCountTip.setVisibility(View.VISIBLE);
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha", 0.2f, 1f).setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        // Counts above 99 use the fixed string resource. Smaller counts are formatted into the
        // message, so "5" shows 5 and "120" shows the resource text.
        if (NumberUtils.safeParseInt(count) > 99) {
            tvUnReadCountTip.setText(R.string.un_read_count_tip);
        } else {
            tvUnReadCountTip.setText(String.format("有 %s 条新动态，点击更新", count));
        }
    }

    /**
     * 隐藏
     */
    private void hideUnReadTimelineTipView() {
        if (tvUnReadCountTip == null) {
            return;
        }
        // The tip fades out over 200 ms and becomes GONE only when the animation ends, so it stays
        // VISIBLE while it fades.
        if (tvUnReadCountTip.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha", 1f, 0f).setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tvUnReadCountTip.setVisibility(View.GONE);
                }
            });

            animator.start();
        }
    }

    /**
     * 获取未读数
     */
    private void getUnReadTimelineData() {
        StatusApi.getMainSquareLight(getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                // optString returns an empty string when the key is absent, and the tip method
                // treats that as nothing to show.
                String count = json.optString("friend_posts_count");
                showUnReadTimelineTipView(count);
            }
        });
    }

    /**
     * 获取本地缓存
     */
    private void getLocalCacheFriendTimelineData() {
        // Loads whatever page was cached last. It is shown without the label header and replaces
        // the current list items.
        JSONObject jsonObject = mCache.getAsJSONObject("home_timeline");
        if (jsonObject == null) {
            return;
        }
        try {
            List<Post> postList = Post.parsePosts(jsonObject.getJSONArray("posts").toString());
            postList = Post.removeDisablePost(postList);
            List<PostViewModel> items = new ArrayList<>();
            for (int i = 0; i < postList.size(); i++) {
                PostViewModel postViewModel = new PostViewModel(postList.get(i), "belong_ui_friend_group");
                items.add(postViewModel);
            }
            getItems().clear();
            getItems().addAll(items);
            // The change is reported to the inner MultiTypeAdapter, not to the load-more wrapper.
            getMultiTypeAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVideoVisibleToUser) {
        super.setUserVisibleHint(isVideoVisibleToUser);
        // This runs once, the first time the fragment is shown to the user.
        if (isFirstVisible && isVideoVisibleToUser) {
            isFirstVisible = false;
            // Users following fewer than 10 accounts are sent to DiscoverFriendActivity once. The
            // preference is cleared first so the prompt does not open again.
            if (UserRepository.getUser().following_count < 10 && OnePreference.isPopDiscoverFriendAct() && getActivity() != null) {
                OnePreference.setPopDiscoverFriendAct(false);
                DiscoverFriendActivity.start(getActivity());
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The unread count is polled only after a successful first load and only when the fragment
        // becomes visible.
        if (!isFirstLoad && isVisible) {
            getUnReadTimelineData();
        }
        if (listPlayHelper != null) {
            // Playback in the list follows the fragment's visibility.
            listPlayHelper.togglePlayer(isVisible);
        }
    }

    /**
     * A RefreshPostEvent reloads the timeline from page 1.
     */
    public void onEventMainThread(RefreshPostEvent refreshPostEvent) {
        onRefresh();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Cached posts are placed in the list before the parent's first-visible handling runs, so
        // something shows while the network request is pending.
        getLocalCacheFriendTimelineData();
        super.onFragmentFirstVisible();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The refresh layout can be null, so the spinner is shown only when it exists.
        if (getRefreshLayout() != null) {
            getRefreshLayout().setRefreshing(true);
        }
        // Resetting the page to 1 makes the next request use -1 as the cursor and add the label
        // header again.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onScrollTop() {
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().smoothScrollToPosition(0);
    }

    /**
     * 单独处理评论，赞，收藏数据
     *
     * @param clickTimelineEvent 事件
     */
    @SuppressLint("CheckResult")
    public void onEventMainThread(ClickTimelineEvent clickTimelineEvent) {
        // The handler acts only when the event matches the last touched post. For example, if post
        // 42 was touched at index 3, an event for 42 refreshes row 3 and an event for 43 is
        // ignored.
        if (mAdapterWrapper.getItemCount() <= touchIndex) {
            return;
        }
        if (touchPostViewModel == null || touchPostViewModel.baseVM == null) {
            return;
        }
        long postId = touchPostViewModel.baseVM.id;
        if (postId != clickTimelineEvent.postId) {
            return;
        }

        // The post detail is fetched again. The checks are repeated in the callback because
        // another post may be touched, or the list may shrink, while the request runs.
        StatusRepository.INSTANCE
                .getPostDetail(touchPostViewModel.baseVM.id)
                .subscribe(postDetail ->
                {
                    if (touchPostViewModel == null) {
                        return;
                    }
                    if (mAdapterWrapper.getItemCount() <= touchIndex) {
                        return;
                    }
                    if (touchPostViewModel.baseVM.id != clickTimelineEvent.postId) {
                        return;
                    }
                    // The comment, praise and favourite counts and flags are copied from the
                    // detail, and then only that row is redrawn.
                    touchPostViewModel.baseVM.commentCount = postDetail.comment_count;
                    touchPostViewModel.baseVM.praiseCount = postDetail.envious_count;
                    touchPostViewModel.baseVM.favorCount = postDetail.favorite_count;
                    touchPostViewModel.baseVM.praised = postDetail.is_envious;
                    touchPostViewModel.baseVM.favored = postDetail.is_favorite;
                    mAdapterWrapper.notifyItemChanged(touchIndex);
                }, new HttpErrorConsumer());
    }

}
