/*
 * Shows the detail screen of one check-in challenge, either a plain one or a paid-entry one picked
 * by an intent extra, with a header, a paged list and a bottom action bar. Every list load goes
 * through loadData: while no detail is cached or the user has not joined, it fetches the detail,
 * redraws the header and lists only an intro item; once joined it sets tab 0 and reloads page 1 to
 * list posts, and tab 1 lists the intro from the cached detail. refreshHeaderView sets the header
 * and the bottom bar (join, pay, punch, make-up share or disabled) from the challenge state, the
 * joined flag, the kind and the clock. Joining or paying posts an EventBus event that this screen
 * also receives; the handler clears the cached detail and the tab so the next load starts over
 * from the detail fetch. The bus registration in onCreate is undone in onDestroy, and list video
 * playback follows onPause and onResume.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent;
import com.veldatia.one.model.GambleHealthPunchOrder;
import com.belnofen.common_library.model.other.GamblePunchCalendarRecord;
import com.veldatia.one.model.HealthPunchDetailInfo;
import com.veldatia.one.model.HealthPunchPostResult;
import com.veldatia.one.model.HealthPunchShareInfo;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.AttachMent;
import com.veldatia.one.model.status.HealthPunchPost;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.TimelineLinker;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.adapter.GamblePunchScheduleAdapter;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchIntroViewBinder;
import com.veldatia.one.ui.fragment.HealthPunchShareFragment;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 活动打卡详情页面
 */
public class HealthPunchDetailActivity extends com.veldatia.one.ui.base.RecyclerViewActivity {

    /**
     * Intent extra key for the challenge id; onCreate reads it with a default of -1, and start
     * writes it.
     */
    private static final String EXTRA_PUNCH_ID  = "extra_punch_id";
    /**
     * Intent extra key for the challenge kind, holding PUNCH_TYPE_NORMAL or PUNCH_TYPE_GAMBLE; a
     * missing value is read as PUNCH_TYPE_NORMAL.
     */
    private static final String EXTRA_PUNCH_TYPE = "extra_punch_type";
    /**
     * Kind value for a plain challenge: loads go through loadNormalPunchData and joining calls
     * joinHealthPunch without payment.
     */
    public static final  int    PUNCH_TYPE_NORMAL = 0;
    /**
     * Kind value for a paid-entry challenge: loads go through loadGamblePunchData, the header also
     * shows the record entry and schedule calendar, and joining goes through an order and payment.
     */
    public static final  int    PUNCH_TYPE_GAMBLE = 1;
    /**
     * Key used to look up the traffic source in the AppConfig singleton during onCreate; the value
     * found is sent with the paid-entry detail and order requests.
     */
    public static String SOURCE = "HealthPunchDetailActivity";

    /**
     * Horizontal list of the user's daily records for a paid-entry challenge, filled by
     * refreshGamblePunchCalendar.
     */
    private RecyclerView               rvScheduleCalendar;
    private GamblePunchScheduleAdapter mScheduleAdapter;
    /**
     * Created in initAdapter for the main list; onPause and onResume use it to stop and restart
     * playback, and it stays null until the adapter is set up.
     */
    private ListPlayHelper             listPlayHelper;
    private ImageView                  ivPunchAvatar;
    private ImageView                  ivPunchState;
    private ImageView                  ivChallengeState;
    private ImageView                  ivPost;
    private LinearLayout               llPunchInfo;
    private LinearLayout               llPunchRecord;
    private LinearLayout               llPunchTabSelect;
    private LinearLayout               llBottomView;
    private LinearLayout               llMySchedule;
    private TextView                   tvPunchName;
    private TextView                   tvPunchDesc;
    private TextView                   tvPunchCalendar;
    private TextView                   tvPunchRank;
    private TextView                   tvPunchSetting;
    private TextView                   tvPunchPost;
    private TextView                   tvPunchIntro;
    private TextView                   tvPunch;
    private TextView                   tvSchedule;
    private TextView                   tvPunchTime;
    private View                       viewPostSelected;
    private View                       viewIntroSelected;
    /**
     * Binder for the intro item; registered in initAdapter and given its own onDestroy call when
     * the screen is destroyed.
     */
    private HealthPunchIntroViewBinder healthPunchIntroViewBinder =
            new HealthPunchIntroViewBinder();
    /**
     * Challenge id from the intent, -1 when absent; used for every repository call and passed to
     * the ranking screen.
     */
    private int                    id;
    /**
     * Kept in a field so the payment listener set in doPay stays reachable while the payment runs;
     * replaced on each payment attempt.
     */
    private PayService             mPayService;
    /**
     * Points at the calendar list of the latest detail after refreshGamblePunchCalendar; the
     * adapter is built on that same list.
     */
    private List<GamblePunchCalendarRecord> gamblePunchRecordList = new ArrayList<>();
    /**
     * 当前处于哪个tab页  -1什么都没有 0打卡帖子/赌金 1介绍
     */
    private int                    mCurrentSelectTab              = -1;
    /**
     * Source tag read from AppConfig; may be null, so the paid-entry calls replace null with an
     * empty string before sending it.
     */
    private String                 mSource;
    /**
     * 活动或者赌金赛
     */
    private int                    mPunchType;
    /**
     * 活动信息
     */
    private HealthPunchDetailInfo  mHealthPunchDetailInfo;

