/*
 * Shows another user's page as a paged list. A header holds the profile and follow button; on the
 * first page a hot posts row and a month picker row come next, then the user's posts. loadData
 * wraps loadTimeline, which asks StatusApi by id when mUserId is positive and by nickname
 * otherwise, and pages by the id of the last post already listed. Every reply refreshes the header
 * through updateHeaderView and stores the user, so later requests and the follow and search
 * buttons use the server's id. Picking a month calls onTimePicker, which sets month and reloads
 * from page 1.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.HotTimelineListViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.TimePickerViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Another user's page: profile header with the follow button, that user's hot posts, the month
 * row and the posts. The user is named by nickname or by id.
 */
public class UserTimelineActivity extends RecyclerViewActivity implements DatePickerHelper.TimePickerListener {

    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_USER_ID = "user_id";

    private String mNickname;
    /**
     * This is 0 when the intent has no id, which makes loadTimeline ask by nickname.
     * updateHeaderView overwrites it with the id from each reply.
     */
    private int mUserId;
    /**
     * Null until the first reply with a user; toggleFollow and the search button do nothing while
     * it is null.
     */
    private StatusUser mUser;
    /**
     * Month filter sent with every request. It is null at first, empty after the no-limit choice,
     * and otherwise the helper's formatted date.
     */
    private String month;
    /**
     * Kept between reloads so the page-1 picker row shows the last choice. It is created with true
     * on page 1 if nothing was picked yet.
     */
    private TimePickerViewModel pickerViewModel;
    private DatePickerHelper datePickerHelper;
    /**
     * Created in initAdapter, hence the null checks in onResume and onPause.
     */
    private ListPlayHelper listPlayHelper;

    private ImageView ivAvatar;
    private TextView tvUsername;
    private TextView tvDescription;
    private TextView tvPostCount;
    private TextView tvFriendsCount;
    private TextView tvFansCount;
    private TextView tvFollow;

