/*
 * Shows the list returned by StatusApi.getMyTimeline: a profile header, then on the first page an
 * optional hot-posts block and a month picker, then the posts. loadData wraps one request in an
 * Observable. Each response refreshes the header and becomes view models, which are passed to the
 * subscriber; onFinish sends completion. Picking a month or receiving a CancelTopRefresh event
 * resets to page 1 and requests again, sending the chosen month with each request. A scroll
 * listener fades the toolbar title in over the first 150 pixels of scroll, and list playback
 * follows pause and resume.
 */
package com.veldatia.one.status;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.CancelTopRefresh;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.status.viewbinder.HotTimelineListViewBinder;
import com.veldatia.one.status.viewbinder.timeline.TimePickerViewBinder;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.ui.HealthPunchListActivity;
import com.veldatia.one.ui.LargeImageActivity;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 我的动态
 */
@Route(path = "/account/dynamic")
public class MyTimelineActivity extends RecyclerViewActivity implements View.OnClickListener, DatePickerHelper
        .TimePickerListener {
    /**
     * Header views are looked up once in generateHeaderView and refilled by updateHeaderView on
     * every successful response.
     */
    private TextView tvUsername;
    private CircleImageView imgAvatar;
    private TextView tvDescription;
    private TextView tvPostCount;
    private TextView tvFriendsCount;
    private TextView tvFansCount;
    private TextView tvGroupCount;
    private TextView tvTitle;//标题
    private ListPlayHelper listPlayHelper;
    /**
     * Month filter sent with every request; it is null until a date is picked and is cleared when
     * the picker's "all" option is chosen.
     */
    private String month;//选择的月份数据
    /**
     * Set to null in onDestroy, which is why onTimePicker checks it before formatting a date.
     */
    private DatePickerHelper datePickerHelper;//时间选择
    /**
     * Kept across loads so page 1 reuses the same picker row until onTimePicker replaces it with
     * one that carries the picked date.
     */
    private TimePickerViewModel pickerViewModel;

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Deferred: nothing is requested until the Observable is subscribed, and each subscription
        // starts its own request for the captured page.
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                getMyTimelineDataList(page, subscriber);
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        adapterWrapper.setHeaderView(generateHeaderView());
        // The play helper is bound to the list and shared with the post binders so that onPause
        // and onResume can stop and restart playback.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // Each PostViewModel gets its binder from TimelineLinker, which picks one of its
        // itemViewBinders per item.
        multiTypeAdapter.register(PostViewModel.class).to(timelineLinker.itemViewBinders).withClassLinker
                (timelineLinker);
        multiTypeAdapter.register(HotPostViewModels.class, new HotTimelineListViewBinder("我的热门动态"));
        multiTypeAdapter.register(TimePickerViewModel.class, new TimePickerViewBinder(true, datePickerHelper));
    }

    private void getMyTimelineDataList(int currentPage, final Subscriber<? super DataWithPage> subscriber) {
        // -1 means no cursor and is used for page 1. Later pages send the id of the last list
        // item, so paging runs by post id and not by page number.
        long sinceId = -1;
        if (currentPage > 1) {
            PostViewModel lastPost = (PostViewModel) getItems().get(getItems().size() - 1);
            if (lastPost != null) {
                sinceId = lastPost.baseVM.id;
            }
        }
        StatusApi.getMyTimeline(activity, sinceId, month, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                if (response != null) {
                    try {
                        // The header is refreshed from the user object of every page, not only the
                        // first.
                        StatusUser user = StatusUser.parseUser(response.optJSONObject("user"));
                        updateHeaderView(user);
                        JSONArray jsonArray = response.getJSONArray("posts");
                        // Disabled posts are dropped before any view model is built.
                        List<Post> posts = Post.removeDisablePost(Post.parsePosts(jsonArray.toString()));
                        List<PostViewModel> viewModels = new ArrayList<>();
                        for (int i = 0; i < posts.size(); i++) {
                            // Posts without their own author get the response's user, so the
                            // binders always have author data to show.
                            if (posts.get(i).user == null) {
                                posts.get(i).user = user;
                            }
                            PostViewModel postViewModel = new PostViewModel(posts.get(i),
                                    "belong_ui_my_dynamic");
                            viewModels.add(postViewModel);
                        }

                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        //判断是否有热门数据
                        String hotPosts = response.optString("hot_posts");
                        // Checks the mCurrentPage field, not the currentPage argument.
                        if (!TextUtils.isEmpty(hotPosts) && mCurrentPage == 1) {
                            List<Post> hotPostList = Post.removeDisablePost(Post.parsePosts(hotPosts));
                            HotPostViewModels hotPostViewModels = new HotPostViewModels();
                            if (!DataUtils.isEmpty(hotPostList)) {
                                hotPostViewModels.list = new ArrayList<>();
                                for (int i = 0; i < hotPostList.size(); i++) {
                                    if (hotPostList.get(i).user == null) {
                                        hotPostList.get(i).user = user;
                                    }
                                    PostViewModel postViewModel = new PostViewModel(hotPostList.get(i),
                                            "belong_ui_my_dynamic");
                                    hotPostViewModels.list.add(postViewModel);
                                }
                                dataWithPage.dataList.add(hotPostViewModels);
                            }
                        }
                        // Page 1 order is hot block, then picker, then posts. Later pages carry
                        // only posts.
                        if (mCurrentPage == 1) {
                            if (pickerViewModel == null) {
                                pickerViewModel = new TimePickerViewModel(true);
                            }
                            dataWithPage.dataList.add(pickerViewModel);
                        }

                        dataWithPage.dataList.addAll(viewModels);
                        // The response has no page count, so the largest int is used and the end
                        // of the list is never reached by count.
                        dataWithPage.totalPage = Integer.MAX_VALUE;
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    private View generateHeaderView() {
        // Inflated without a parent. Both the count and the label of friends, fans and groups
        // route clicks to onClick, as does the search icon.
        View headerView = View.inflate(ctx, R.layout.account_view_mine_header, null);
        tvUsername = (TextView) headerView.findViewById(R.id.tv_username);
        tvDescription = (TextView) headerView.findViewById(R.id.tv_description);
        imgAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
        tvPostCount = (TextView) headerView.findViewById(R.id.tv_post_count);
        tvFriendsCount = (TextView) headerView.findViewById(R.id.tv_friends_count);
        tvFriendsCount.setOnClickListener(this);
        View tv_friends_des = headerView.findViewById(R.id.tv_friends_des);
        tv_friends_des.setOnClickListener(this);
        tvFansCount = (TextView) headerView.findViewById(R.id.tv_fans_count);
        tvFansCount.setOnClickListener(this);
        View fansDes = headerView.findViewById(R.id.tv_fans_des);
        fansDes.setOnClickListener(this);
        tvGroupCount = (TextView) headerView.findViewById(R.id.tv_group_count);
        headerView.findViewById(R.id.iv_search).setOnClickListener(this);
        headerView.findViewById(R.id.tv_group_des).setOnClickListener(this);
        tvGroupCount.setOnClickListener(this);
        return headerView;
    }

    private void updateHeaderView(final StatusUser user) {
        // A null user leaves the previous header values in place.
        if (user != null) {
            ImageLoaderProxy.load(user.avatar_url, R.drawable.img_default_avatar, imgAvatar);
            // The listener is reset on each update, so it opens the most recent avatar URL.
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LargeImageActivity.start(activity, user.avatar_url);
                }
            });
            tvUsername.setText(user.nickname);
            tvDescription.setText(user.description == null ? "暂无描述" : user.description);
            tvPostCount.setText(StatusUser.displayCount(user.post_count));
            tvFriendsCount.setText(StatusUser.displayCount(user.following_count));
            tvFansCount.setText(StatusUser.displayCount(user.follower_count));
            tvGroupCount.setText(StatusUser.displayCount(user.joined_checkin_activities_count));
        }
    }

    @Override
    public void onClick(View v) {
        // Friends open the friendship screen with 0 and fans with 1. Groups and search open their
        // own screens.
        switch (v.getId()) {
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
                HealthPunchListActivity.start(v.getContext());
                break;
            case R.id.iv_search:
                MyTimelineSearchActivity.actionStart(this);
                break;
        }
    }

    private void togglePlayer(Boolean showPlayer) {
        // The helper is null until initAdapter has run.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(showPlayer);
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
        // Created before super.onCreate so the helper already exists when initAdapter hands it to
        // TimePickerViewBinder.
        datePickerHelper = new DatePickerHelper(this, this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Can be null; the scroll fade then does nothing.
        tvTitle = getTitleTextView();
        initRecyclerViewListener();
    }

    protected TextView getTitleTextView() {
        try {
            // Reads the support Toolbar's private title view by reflection. If the field is
            // missing or access fails, null is returned.
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            return ((TextView) field.get(getToolbar()));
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
        // Matches the register call in onCreate, so the activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        datePickerHelper = null;
    }

    /**
     * EventBus delivers this on the main thread. It reloads from page 1, replacing the list.
     */
    public void onEventMainThread(CancelTopRefresh event) {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onTimePicker(Date date, boolean isClickAll) {
        // "All" clears the month filter. Otherwise the date is formatted by the helper, if it
        // still exists.
        if (isClickAll) {
            month = "";
        } else if (datePickerHelper != null) {
            month = datePickerHelper.getTime(date);
        }
        mCurrentPage = 1;
        // A new picker row records the selection, and page 1 shows it after the reload.
        pickerViewModel = new TimePickerViewModel(isClickAll, date);
        requestData();
    }


    private void initRecyclerViewListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Overwritten on each callback with a value measured from the layout, not summed from
            // dy.
            private int totalDy = 0;//滑动距离

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy = getScollYDistance();//屏幕滑动的总距离
                if (tvTitle != null) {
                    // Past 150 px the title is fully opaque. Below that, alpha scales linearly:
                    // totalDy 75 gives scale 0.5, alpha 127.5, which is cast to 127.
                    if (totalDy > 150) {//开始改变title透明度,
                        tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {
                        float scale = (float) totalDy / 150;
                        float alpha = (255 * scale);
                        tvTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                    }
                }
            }
        });
    }

    /**
     * 滑动的距离
     */
    public int getScollYDistance() {
        // Assumes the list uses a LinearLayoutManager; any other manager fails the cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // Estimates the offset as position times the first visible item's height minus its top, so
        // it is exact only when the items above share that height. For example, position 2, height
        // 100 and top -30 give 230.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