    /**
     * Layout the base list activity inflates for this screen; the header is inflated separately in
     * getHeaderView.
     */
    @Override
    public int provideContentView() {
        return R.layout.activity_health_punch_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before the base onCreate so id and kind are already set for anything
        // that base setup triggers.
        id = getIntent().getIntExtra(EXTRA_PUNCH_ID, -1);
        mPunchType = getIntent().getIntExtra(EXTRA_PUNCH_TYPE, PUNCH_TYPE_NORMAL);
        // Cast to String because AppConfig returns a plain object; a missing key leaves mSource
        // null.
        mSource = (String) AppConfig.Companion.getInstance().get(SOURCE);
        super.onCreate(savedInstanceState);
        // Registration is needed for the two onEventMainThread handlers below; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // These bottom-bar views live in the activity layout, not in the header, so they are
        // looked up here, while the header views are bound in getHeaderView.
        llBottomView = findViewById(R.id.ll_bottom_view);
        ivPost = findViewById(R.id.iv_post);
        tvPunch = findViewById(R.id.tv_punch);
    }

    private void loadPunchData() {
        // Resets paging to page 1 so the next request starts a fresh list instead of appending to
        // the current one.
        setMCurrentPage(1);
        requestData();
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        // Any kind other than PUNCH_TYPE_NORMAL goes down the paid-entry path.
        if (mPunchType == PUNCH_TYPE_NORMAL) {
            return loadNormalPunchData(page);
        }
        return loadGamblePunchData(page);
    }

