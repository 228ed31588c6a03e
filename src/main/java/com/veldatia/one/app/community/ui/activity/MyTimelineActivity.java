/*
 * Shows the user's own timeline as a paged list under a profile header. The base activity drives
 * paging through loadData, which wraps one getMyTimeline request per page in an Observable; each
 * reply refreshes the header from "user", and on page 1 a hot-posts block and a month picker row
 * are put ahead of the posts. Picking a month or receiving a CancelTopRefresh event resets to page
 * 1 and reloads, and the chosen month goes with every request. Scrolling fades in the toolbar
 * title. A ClickTimelineEvent reloads the counts of the last touched post. List video playback
 * follows pause and resume.
 */
package com.veldatia.one.app.community.ui.activity;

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
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.CancelTopRefresh;
import com.veldatia.one.event.ClickTimelineEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.ui.activity.MyTimelineSearchActivity;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.discover.ui.viewbinder.HotTimelineListViewBinder;
import com.veldatia.one.status.viewbinder.timeline.TimePickerViewBinder;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity;
import com.veldatia.one.ui.LargeImageActivity;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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
public class MyTimelineActivity extends RecyclerViewActivity implements View.OnClickListener,
        DatePickerHelper.TimePickerListener {

    private TextView tvUsername, tvDescription, tvPostCount, tvFriendsCount, tvFansCount,
            tvGroupCount, tvTitle;

    private ImageView iv_official;

    /**
     * Picker row shown on page 1; it is kept between loads and replaced on each pick so the row
     * shows the chosen date.
     */
    private TimePickerViewModel pickerViewModel;
    private DatePickerHelper datePickerHelper;
    /**
     * Null until a month is picked, "" after choosing all, otherwise the value formatted by
     * datePickerHelper; it is sent with every timeline request.
     */
    private String            month;
    private IdentityView identityView;

    /**
     * Created in initAdapter, so it can still be null when togglePlayer runs, which is why that
     * method checks it.
     */
    private ListPlayHelper listPlayHelper;

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The stream emits at most one DataWithPage, from ok, and completes from onFinish.
        return Observable.unsafeCreate((Subscriber<? super DataWithPage> subscriber) ->
                getMyTimelineDataList(page, subscriber));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // The header must be built here because generateHeaderView assigns the text fields that
        // updateHeaderView later writes.
        adapterWrapper.setHeaderView(generateHeaderView());
        listPlayHelper = new ListPlayHelper(getRecyclerView());

        // Records which post the user touched and its adapter index, which the ClickTimelineEvent
        // handler later reads.
        TimelineLinker linker = new TimelineLinker(listPlayHelper, (index, postViewModel) -> {
            touchPostViewModel = postViewModel;
            touchIndex = index;
        });

        // One item type, several binders: the linker picks the binder for each PostViewModel.
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);

        adapter
                .register(HotPostViewModels.class, new HotTimelineListViewBinder("我的热门动态"));

        // Receives datePickerHelper, so the helper must already exist when the adapter is set up.
        adapter.register(TimePickerViewModel.class, new TimePickerViewBinder(true, datePickerHelper));
    }

    private void getMyTimelineDataList(final int page, Subscriber<? super DataWithPage> subscriber) {
        // Page 1 sends -1; later pages send the id of the last loaded item as a cursor when that
        // item is a post, and -1 otherwise.
        long id = -1;
        if (page > 1) {
            // Cursor paging: the id of the last loaded post is sent, e.g. page 2 ending on post
            // 5821 sends 5821; if the last item is not a post, the id stays -1.
            Object last = getItems().get(getItems().size() - 1);
            PostViewModel model = last instanceof PostViewModel ? (PostViewModel) last : null;
            if (model != null) {
                id = model.baseVM.id;
            }
        }

        StatusApi.getMyTimeline(activity, id, month, new JsonCallback(activity) {

            @Override
            public void ok(JSONObject object) {
                // The base callback's handling runs before this parsing.
                super.ok(object);
                if (object == null) {
                    return;
                }

                try {
                    // The user is parsed on every page, so each load refreshes the header too.
                    StatusUser user = StatusUser.parseUser(object.optJSONObject("user"));
                    updateHeaderView(user);

                    // getJSONArray throws when "posts" is missing; the catch then skips onNext, so
                    // the load only completes.
                    String str = object.getJSONArray("posts").toString();
                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(str));
                    List<PostViewModel> list = new ArrayList<>();
                    for (int i = 0; i < posts.size(); i++) {
                        // Posts without an author get the reply's user, since they belong to this
                        // account.
                        if(posts.get(i).user == null){
                            posts.get(i).user = user;
                        }
                        list.add(new PostViewModel(posts.get(i), "belong_ui_my_dynamic"));
                    }

                    DataWithPage data = new DataWithPage();
                    data.dataList = new Items();

                    String hotStr = object.optString("hot_posts");
                    // Hot posts are read only while mCurrentPage is 1; an empty parsed list adds
                    // no block.
                    if(!TextUtils.isEmpty(hotStr) && mCurrentPage == 1){
                        List<Post> hotPosts = Post.removeDisablePost(Post.parsePosts(hotStr));
                        HotPostViewModels hotPostViewModels = new HotPostViewModels();
                        if (!DataUtils.isEmpty(hotPosts)) {
                            hotPostViewModels.list = new ArrayList<>();
                            for (int i = 0; i < hotPosts.size(); i++) {
                                if (hotPosts.get(i).user == null) {
                                    hotPosts.get(i).user = user;
                                }
                                PostViewModel viewModel =
                                        new PostViewModel(hotPosts.get(i),
                                                "belong_ui_my_dynamic");
                                hotPostViewModels.list.add(viewModel);
                            }
                            data.dataList.add(hotPostViewModels);
                        }
                    }

                    // Page 1 order is the hot block if present, then the picker row, then the
                    // posts; later pages hold only posts.
                    if (mCurrentPage == 1) {
                        if (pickerViewModel == null) {
                            pickerViewModel = new TimePickerViewModel(true);
                        }
                        data.dataList.add(pickerViewModel);
                    }
                    data.dataList.addAll(list);
                    // An unbounded page count means the page total never stops loading more; each
                    // further page is requested by cursor.
                    data.totalPage = Integer.MAX_VALUE;

                    // Skips emitting to a subscriber that has already gone, e.g. after a newer
                    // reload replaced the request.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(data);
                    }
                } catch (JSONException e) {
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
     * Each count and its label share one click target, this.onClick, so either view opens the same
     * screen.
     */
    private View generateHeaderView() {
        View headerView = View.inflate(ctx, R.layout.account_view_mine_header, null);
        tvUsername = headerView.findViewById(R.id.tv_username);
        tvDescription = headerView.findViewById(R.id.tv_description);
        identityView = headerView.findViewById(R.id.identity_view);
        iv_official = headerView.findViewById(R.id.iv_official);
        tvPostCount = headerView.findViewById(R.id.tv_post_count);
        tvFriendsCount = headerView.findViewById(R.id.tv_friends_count);
        tvFriendsCount.setOnClickListener(this);
        headerView.findViewById(R.id.tv_friends_des)
                .setOnClickListener(this);
        tvFansCount = headerView.findViewById(R.id.tv_fans_count);
        tvFansCount.setOnClickListener(this);
        headerView.findViewById(R.id.tv_fans_des)
                .setOnClickListener(this);
        tvGroupCount = headerView.findViewById(R.id.tv_group_count);
        headerView.findViewById(R.id.iv_search_status)
                .setOnClickListener(this);
        headerView.findViewById(R.id.tv_group_des)
                .setOnClickListener(this);
        tvGroupCount.setOnClickListener(this);
        return headerView;
    }

    /**
     * A null user leaves the header as it was.
     */
    private void updateHeaderView(final StatusUser user) {
        if (user == null) {
            return;
        }
        ImageLoaderProxy.load(user.avatar_url, R.drawable.img_default_avatar, identityView.getAvatarIv());
        IdentityUtils.setIdentity(user.is_vip, identityView, user.getAvatarTagResource());
        // The listener is set again on every load; it opens the avatar at full size.
        identityView.setOnClickListener(v -> {
            LargeImageActivity.start(activity, user.avatar_url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvUsername.setText(user.nickname);
        if ("official".equals(user.title)) {
            iv_official.setVisibility(View.VISIBLE);
        } else {
            iv_official.setVisibility(View.GONE);
        }
        // Only null falls back to the placeholder; an empty description shows as blank.
        tvDescription.setText(user.description == null ? "暂无描述" :
                user.description);
        tvPostCount.setText(StatusUser.displayCount(user.post_count));
        tvFriendsCount.setText(StatusUser.displayCount(user.following_count));
        tvFansCount.setText(StatusUser.displayCount(user.follower_count));
        tvGroupCount.setText(StatusUser.displayCount(user.joined_checkin_activities_count));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // Friends open the friendship list at index 0 and fans at index 1; click tracking runs
        // after the switch for every view.
        switch (view.getId()) {
            case R.id.tv_friends_count:
            case R.id.tv_friends_des:
                AccountRouter.toFriendShipActivity(0);
                break;
            case R.id.tv_fans_count:
            case R.id.tv_fans_des:
                AccountRouter.toFriendShipActivity(1);
                break;
            case R.id.tv_group_count:
            case R.id.tv_group_des:
                HealthPunchListActivity.start(view.getContext());
                break;
            case R.id.iv_search_status:
                MyTimelineSearchActivity.actionStart(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resume passes true and pause passes false, so playback stops while the screen is hidden.
     */
    private void togglePlayer(Boolean autoPlay) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(autoPlay);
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
        // Created ahead of super.onCreate so it already exists for initAdapter, which hands it to
        // TimePickerViewBinder.
        datePickerHelper = new DatePickerHelper(this, this);
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the two onEventMainThread methods receive the
        // events.
        EventBus.getDefault().register(this);
        tvTitle = getTitleTextView();
        initRecyclerViewListener();
    }

    /**
     * Reads Toolbar's private title view through reflection; if the field is absent or not
     * accessible, null is returned and the scroll listener then skips the fade.
     */
    protected TextView getTitleTextView() {
        TextView titleTextView = null;
        try {
            Field mTitleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
            mTitleTextViewField.setAccessible(true);
            titleTextView = (TextView) mTitleTextViewField.get(getToolbar());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return titleTextView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared so a late onTimePicker call, which checks for null, does not use it.
        datePickerHelper = null;
    }

    /**
     * Resets paging and reloads from page 1, so page 1's header rows and picker are rebuilt.
     */
    public void onEventMainThread(CancelTopRefresh event) {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onTimePicker(final Date date, final boolean isAll) {
        // "All" clears the filter with an empty month; otherwise the date is formatted, and a
        // missing helper leaves the previous month in place.
        if (isAll) {

            month = "";
        } else {
            if (datePickerHelper != null) {
                month = datePickerHelper.getTime(date);
            }
        }
        mCurrentPage = 1;
        // A new picker model replaces the old one, so the reloaded page 1 shows the picked date or
        // the all state.
        pickerViewModel = new TimePickerViewModel(isAll, date);
        requestData();
    }

    private int     totalDy   = 0;

    private void initRecyclerViewListener() {
        getRecyclerView().
                addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The title alpha rises with scroll, (totalDy / 150) * 255, e.g. 75 px
                        // gives 127 (half-transparent white); above 150 px it is fully opaque.
                        totalDy = getScollYDistance();
                        if (tvTitle == null) {
                            return;
                        }
                        if (totalDy > 150) {
                            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                        } else {
                            tvTitle.setTextColor(
                                    Color.argb((int) ((totalDy / 150f) * 255), 255, 255, 255));
                        }
                    }
                });
    }

    /**
     * Estimates the scroll offset by assuming every row above is as tall as the first visible one,
     * e.g. position 0 with top -40 gives 40; near the top this measures how far the header has
     * scrolled.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    /**
     * Set by the linker callback whenever a post row is touched.
     */
    private PostViewModel touchPostViewModel;
    private int           touchIndex = 0;

    @SuppressLint("CheckResult")
    public void onEventMainThread(ClickTimelineEvent event) {
        // Acts only when the clicked post is the last touched one and its index is still inside
        // the adapter.
        if (mAdapterWrapper.getItemCount() > touchIndex && touchPostViewModel != null && touchPostViewModel.baseVM != null && touchPostViewModel.baseVM.id == event.postId) {
            StatusRepository.INSTANCE
                    .getPostDetail(touchPostViewModel.baseVM.id)
                    .subscribe(postDetail -> {
                        // Checked again after the async detail load, since the touched post or the
                        // list may have changed meanwhile.
                        if (touchPostViewModel != null && mAdapterWrapper.getItemCount() > touchIndex && touchPostViewModel.baseVM.id == event.postId) {
                            touchPostViewModel.baseVM.commentCount = postDetail.comment_count;
                            touchPostViewModel.baseVM.praiseCount = postDetail.envious_count;
                            touchPostViewModel.baseVM.favorCount = postDetail.favorite_count;
                            touchPostViewModel.baseVM.praised = postDetail.is_envious;
                            touchPostViewModel.baseVM.favored = postDetail.is_favorite;
                            // Only the touched row is redrawn with the fresh comment, praise and
                            // favourite state.
                            mAdapterWrapper.notifyItemChanged(touchIndex);
                        }
                    }, new HttpErrorConsumer());
        }
    }
}
