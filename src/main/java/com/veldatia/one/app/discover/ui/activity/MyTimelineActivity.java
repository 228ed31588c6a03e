/*
 * Shows the signed-in user's own timeline: a profile header with counts, then, on the first page,
 * an optional hot-posts block and a month picker, followed by the user's posts. loadData wraps
 * getMyTimelineDataList in an Observable whose only emission comes from the HTTP callback, which
 * parses the JSON, refreshes the header, builds the page's Items and completes in onFinish.
 * Choosing a month or receiving a CancelTopRefresh event resets mCurrentPage to 1 and reloads. The
 * linker records the last touched row, and a ClickTimelineEvent for that post re-fetches its
 * counters and redraws just that row. A scroll listener fades the toolbar title in over the first
 * 150 pixels of scroll.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.HotTimelineListViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.TimePickerViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity;
import com.veldatia.one.event.CancelTopRefresh;
import com.veldatia.one.event.ClickTimelineEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.StatusRepository;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/account/dynamic")
public class MyTimelineActivity extends RecyclerViewActivity implements View.OnClickListener, DatePickerHelper
        .TimePickerListener {
    private TextView tvTitle;
    private ListPlayHelper listPlayHelper;
    private TextView tvUsername;
    private IdentityView identityView;
    private TextView tvDescription;
    private TextView tvPostCount;
    private TextView tvFriendsCount;
    private TextView tvFansCount;
    private TextView tvGroupCount;
    private ImageView iv_official;
    private DatePickerHelper datePickerHelper;
    /**
     * Page-one picker row, reused across reloads so the list keeps its state; onTimePicker swaps
     * in a fresh one carrying the chosen date.
     */
    private TimePickerViewModel pickerViewModel;
    /**
     * Last row touched in the list, set by the TimelineLinker callback and read by the
     * ClickTimelineEvent handler to patch that row in place.
     */
    private PostViewModel touchPostViewModel;
    private int touchIndex = 0;
    /**
     * Month filter sent with every timeline request; null until a date is picked, and "" once the
     * picker's no-limit option is chosen.
     */
    private String month;

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The Observable emits at most one DataWithPage per request and completes from the
        // callback's onFinish, so the base class sees one page per subscription.
        return Observable.unsafeCreate(subscriber -> {
            getMyTimelineDataList(page, subscriber);
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // generateHeaderView fills the header fields that updateHeaderView writes to, so it has to
        // run before any timeline response arrives.
        wrapper.setHeaderView(generateHeaderView());
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        // The callback stores the touched index and view model; nothing else sets them, and
        // onEventMainThread(ClickTimelineEvent) depends on them.
        TimelineLinker linker = new TimelineLinker(listPlayHelper, (index, postViewModel) -> {
            touchPostViewModel = postViewModel;
            touchIndex = index;
        });
        adapter.register(PostViewModel.class).to(
                linker.itemViewBinders
        ).withClassLinker(linker);
        adapter.register(HotPostViewModels.class, new HotTimelineListViewBinder("我的热门动态"));
        // The picker binder gets datePickerHelper, which onCreate builds before super.onCreate for
        // this reason.
        adapter.register(TimePickerViewModel.class, new TimePickerViewBinder(true, datePickerHelper));
    }

    private void getMyTimelineDataList(int page, Subscriber<? super DataWithPage> subscriber) {
        // A baseId of -1 asks for the newest posts. Later pages pass the id of the last loaded
        // item as the cursor when that item is a PostViewModel, and -1 otherwise.
        long baseId = -1;
        if (page > 1) {
            Object last = getItems().get(getItems().size() - 1);
            PostViewModel vm = last instanceof PostViewModel ? (PostViewModel) last : null;
            if (vm != null) {
                baseId = vm.baseVM.id;
            }
        }
        StatusApi.getMyTimeline(activity, baseId, month, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // Returning on a null body sends no page to the subscriber; completion is still
                // left to onFinish.
                super.ok(object);
                if (object == null) {
                    return;
                }
                try {
                    JSONObject object1 = object.optJSONObject("user");
                    StatusUser user = StatusUser.parseUser(object1);
                    // The header is refreshed from the "user" object on every page, not only the
                    // first.
                    updateHeaderView(user);
                    // getJSONArray throws if "posts" is missing, landing in the catch below with
                    // nothing emitted.
                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(object.getJSONArray("posts").toString
                            ()));
                    final List<PostViewModel> postViewModels = new ArrayList<>();
                    for (int i = 0; i < posts.size(); i++) {
                        // Posts that come without an author are given the profile owner so their
                        // rows can still render a user.
                        if (posts.get(i).user == null)
                            posts.get(i).user = user;
                        PostViewModel postViewModel = new PostViewModel(posts.get(i),
                                "belong_ui_my_dynamic");
                        postViewModels.add(postViewModel);
                    }
                    DataWithPage dataWithPage = new DataWithPage();

                    dataWithPage.dataList = new Items();
                    // optString gives "" when "hot_posts" is absent, which skips the block; the
                    // page check uses mCurrentPage, not the page argument.
                    String hotListStr = object.optString("hot_posts");
                    if (!TextUtils.isEmpty(hotListStr) && mCurrentPage == 1) {
                        List<Post> hotPostList = Post.removeDisablePost(Post.parsePosts(hotListStr));
                        HotPostViewModels hotPostViewModels = new HotPostViewModels();

                        // If every hot post is removed as disabled, no hot-posts row is added at
                        // all.
                        if (!DataUtils.isEmpty(hotPostList)) {
                            hotPostViewModels.list = new ArrayList<>();
                            for (int i = 0; i < hotPostList.size(); i++) {
                                if (hotPostList.get(i).user == null)
                                    hotPostList.get(i).user = user;
                                PostViewModel postViewModel = new PostViewModel(hotPostList.get(i),
                                        "belong_ui_my_dynamic");
                                hotPostViewModels.list.add(postViewModel);
                            }
                            dataWithPage.dataList.add(hotPostViewModels);
                        }
                    }
                    // Page one is ordered as hot posts (if any), then the picker, then the posts;
                    // later pages carry posts only.
                    if (mCurrentPage == 1) {
                        if (pickerViewModel == null) {
                            pickerViewModel = new TimePickerViewModel(true);
                        }
                        dataWithPage.dataList.add(pickerViewModel);
                    }
                    dataWithPage.dataList.addAll(postViewModels);
                    // With totalPage set to Integer.MAX_VALUE, paging never ends by page count; it
                    // continues as long as more pages are requested.
                    dataWithPage.totalPage = Integer.MAX_VALUE;
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataWithPage);
                    }
                } catch (JSONException e) {
                    // On a parse error no page is emitted, but onFinish still completes the
                    // stream.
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

    /**
     * Both the count and the label views for friends, fans and groups share this activity's
     * onClick, so either tap target opens the same screen.
     */
    private View generateHeaderView() {
        View headerView = View.inflate(ctx, R.layout.account_view_mine_header, null);
        tvUsername = headerView.findViewById(R.id.tv_username);
        tvDescription = headerView.findViewById(R.id.tv_description);
        identityView = headerView.findViewById(R.id.iv_vip);
        iv_official = headerView.findViewById(R.id.iv_official);
        tvPostCount = headerView.findViewById(R.id.tv_post_count);
        tvFriendsCount = headerView.findViewById(R.id.tv_friends_count);
        tvFriendsCount.setOnClickListener(this);
        headerView.findViewById(R.id.tv_friends_des).setOnClickListener(this);
        tvFansCount = headerView.findViewById(R.id.tv_fans_count);
        tvFansCount.setOnClickListener(this);
        headerView.findViewById(R.id.tv_fans_des).setOnClickListener(this);
        tvGroupCount = headerView.findViewById(R.id.tv_group_count);
        headerView.findViewById(R.id.tv_group_des).setOnClickListener(this);
        tvGroupCount.setOnClickListener(this);
        headerView.findViewById(R.id.iv_search).setOnClickListener(this);
        return headerView;
    }

    private void updateHeaderView(final StatusUser user) {
        // A null user leaves whatever the header showed before untouched.
        if (user == null) {
            return;
        }
        ImageLoaderProxy.load(user.avatar_url, R.drawable.img_default_avatar, identityView.getAvatarIv());
        IdentityUtils.setIdentity(user.is_vip, identityView, user.getAvatarTagResource());
        identityView.setOnClickListener(v -> LargeImageActivity.start(activity, user.avatar_url));
        tvUsername.setText(user.nickname);
        // The official badge is shown only when the title is exactly "official" and hidden
        // otherwise, so a reused header never keeps a stale badge.
        if ("official".equals(user.title)) {
            iv_official.setVisibility(View.VISIBLE);
        } else {
            iv_official.setVisibility(View.GONE);
        }
        // Only a null description falls back to the placeholder; an empty string is shown as is.
        tvDescription.setText(user.description == null ?
                "暂无描述" : user.description);
        tvPostCount.setText(StatusUser.displayCount(user.post_count));
        tvFriendsCount.setText(StatusUser.displayCount(user.following_count));
        tvFansCount.setText(StatusUser.displayCount(user.follower_count));
        tvGroupCount.setText(StatusUser.displayCount(user.joined_checkin_activities_count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fans_count:
            case R.id.tv_fans_des:
                // The fans pair and the friends pair open the same friendship screen with
                // different arguments, 1 and 0 respectively.
                AccountRouter.toFriendShipActivity(1);
                break;
            case R.id.tv_friends_count:
            case R.id.tv_friends_des:
                AccountRouter.toFriendShipActivity(0);
                break;
            case R.id.tv_group_count:
            case R.id.tv_group_des:
                HealthPunchListActivity.start(v.getContext());
                break;
            case R.id.iv_search:
                MyTimelineSearchActivity.actionStart(this);
                break;
            default:
                break;
        }

    }

    private void togglePlayer(Boolean state) {
        // listPlayHelper only exists after initAdapter, so lifecycle calls arriving earlier are
        // ignored.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(state);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it is already non-null if the base class sets up the
        // adapter there; initAdapter hands it to TimePickerViewBinder.
        datePickerHelper = new DatePickerHelper(this, this);
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy; the two onEventMainThread methods
        // receive events only in between.
        EventBus.getDefault().register(this);

        // Read after super.onCreate so the toolbar already exists; may be null, which the scroll
        // listener tolerates.
        tvTitle = getTitleTextView();
        initRecyclerViewListener();
    }

    protected TextView getTitleTextView() {
        try {
            // Reads the private mTitleTextView field of Toolbar by reflection, returning null if
            // the field is missing or unreadable.
            Field mTitleTextView = Toolbar.class.getDeclaredField("mTitleTextView");
            mTitleTextView.setAccessible(true);
            return (TextView) mTitleTextView.get(getToolbar());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared so a late picker callback finds it null; onTimePicker checks for that.
        datePickerHelper = null;
    }

    public void onEventMainThread(CancelTopRefresh topRefresh) {
        // Resetting to page 1 makes the reload rebuild the hot-posts and picker rows and restart
        // the baseId cursor at -1.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onTimePicker(Date date, boolean isNotLimit) {
        // With no limit the month becomes ""; otherwise the helper formats the date, and if the
        // helper is already gone the previous month stays.
        if (isNotLimit) {
            month = "";
        } else {
            if (datePickerHelper != null)
                month = datePickerHelper.getTime(date);
        }
        mCurrentPage = 1;
        pickerViewModel = new TimePickerViewModel(isNotLimit, date);
        requestData();
    }

    private void initRecyclerViewListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The offset is recomputed from the layout each time instead of summing dy, so
                // totalDy is only the latest estimate.
                totalDy = getScollYDistance();

                if (tvTitle == null) {
                    return;
                }
                // Alpha grows linearly up to 150 pixels: totalDy 75 gives 75/150·255 = 127.5, cast
                // to 127; beyond 150 the title is fully opaque.
                if (totalDy > 150) {
                    tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                } else {
                    tvTitle.setTextColor(Color.argb((int) (((float) totalDy / 150) * 255), 255, 255, 255));
                }
            }
        });
    }

    /**
     * Estimates vertical scroll as position times the first visible item's height minus its top,
     * which assumes rows of equal height: position 2, height 300, top -40 gives 640.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @SuppressLint("CheckResult")
    public void onEventMainThread(ClickTimelineEvent event) {
        // Guards against the list having shrunk since the row was touched, for example after a
        // reload.
        if (mAdapterWrapper.getItemCount() <= touchIndex) {
            return;
        }
        // Only the post last touched in this list is refreshed; events for other posts are
        // ignored.
        if (touchPostViewModel != null && touchPostViewModel.baseVM != null && touchPostViewModel.baseVM.id == event
                .postId) {
            StatusRepository.INSTANCE.getPostDetail(touchPostViewModel.baseVM.id).subscribe(postDetail -> {
                // Rechecked after the network call, since the list or touched row may have changed
                // while it ran.
                if (touchPostViewModel == null || mAdapterWrapper.getItemCount() <= touchIndex) {
                    return;
                }
                if (touchPostViewModel.baseVM.id == event
                        .postId) {
                    // Copies the server's comment, praise and favourite counts and states into the
                    // view model, then redraws only that row.
                    touchPostViewModel.baseVM.commentCount = postDetail.comment_count;
                    touchPostViewModel.baseVM.praiseCount = postDetail.envious_count;
                    touchPostViewModel.baseVM.favorCount = postDetail.favorite_count;
                    touchPostViewModel.baseVM.praised = postDetail.is_envious;
                    touchPostViewModel.baseVM.favored = postDetail.is_favorite;
                    mAdapterWrapper.notifyItemChanged(touchIndex);
                }
            }, new HttpErrorConsumer());
        }
    }

}