    /**
     * 普通活动打卡数据
     */
    private Single<PageData> loadNormalPunchData(int page) {
        // Intro tab: no network call, the page is built from the detail already cached by an
        // earlier load.
        if (mCurrentSelectTab == 1) {
            // Single.create lets the cached intro be returned through the same Single-based paging
            // path as the network loads.
            return Single.create(new SingleOnSubscribe<PageData>() {
                @Override
                public void subscribe(SingleEmitter<PageData> e) {
                    // A page count of 1 with at most one intro item, so no further pages are
                    // requested; with no cached detail the page is simply empty.
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (mHealthPunchDetailInfo != null) {
                        pageData.getDataList()
                                .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                        mHealthPunchDetailInfo.intro_url));
                    }
                    // A subscriber that was already disposed makes onSuccess throw
                    // UndeliverableException; swallowing it drops a result that no one needs
                    // anymore.
                    try {
                        e.onSuccess(pageData);
                    } catch (UndeliverableException e1) {
                    }
                }
            });
        } else if (isOnlyShowPunchIntro()) {
            // No detail yet or not joined: fetch the detail first, because both the header and the
            // choice between intro and posts depend on it.
            return HealthCheckInRepository.INSTANCE
                    .getHealthPunchDetailInfo(id)
                    .map(new Function<HealthPunchDetailInfo, PageData>() {
                        @Override
                        public PageData apply(
                                HealthPunchDetailInfo healthPunchDetailInfo) throws Exception {
                            // Caching the detail here is what flips isOnlyShowPunchIntro for later
                            // loads when user_joined is true.
                            mHealthPunchDetailInfo = healthPunchDetailInfo;
                            // Runs inside the map step, so the header is redrawn as soon as the
                            // detail arrives, before the page reaches the list.
                            refreshHeaderView();
                            PageData pageData = new PageData(new ArrayList(), 1);
                            // Checked again with the new detail: a user who has not joined gets
                            // the intro item and the tab stays -1, which hides the tab row since
                            // refreshHeaderView hides it for non-joined users.
                            if (isOnlyShowPunchIntro()) {
                                mCurrentSelectTab = -1;
                                pageData.getDataList()
                                        .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                                mHealthPunchDetailInfo.intro_url));
                            }
                            // For a joined user this page is empty; the follow-up load in
                            // doAfterSuccess fills the list with posts.
                            return pageData;
                        }
                    })
                    .doAfterSuccess(new Consumer<PageData>() {
                        @Override
                        public void accept(PageData pageData) throws Exception {
                            // Joined user: select the posts tab and reload from page 1;
                            // isOnlyShowPunchIntro is now false, so that second load takes the
                            // posts branch. Example: first load returns an empty page, second load
                            // returns page 1 of posts.
                            if (!isOnlyShowPunchIntro()) {
                                mCurrentSelectTab = 0;
                                loadPunchData();
                            }
                        }
                    });
        } else {
            // Posts tab, or tab -1 with a joined detail cached: page through the challenge's
            // posts.
            return HealthCheckInRepository.INSTANCE
                    .getHealthPunchPosts(id, page)
                    .map(new Function<HealthPunchPostResult, PageData>() {
                        @Override
                        public PageData apply(HealthPunchPostResult healthPunchPostResult) throws
                                Exception {
                            // A null or empty post list gives an empty page that still carries the
                            // server's total_pages.
                            List<Post> postList = healthPunchPostResult.posts;
                            List<PostViewModel> modelList = new ArrayList<>();
                            if (!DataUtils.isEmpty(postList)) {
                                PostViewModel model;
                                for (Post post : postList) {
                                    // Each post is wrapped for the timeline binders registered in
                                    // initAdapter; the second argument is the fixed tag every post
                                    // on this screen gets.
                                    model = new PostViewModel(post, "belong_ui_friend_group");
                                    modelList.add(model);
                                }
                            }
                            // total_pages from the server decides whether the list asks for more
                            // pages.
                            PageData pageData = new PageData(new ArrayList(),
                                    healthPunchPostResult.total_pages);
                            pageData.getDataList()
                                    .addAll(modelList);
                            return pageData;
                        }
                    });
        }
    }

    /**
     * 赌金赛打卡数据
     */
    private Single<PageData> loadGamblePunchData(int page) {
        // Same three-way choice as loadNormalPunchData, but paid-entry endpoints are used and the
        // detail request carries the source tag.
        Single<PageData> singlePunchInfoData;
        // Intro tab for a paid-entry challenge: built from the cached detail only, same as the
        // plain path.
        if (mCurrentSelectTab == 1) {
            singlePunchInfoData = Single.create(new SingleOnSubscribe<PageData>() {
                @Override
                public void subscribe(SingleEmitter<PageData> e) {
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (mHealthPunchDetailInfo != null) {
                        pageData.getDataList()
                                .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                        mHealthPunchDetailInfo.intro_url));
                    }
                    try {
                        e.onSuccess(pageData);
                    } catch (UndeliverableException e1) {
                    }
                }
            });
        } else {
            // Paid-entry detail is fetched while none is cached or the user has not joined; a
            // joined result triggers a reload into the posts branch.
            if (isOnlyShowPunchIntro()) {
                // The request takes the source as a string, so a missing AppConfig value is sent
                // as an empty string.
                if (mSource == null) {
                    mSource = "";
                }
                singlePunchInfoData = HealthCheckInRepository.INSTANCE
                        .getGambleHealthPunchDetailInfo(id, mSource)
                        .map(new Function<HealthPunchDetailInfo, PageData>() {
                            @Override
                            public PageData apply(
                                    HealthPunchDetailInfo healthPunchDetailInfo) throws Exception {
                                mHealthPunchDetailInfo = healthPunchDetailInfo;
                                refreshHeaderView();
                                PageData pageData = new PageData(new ArrayList(), 1);
                                // Not joined: keep tab -1 and show only the intro; joined users
                                // get an empty page here and the posts arrive with the reload
                                // below.
                                if (isOnlyShowPunchIntro()) {
                                    mCurrentSelectTab = -1;
                                    pageData.getDataList().add(
                                            new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                                    mHealthPunchDetailInfo.intro_url));
                                }
                                return pageData;
                            }
                        })
                        .doAfterSuccess(new Consumer<PageData>() {
                            @Override
                            public void accept(PageData pageData) throws Exception {
                                if (!isOnlyShowPunchIntro()) {
                                    mCurrentSelectTab = 0;
                                    loadPunchData();
                                }
                            }
                        });
            } else {
                // Joined paid-entry challenge: posts are paged from the paid-entry post endpoint
                // and wrapped the same way as plain posts.
                singlePunchInfoData = HealthCheckInRepository.INSTANCE
                        .getGambleHealthPunchPosts(id, page)
                        .map(new Function<HealthPunchPostResult, PageData>() {
                            @Override
                            public PageData apply(HealthPunchPostResult healthPunchPostResult) throws
                                    Exception {
                                List<Post> postList = healthPunchPostResult.posts;
                                List<PostViewModel> modelList = new ArrayList<>();
                                if (!DataUtils.isEmpty(postList)) {
                                    PostViewModel model;
                                    for (Post post : postList) {
                                        model = new PostViewModel(post,
                                                "belong_ui_friend_group");
                                        modelList.add(model);
                                    }
                                }
                                PageData pageData = new PageData(new ArrayList(),
                                        healthPunchPostResult.total_pages);
                                pageData.getDataList()
                                        .addAll(modelList);
                                return pageData;
                            }
                        });
            }
        }
        // Holds whichever of the three Singles was chosen above; nothing runs until the base class
        // subscribes.
        return singlePunchInfoData;
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper adapterWrapper,
                               @NotNull MultiTypeAdapter multiTypeAdapter) {
        adapterWrapper.removeFooterView();
        adapterWrapper.loadFail();
        // The header is inflated once here; getHeaderView also binds all header fields and click
        // listeners, so refreshHeaderView relies on this having run first.
        adapterWrapper.setHeaderView(getHeaderView());

        // The play helper is tied to the list so post videos can be paused and resumed with the
        // activity.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // One model class maps to several post binders; the TimelineLinker picks which binder each
        // post uses.
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);

        // Intro items from the intro tab and the not-joined case render through this binder.
        getMultiTypeAdapter().register(HealthPunchIntroViewBinder.HealthPunchIntroModel.class,
                healthPunchIntroViewBinder);
    }

    private View getHeaderView() {
        // Inflated with the list as parent for layout params but not attached, since the adapter
        // wrapper places it as the header.
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.header_health_punch_detail, getRecyclerView(), false);
        llPunchRecord = rootView.findViewById(R.id.ll_punch_record);
        ivPunchAvatar = rootView.findViewById(R.id.iv_punch_avatar);
        ivPunchState = rootView.findViewById(R.id.iv_punch_state);
        ivChallengeState = rootView.findViewById(R.id.iv_challenge_state);
        tvPunchName = rootView.findViewById(R.id.tv_punch_name);
        tvPunchDesc = rootView.findViewById(R.id.tv_punch_desc);
        llPunchInfo = rootView.findViewById(R.id.ll_punch_info);
        tvPunchCalendar = rootView.findViewById(R.id.tv_punch_calendar);
        tvPunchRank = rootView.findViewById(R.id.tv_punch_rank);
        tvPunchSetting = rootView.findViewById(R.id.tv_punch_setting);
        llMySchedule = rootView.findViewById(R.id.ll_my_schedule);
        tvSchedule = rootView.findViewById(R.id.tv_schedule);
        tvPunchTime = rootView.findViewById(R.id.tv_punch_time);
        rvScheduleCalendar = rootView.findViewById(R.id.rv_schedule_calendar);
        llPunchTabSelect = rootView.findViewById(R.id.ll_punch_tab_select);
        tvPunchPost = rootView.findViewById(R.id.tv_punch_post);
        tvPunchIntro = rootView.findViewById(R.id.tv_punch_intro);
        viewPostSelected = rootView.findViewById(R.id.view_post_selected);
        viewIntroSelected = rootView.findViewById(R.id.view_intro_selected);
        // Listeners are set right after binding, so every header view is non-null when they fire.
        setListener();

        return rootView;
    }

    private void setListener() {
        // Record screen entry; refreshHeaderView only makes this row visible for paid-entry
        // challenges.
        llPunchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthPunchRecordActivity.start(activity);
            }
        });

        tvPunchCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached detail as it stands, so it may be null if tapped before the
                // first detail load finishes.
                PunchCardCalendarActivity.start(HealthPunchDetailActivity.this,
                        mHealthPunchDetailInfo);
            }
        });

        tvPunchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranking screen gets both the id and the kind, since the two kinds use
                // separate data.
                HealthPunchRankingActivity.start(activity, id, mPunchType);
            }
        });

        tvPunchSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPunchSettingActivity();
            }
        });

        tvPunchPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to the posts tab: highlight it, dim the intro tab, then reload from page
                // 1 so loadData takes the posts branch.
                mCurrentSelectTab = 0;

                tvPunchPost.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewPostSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewPostSelected.setVisibility(View.VISIBLE);

                tvPunchIntro.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewIntroSelected.setVisibility(View.INVISIBLE);

                loadPunchData();
            }
        });

        tvPunchIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to the intro tab; the reload then builds its page from the cached detail
                // without a network call.
                mCurrentSelectTab = 1;

                tvPunchIntro.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewIntroSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewIntroSelected.setVisibility(View.VISIBLE);

                tvPunchPost.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewPostSelected.setVisibility(View.INVISIBLE);

                loadPunchData();
            }
        });
    }

    private void jumpToPunchSettingActivity() {
        // Needs the cached detail for the id and short title; before it loads, or after an event
        // handler clears it, the call does nothing.
        if (mHealthPunchDetailInfo != null) {
            HealthPunchSettingActivity.start(activity,
                    mHealthPunchDetailInfo.id,
                    mPunchType,
                    mHealthPunchDetailInfo.short_title);
        }
    }

    private void refreshHeaderView() {
        // Called from load mapping steps only after a detail is cached, but guarded in case it is
        // cleared.
        if (mHealthPunchDetailInfo == null) {
            return;
        }
        // Prefixing an empty string makes a null title show as the text null instead of failing.
        setTitle("" + mHealthPunchDetailInfo.short_title);
        ImageLoaderProxy.load(this, mHealthPunchDetailInfo.icon, ivPunchAvatar);
        tvPunchName.setText("" + mHealthPunchDetailInfo.title);
        // The record row exists only for paid-entry challenges.
        llPunchRecord.setVisibility(mPunchType == PUNCH_TYPE_GAMBLE ? View.VISIBLE : View.GONE);

        // Joined users see the info row and the tab row; others see neither, matching the
        // intro-only list they get.
        llPunchInfo.setVisibility(
                mHealthPunchDetailInfo.user_joined ? View.VISIBLE : View.GONE);
        llPunchTabSelect.setVisibility(
                mHealthPunchDetailInfo.user_joined ? View.VISIBLE : View.GONE);

        // Only a joined user in a paid-entry challenge gets the progress count, the allowed hours
        // and the daily calendar.
        if (mHealthPunchDetailInfo.user_joined && mPunchType == PUNCH_TYPE_GAMBLE) {
            llMySchedule.setVisibility(View.VISIBLE);
            refreshGamblePunchCalendar();
        } else {
            llMySchedule.setVisibility(View.GONE);
        }

        // Every state-dependent view is hidden first, so each refresh starts clean and the branch
        // below shows only what its state needs.
        ivPunchState.setVisibility(View.GONE);
        ivChallengeState.setVisibility(View.GONE);
        ivPost.setVisibility(View.GONE);
        llBottomView.setVisibility(View.GONE);
        // Four branches by joined flag and kind; an unknown kind value leaves all these views
        // hidden.
        if (mHealthPunchDetailInfo.user_joined) {
            if (mPunchType == PUNCH_TYPE_NORMAL) {
                refreshNormalPunchJoinedView();
            } else if (mPunchType == PUNCH_TYPE_GAMBLE) {
                refreshGamblePunchJoinedView();
            }
        } else {
            if (mPunchType == PUNCH_TYPE_NORMAL) {
                refreshNormalPunchUnJoinedView();
            } else if (mPunchType == PUNCH_TYPE_GAMBLE) {
                refreshGamblePunchUnJoinedView();
            }
        }
    }

    private void refreshGamblePunchCalendar() {
        // Progress as done/required, e.g. schedule 3 and required_checkin_count 21 show as 3/21.
        tvSchedule.setText(mHealthPunchDetailInfo.schedule + "/" +
                mHealthPunchDetailInfo.required_checkin_count);

        // Hours default to 0 when the time string is empty.
        int punchStartHour = 0, punchEndHour = 0;
        if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_start)) {
            // Only the first two characters are read as the hour, e.g. a start of 07:00 gives 7
            // and an end of 22:00 gives 22.
            punchStartHour =
                    NumberUtils.safeParseInt(mHealthPunchDetailInfo.checkin_start.substring(0, 2));
        }
        if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_end)) {
            punchEndHour =
                    NumberUtils.safeParseInt(mHealthPunchDetailInfo.checkin_end.substring(0, 2));
        }
        // With the hours above this shows the 7 to 22 range; minutes are never shown.
        tvPunchTime.setText(
                String.format("打卡时间：%1$d点 ~ %2$d点", punchStartHour, punchEndHour));

        // Replaces the list with the calendar from the latest detail, and a new adapter is built
        // on it each refresh.
        gamblePunchRecordList = mHealthPunchDetailInfo.calendar;
        rvScheduleCalendar.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mScheduleAdapter = new GamblePunchScheduleAdapter(gamblePunchRecordList);
        rvScheduleCalendar.setAdapter(mScheduleAdapter);
    }

    private void refreshNormalPunchJoinedView() {
        // Opened and started both count as active for a joined plain challenge, so the punch
        // button is available.
        if ("opened".equals(mHealthPunchDetailInfo.state) ||
                "started".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            ivPunchState.setVisibility(View.VISIBLE);
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green_color));
            llBottomView.setVisibility(View.VISIBLE);
            // Not yet punched today shows the plain punch label; already punched also offers the
            // post icon and a punch-again label, and both cases lead to the same action.
            if (!mHealthPunchDetailInfo.today_checkined) {
                ivPunchState.setImageResource(R.drawable.details_ic_selected_none);
                tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvPunch.setText("打卡");
            } else {
                ivPunchState.setImageResource(R.drawable.details_ic_selected);
                ivPost.setImageResource(R.drawable.details_ic_input);
                ivPost.setVisibility(View.VISIBLE);
                tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvPunch.setText("再打一次卡");
            }
            llBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Punching is gated on a verified phone; the analytics event is logged only
                    // when the check passes.
                    if (bindPhone()) {
                        MobclickAgent.onEvent(v.getContext(), "click_group_detail_punch");
                        recordHealthPunch();
                    }
                }
            });
        } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
            // Finished challenge: the count shows how many succeeded, and the badge shows win or
            // defeat from the user's own result; any other result leaves the badge with no image
            // set.
            tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            ivChallengeState.setVisibility(View.VISIBLE);
            if ("success".equals(
                    mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_win);
            } else if ("failed".equals(
                    mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_defeat);
            }
        }
    }

    private void refreshNormalPunchUnJoinedView() {
        // Only an opened plain challenge accepts new members; the bar becomes a join button.
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("立即参加");
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green_color));
            llBottomView.setVisibility(View.VISIBLE);

            llBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindPhone()) {
                        // Success of this call posts the join event, which reloads this screen and
                        // then opens the settings screen.
                        joinHealthPunch();
                    }
                }
            });
        } else {
            // Started or finished: the bar shows a closed-registration label on a disabled colour
            // and keeps whatever click listener it had before.
            if ("started".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            }
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("报名结束");
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshGamblePunchJoinedView() {
        // Joined but not yet started: the bar is disabled and shows the challenge date range.
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);
            // Clears any listener left from an earlier refresh so the disabled bar does nothing.
            llBottomView.setOnClickListener(null);

            // Drops the first five characters and swaps dashes for slashes, e.g. 2024-05-01
            // becomes 05/01.
            String startDate = mHealthPunchDetailInfo.started_at.substring(5).replace("-", "/");
            String endDate = mHealthPunchDetailInfo.finished_at.substring(5).replace("-", "/");
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("挑战日期：" + startDate + " ~ " + endDate);
        } else if ("started".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            ivPunchState.setVisibility(View.VISIBLE);
            llBottomView.setVisibility(View.VISIBLE);
            // Joined, started, not punched today: the bar depends on where the current time falls
            // in today's allowed hours.
            if (!mHealthPunchDetailInfo.today_checkined) {
                ivPunchState.setImageResource(R.drawable.details_ic_selected_none);
                int punchStartHour = 0, punchEndHour = 0;
                if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_start)) {
                    punchStartHour = NumberUtils.safeParseInt(mHealthPunchDetailInfo.checkin_start.substring(0, 2));
                }
                if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_end)) {
                    punchEndHour = NumberUtils.safeParseInt(mHealthPunchDetailInfo.checkin_end.substring(0, 2));
                }

                // Before the start hour today: disabled with the allowed range. Example with hours
                // 7 and 22: at 06:30 this branch shows the range text.
                if (System.currentTimeMillis() <
                        DateFormatUtils.getSpecifiedTimeMillis(punchStartHour, 0, 0)) {
                    llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledColor));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvPunch.setText(String.format("%1$d点 ~ %2$d点才可以打卡",
                            punchStartHour, punchEndHour));
                } else if (System.currentTimeMillis() <
                        DateFormatUtils.getSpecifiedTimeMillis(punchEndHour, 0, 0)) {
                    // Between the start and end hours, e.g. 14:00 with 7 and 22: the bar becomes
                    // the punch button.
                    llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green_color));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvPunch.setText("打卡");
                    llBottomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bindPhone()) {
                                MobclickAgent.onEvent(v.getContext(),
                                        "click_group_detail_punch");
                                recordHealthPunch();
                            }
                        }
                    });
                } else {
                    // After the end hour, e.g. 23:00: if a make-up is allowed the bar offers
                    // sharing to unlock it, otherwise it stays disabled with the range text.
                    if (mHealthPunchDetailInfo.can_replenish) {
                        llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_yellow_color));
                        tvPunch.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                        // Only the end hour is shown in this label.
                        tvPunch.setText(String.format("超过%d点了，分享可补打卡",
                                punchEndHour));
                        llBottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog();
                            }
                        });
                    } else {
                        // No make-up left: same disabled look and text as before the start hour.
                        llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledColor));
                        tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                        tvPunch.setText(String.format("%1$d点 ~ %2$d点才可以打卡",
                                punchStartHour, punchEndHour));
                    }
                }
            } else {
                // Already punched today: the light green bar shows a done label.
                llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.sport_light_green));
                ivPunchState.setImageResource(R.drawable.details_ic_selected);
                ivPost.setImageResource(R.drawable.details_ic_selected);
                ivPost.setVisibility(View.VISIBLE);
                tvPunch.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
                tvPunch.setText("今天已打卡");
                // A listener that does nothing replaces any earlier one, so taps on the
                // finished-for-today bar have no effect.
                llBottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
            // Finished paid-entry challenge: same success count and win or defeat badge as the
            // plain finished case.
            tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            ivChallengeState.setVisibility(View.VISIBLE);
            if ("success".equals(
                    mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_win);
            } else if ("failed".equals(
                    mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_defeat);
            }
        }
    }

    private void refreshGamblePunchUnJoinedView() {
        // Opened and not joined: the bar becomes a pay-to-join button.
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            llBottomView.setVisibility(View.VISIBLE);
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green_color));
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            // The deposit is divided by 100 and shown with two decimals, e.g. 990 shows as 9.90.
            tvPunch.setText(String.format("支付 %.2f 元参与挑战", mHealthPunchDetailInfo.deposit / 100f));

            llBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindPhone()) {
                        // Rapid repeat taps are dropped so a second order request is not started.
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        joinGamblePunch();
                    }
                }
            });
        } else {
            // Started or finished without joining: registration is closed and the bar is disabled.
            if ("started".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            }
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("报名结束");
            llBottomView.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);
        }
    }

    private boolean bindPhone() {
        // Returns true, letting the action go on, when there is no stored user or the phone is
        // verified; otherwise it shows a prompt and returns false.
        final User user = UserRepository.getUser();
        boolean isBindPhone = true;
        if (user != null && !user.cellphone_state) {
            // The dialog is non-blocking; the method has already returned false by the time the
            // user picks a button.
            new AlertDialog.Builder(ctx).setMessage(
                    "根据相关法律要求，完成手机号验证才能参加社区活动。")
                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(HealthPunchDetailActivity.this,
                                    CheckPhoneActivity.class);
                            // Fixed mode value passed to the phone check screen.
                            intent.putExtra("KEY", 2);
                            // The current number is passed with a verified or unverified suffix
                            // when one is on file.
                            if (user != null && !TextUtils.isEmpty(user.cellphone)) {
                                intent.putExtra("Phone", user.cellphone_state ?
                                user.cellphone + "(已验证)" : user.cellphone + "(未验证)");
                            }
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("算了", null)
                    .show();
            isBindPhone = false;
        }

        // Callers run the guarded action only on true.
        return isBindPhone;
    }

    private void recordHealthPunch() {
        if (mHealthPunchDetailInfo != null) {
            // Day number for the post text: total check-ins plus one if today is not done yet,
            // e.g. 4 done and not yet today gives day 5; already done today keeps 4.
            int punchCount = mHealthPunchDetailInfo.checkin_user_info.total_checkin_count;
            if (!mHealthPunchDetailInfo.today_checkined) {
                punchCount += 1;
            }
            // Post text wraps the short title in hash marks and appends the day number.
            String text = String.format("#%1$s#第%2$d天打卡",
                    mHealthPunchDetailInfo.short_title, punchCount);

            // The attachment links the post back to this challenge, using a different link scheme
            // for each activity_type; any other type leaves the url unset.
            AttachMent attachMent = new AttachMent();
            attachMent.title = String.format("%1$s第%2$d天打卡",
                    mHealthPunchDetailInfo.title, punchCount);
            attachMent.type = "content";
            attachMent.pic = mHealthPunchDetailInfo.icon;
            if ("CheckinActivity".equals(mHealthPunchDetailInfo.activity_type)) {
                attachMent.url = "boohee://checkin_activity/" +
                        mHealthPunchDetailInfo.id;
            } else if ("GambleCheckinActivity".equals(mHealthPunchDetailInfo.activity_type)) {
                attachMent.url = "boohee://gamble_checkin_activity/" +
                        mHealthPunchDetailInfo.id;
            }

            // Metadata the post composer gets so the published post can be tied to this challenge
            // and its channel.
            HealthPunchPost punchPost = new HealthPunchPost();
            punchPost.id = mHealthPunchDetailInfo.id;
            punchPost.shortTitle = mHealthPunchDetailInfo.short_title;
            punchPost.post_channel_id = mHealthPunchDetailInfo.post_channel_id;
            punchPost.required_checkin_count = mHealthPunchDetailInfo.required_checkin_count;
            // Tags the post as coming from this screen.
            punchPost.TAG = "HealthPunchDetailActivity";
            punchPost.attachActivity = new HealthPunchPost.AttachActivity();
            punchPost.attachActivity.id = mHealthPunchDetailInfo.id;
            punchPost.attachActivity.type = mHealthPunchDetailInfo.activity_type;

            // Punching itself happens through the composer screen; this method only prepares its
            // inputs.
            StatusPostTextActivity.comeWithHealthPunch(activity, text, attachMent,
                    punchPost);
        }
    }

    private boolean isOnlyShowPunchIntro() {
        // True while no detail is cached or the user has not joined; loadData uses it to choose
        // between fetching the detail and listing posts.
        return mHealthPunchDetailInfo == null || !mHealthPunchDetailInfo.user_joined;
    }

    private void joinHealthPunch() {
        // Joins a plain challenge without payment; errors go to the shared HTTP error handler.
        HealthCheckInRepository.INSTANCE
                .joinHealthPunch(id)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This screen receives the event too, so it clears its cached detail and
                        // reloads.
                        EventBus.getDefault().post(new HealthPunchJoinStatusChangeEvent());
                        // The settings screen opens half a second later; it needs a cached detail
                        // at that moment or nothing opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpToPunchSettingActivity();
                            }
                        }, 500);
                    }
                }, new HttpErrorConsumer());
    }

    private void joinGamblePunch() {
        // The order request takes the source as a string, so null becomes an empty string.
        if (mSource == null) {
            mSource = "";
        }
        // Asks the server for a payment order for this challenge and source.
        HealthCheckInRepository.INSTANCE
                .getGambleHealthPunchOrder(id, mSource)
                .subscribe(new Consumer<GambleHealthPunchOrder>() {
                    @Override
                    public void accept(GambleHealthPunchOrder gambleHealthPunchOrder) throws
                            Exception {
                        // Without an order url there is nothing to pay, so the tap ends silently.
                        if (gambleHealthPunchOrder == null ||
                                TextUtils.isEmpty(gambleHealthPunchOrder.url)) {
                            return;
                        }
                        // The order url is handed to the payment service as is.
                        doPay(gambleHealthPunchOrder.url);
                    }
                }, new HttpErrorConsumer());
    }

    private void doPay(String url) {
        // A new service and listener per attempt; the field keeps them reachable while the payment
        // is in progress.
        mPayService = new PayService(this);
        mPayService.setOnFinishPayLinstener(new PayService.OnFinishPayListener() {
            @Override
            public void onPaySuccess() {
                // After payment the join event reloads this screen and the settings screen opens
                // half a second later, as after a plain join.
                BHToastUtil.show("支付成功");
                EventBus.getDefault().post(new HealthPunchJoinStatusChangeEvent());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToPunchSettingActivity();
                    }
                }, 500);
            }

            @Override
            public void onPayFinished() {

            }

            @Override
            public void onPayFail() {
                // A failed payment only shows a toast; the screen is not reloaded.
                BHToastUtil.show(R.string.pay_failed);
            }
        });
        mPayService.doAliPay(url);
    }

    private void showShareDialog() {
        // Asks for confirmation before using the make-up chance; only the positive button starts
        // sharing.
        new AlertDialog.Builder(activity)
                .setTitle("今天的打卡时间已过，分享到朋友圈后可以补打卡")
                .setMessage("仅有一次补打卡的机会，只可以补今天的打卡，确定要使用吗？")
                .setNegativeButton("放弃了", null)
                .setPositiveButton("立即分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareToCircle();
                    }
                })
                .create()
                .show();
    }

    private void shareToCircle() {
        // 是否已安装客户端
        if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
            // The share target needs the installed client, so without it the user is told and
            // nothing is shared.
            BHToastUtil.show("请先安装微信");
            return;
        }

        // No detail or no share image means there is nothing to share, so it returns without
        // feedback.
        if (mHealthPunchDetailInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mHealthPunchDetailInfo.share_photo_url)) {
            return;
        }

        // Shares only the challenge's share image to the Moments target; the callback reports the
        // outcome.
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A successful share turns the bar into the punch button locally, without
                        // asking the server again.
                        BHToastUtil.show("分享成功");
                        // Same punch button look and action as the in-hours case in
                        // refreshGamblePunchJoinedView.
                        llBottomView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                        tvPunch.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        tvPunch.setText("打卡");
                        llBottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bindPhone()) {
                                    MobclickAgent.onEvent(v.getContext(),"click_group_detail_punch");
                                    recordHealthPunch();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Failure and cancel only show a toast and leave the bar in its make-up
                        // state.
                        BHToastUtil.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        BHToastUtil.show("取消分享");
                    }
                });
        // The text is empty; the post consists of the image.
        shareAction.withText("")
                .withMedia(getUMImage(activity, mHealthPunchDetailInfo.share_photo_url));
        shareAction.share();
    }

    private UMImage getUMImage(Activity activity, String imageUrl) {
        // Picks the image source from the string: empty gives the bundled app icon, a web address
        // gives a remote image, anything else is treated as a local file path.
        UMImage image;
        if (TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, R.drawable.icon);
        } else if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
            image = new UMImage(activity, imageUrl);
        } else {
            image = new UMImage(activity, new File(imageUrl));
        }
        // Quality-based compression is set before the image is also used as its own thumbnail.
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        // The same image object serves as the thumbnail.
        image.setThumb(image);

        return image;
    }

    @Override
    protected void onDestroy() {
        // The intro binder gets its own cleanup call, and the bus registration from onCreate is
        // removed.
        super.onDestroy();
        if (healthPunchIntroViewBinder != null) {
            healthPunchIntroViewBinder.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    // Event Bus 刷新页面数据
    public void onEventMainThread(HealthPunchJoinStatusChangeEvent event) {
        // A join or payment result invalidates the cached state: tab -1 and no detail send the
        // reload through the detail fetch, which then picks intro or posts again.
        mCurrentSelectTab = -1;
        mHealthPunchDetailInfo = null;
        loadPunchData();
    }

    /**
     * Same reset and reload as the join event, then an optional share dialog.
     */
    public void onEventMainThread(HealthPunchShareInfo healthPunchShareInfo) {
        mCurrentSelectTab = -1;
        mHealthPunchDetailInfo = null;
        loadPunchData();

        // The share dialog appears only when the event exists and asks for it.
        if (healthPunchShareInfo == null || !healthPunchShareInfo.show_share) {
            return;
        }
        // The fragment is shown with a fixed tag in the support fragment manager.
        HealthPunchShareFragment fragment =
                HealthPunchShareFragment.newInstance(healthPunchShareInfo);
        fragment.show(getSupportFragmentManager(), "HealthPunchShareFragment");
    }

    /**
     * Starts this screen for a challenge id and kind; a null context makes it a no-op.
     */
    public static void start(Context context, int id, int punchType) {
        if (context == null) {
            return;
        }
        // The kind should be PUNCH_TYPE_NORMAL or PUNCH_TYPE_GAMBLE, since loadData and the header
        // branch on those values.
        Intent intent = new Intent(context, HealthPunchDetailActivity.class);
        intent.putExtra(EXTRA_PUNCH_ID, id);
        intent.putExtra(EXTRA_PUNCH_TYPE, punchType);

        context.startActivity(intent);
    }

    /**
     * Variant that reuses the caller's intent, keeping its other extras and flags; a null context
     * or intent makes it a no-op.
     */
    public static void start(Context context, int id, int punchType, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // Points the given intent at this screen, replacing any component it held, then adds the
        // id and kind extras.
        intent.setClass(context, HealthPunchDetailActivity.class);
        intent.putExtra(EXTRA_PUNCH_ID, id);
        intent.putExtra(EXTRA_PUNCH_TYPE, punchType);

        context.startActivity(intent);
    }

    /**
     * Guards against a null helper, which happens before initAdapter has run.
     */
    private void togglePlayer(Boolean show) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(show);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops list playback when the screen leaves the foreground.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes list playback when the screen comes back.
        togglePlayer(true);
    }
}