    public static void start(Context context, String nickname) {
        Intent intent = new Intent(context, UserTimelineActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        context.startActivity(intent);
    }

    public static void start(Context context, int userId) {
        start(context, userId, null);
    }

    /**
     * Reuses the caller's intent when given, so its extras travel along. setClass retargets it to
     * this screen and the id extra is set on top.
     */
    public static void start(Context context, int userId, Intent data) {
        Intent intent = data == null ? new Intent() : data;
        intent.setClass(context, UserTimelineActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        mUserId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        // The month row's binder takes the helper in initAdapter, which runs inside super.onCreate.
        datePickerHelper = new DatePickerHelper(this, this);
        super.onCreate(savedInstanceState);
        // The title comes from the nickname only when the screen is opened by nickname. Launches
        // by id get their title once the first reply reaches updateHeaderView.
        if (!TextUtils.isEmpty(mNickname)) {
            setTitle(mNickname);
        }
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription starts one request for that page.
        return Observable.unsafeCreate(subscriber -> loadTimeline(page, subscriber));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        wrapper.setHeaderView(generateHeaderView());
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        // The callback passed to the linker is empty, so nothing on this screen reacts when the
        // linker calls it.
        TimelineLinker linker = new TimelineLinker(listPlayHelper, (index, postViewModel) -> {
        });
        // Each PostViewModel row gets one of the linker's binders, chosen per item by the linker.
        adapter.register(PostViewModel.class).to(linker.itemViewBinders).withClassLinker(linker);
        adapter.register(HotPostViewModels.class, new HotTimelineListViewBinder(HotTimelineListViewBinder.TITLE_FRIEND));
        adapter.register(TimePickerViewModel.class, new TimePickerViewBinder(false, datePickerHelper));
    }

    private void loadTimeline(int page, Subscriber<? super DataWithPage> subscriber) {
        // -1 stands for no base post: page 1, an empty list, or a list whose last row is not a
        // post. For page 2 whose last row is a post with id 9876, baseId is 9876.
        long baseId = -1;
        if (page > 1 && !getItems().isEmpty()) {
            Object last = getItems().get(getItems().size() - 1);
            if (last instanceof PostViewModel) {
                baseId = ((PostViewModel) last).baseVM.id;
            }
        }
        OkHttpCallback callback = new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // A null reply sends no page, leaving completion to onFinish.
                if (object == null) {
                    return;
                }
                try {
                    StatusUser user = StatusUser.parseUser(object.optJSONObject("user"));
                    // The header refreshes on every page, not only the first, and this also
                    // updates mUser and mUserId.
                    updateHeaderView(user);
                    DataWithPage dataWithPage = new DataWithPage();
                    dataWithPage.dataList = new Items();
                    // The hot posts and picker rows lead only page 1, so a reload from page 1
                    // rebuilds them above the posts.
                    if (page == 1) {
                        // optString gives an empty string when hot_posts is missing, and hotPosts
                        // turns that into no row.
                        HotPostViewModels hot = hotPosts(object.optString("hot_posts"), user);
                        if (hot != null) {
                            dataWithPage.dataList.add(hot);
                        }
                        if (pickerViewModel == null) {
                            pickerViewModel = new TimePickerViewModel(true);
                        }
                        dataWithPage.dataList.add(pickerViewModel);
                    }
                    // getJSONArray throws when posts is missing or not an array. The catch below
                    // then drops the whole page, though the header was already updated.
                    dataWithPage.dataList.addAll(viewModels(object.getJSONArray("posts").toString(), user));
                    // The list pages by the last post's id, so there is no last page.
                    dataWithPage.totalPage = Integer.MAX_VALUE;
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataWithPage);
                    }
                } catch (JSONException e) {
                    // On a parse error no page is emitted.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        };
        // After a reply with a positive user id, mUserId holds that id, so even a launch by
        // nickname pages by id from then on.
        if (mUserId > 0) {
            StatusApi.getUserTimelineById(activity, mUserId, baseId, month, callback);
        } else {
            StatusApi.getUserTimelineByNickName(activity, mNickname, baseId, month, callback);
        }
    }

    private List<PostViewModel> viewModels(String postsJson, StatusUser user) {
        // Parsed posts go through Post.removeDisablePost before wrapping; a null result gives an
        // empty list.
        List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsJson));
        List<PostViewModel> models = new ArrayList<>();
        if (posts == null) {
            return models;
        }
        for (Post post : posts) {
            // Posts without their own user are given the page's user, while posts that carry one
            // keep it.
            if (post.user == null) {
                post.user = user;
            }
            models.add(new PostViewModel(post, "belong_ui_user_dynamic"));
        }
        return models;
    }

    private HotPostViewModels hotPosts(String hotJson, StatusUser user) {
        // Null means no hot row. Both an empty string and a list with no posts end here.
        if (TextUtils.isEmpty(hotJson)) {
            return null;
        }
        List<PostViewModel> models = viewModels(hotJson, user);
        if (DataUtils.isEmpty(models)) {
            return null;
        }
        HotPostViewModels hot = new HotPostViewModels();
        // hot.list gets its own copy of the models list.
        hot.list = new ArrayList<>(models);
        return hot;
    }

    private View generateHeaderView() {
        // Inflated once, in initAdapter. The view fields stored here are what updateHeaderView
        // fills on each reply.
        View headerView = View.inflate(ctx, R.layout.view_user_timeline_header, null);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvUsername = headerView.findViewById(R.id.tv_username);
        tvDescription = headerView.findViewById(R.id.tv_description);
        tvPostCount = headerView.findViewById(R.id.tv_post_count);
        tvFriendsCount = headerView.findViewById(R.id.tv_friends_count);
        tvFansCount = headerView.findViewById(R.id.tv_fans_count);
        tvFollow = headerView.findViewById(R.id.tv_follow);
        tvFollow.setOnClickListener(v -> toggleFollow());
        // Search works only once mUser is known, and it searches by that user's id.
        headerView.findViewById(R.id.iv_search).setOnClickListener(v -> {
            if (mUser != null) {
                UserTimelineSearchActivity.actionStart(mUser.id, this);
            }
        });
        return headerView;
    }

    private void updateHeaderView(final StatusUser user) {
        // A reply without a user leaves the header and mUser as they were.
        if (user == null) {
            return;
        }
        mUser = user;
        mUserId = user.id;
        setTitle(user.nickname);
        ImageLoaderProxy.load(user.avatar_url, R.drawable.img_default_avatar, ivAvatar);
        // Reset on every update so an avatar tap opens the latest user's image URL.
        ivAvatar.setOnClickListener(v -> LargeImageActivity.start(activity, user.avatar_url));
        tvUsername.setText(user.nickname);
        // A null description shows the fixed fallback text; an empty one is shown as it is.
        tvDescription.setText(user.description == null ? "暂无描述" : user.description);
        tvPostCount.setText(StatusUser.displayCount(user.post_count));
        tvFriendsCount.setText(StatusUser.displayCount(user.following_count));
        tvFansCount.setText(StatusUser.displayCount(user.follower_count));
        // Text and selected state both follow user.following, so the button's look changes with
        // that one flag.
        tvFollow.setText(user.following ? R.string.user_timeline_followed : R.string.user_timeline_follow);
        tvFollow.setSelected(user.following);
    }

    private void toggleFollow() {
        if (mUser == null) {
            return;
        }
        // The user is captured so the callback updates the same object even if mUser is replaced
        // meanwhile.
        final StatusUser user = mUser;
        OkHttpCallback callback = new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // following and the follower count change only inside ok, and then the header is
                // redrawn from the same object.
                user.following = !user.following;
                // Clamped at zero: unfollowing at a count of 0 gives max(0, -1) = 0, and following
                // at 5 gives 6.
                user.follower_count = Math.max(0, user.follower_count + (user.following ? 1 : -1));
                updateHeaderView(user);
            }
        };
        // The request is chosen by the state before the tap: if already following, the friendship
        // is deleted, otherwise it is created.
        if (user.following) {
            StatusApi.deleteFriendships(activity, user.id, callback);
        } else {
            StatusApi.createFriendships(activity, user.id, callback);
        }
    }

    @Override
    public void onTimePicker(Date date, boolean isNotLimit) {
        // No limit clears month to empty; otherwise the helper formats the date. After onDestroy
        // the helper is null and month keeps its old value.
        if (isNotLimit) {
            month = "";
        } else if (datePickerHelper != null) {
            month = datePickerHelper.getTime(date);
        }
        // Resetting to page 1 makes loadTimeline send baseId -1 and rebuild the hot and picker
        // rows.
        mCurrentPage = 1;
        // A fresh picker model carries the choice, so the rebuilt page-1 row shows it.
        pickerViewModel = new TimePickerViewModel(isNotLimit, date);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback in the list follows the activity: it resumes here and pauses in onPause.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that onTimePicker's null check keeps it from formatting dates after
        // destruction.
        datePickerHelper = null;
    }
}
