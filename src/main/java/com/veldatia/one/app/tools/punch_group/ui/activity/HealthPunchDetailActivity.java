/*
 * Shows one check-in group, either a normal group or a challenge group that needs a paid deposit,
 * as a header above a paged list of either member posts or a single intro item. Each load first
 * fetches the group detail into mHealthPunchDetailInfo and redraws the header. If the group is no
 * longer in the "opened" state, a second load then fetches posts; while it is "opened", only the
 * intro item is listed. The bottom bar is rebuilt from the detail on every refresh. Joining,
 * paying, sharing and check-in all feed back through EventBus events that clear the cached detail
 * and start again from the detail request.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.R;
import com.veldatia.one.app.account.util.BooHeeSecurityManager;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchIntroViewBinder;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent;
import com.veldatia.one.model.status.HealthPunchPost;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.ui.adapter.GamblePunchScheduleAdapter;
import com.veldatia.one.ui.base.RecyclerViewActivity;
import com.veldatia.one.ui.fragment.HealthPunchShareFragment;
import com.veldatia.one.widgets.dialog.RegistrationSuccessDialogFragment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.AttachMent;
import com.belnofen.common_library.model.other.GambleHealthPunchOrder;
import com.belnofen.common_library.model.other.GamblePunchCalendarRecord;
import com.veldatia.one.model.HealthPunchDetailInfo;
import com.veldatia.one.model.HealthPunchPostResult;
import com.veldatia.one.model.HealthPunchShareInfo;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
 * Relies on RecyclerViewActivity for the recycler view, its adapters and the paging calls used
 * here (setMCurrentPage, requestData, loadData). This class supplies the page source, the header
 * view and the item binders.
 */
public class HealthPunchDetailActivity extends RecyclerViewActivity {

    /**
     * 普通打卡
     */
    public static final int PUNCH_TYPE_NORMAL = 0;
    /**
     * 挑战打卡（需支付押金）
     */
    public static final int PUNCH_TYPE_GAMBLE = 1;

    /**
     * Key looked up in AppConfig during onCreate. The value read there becomes mSource, which is
     * sent with the challenge endpoints.
     */
    public static String SOURCE = "HealthPunchDetailActivity";
    public static String SOURCE_VIEW = "HealthPunchDetailActivity_view";

    /**
     * Intent extra keys written by both start overloads and read back in onCreate.
     */
    private static final String EXTRA_PUNCH_ID = "extra_punch_id";
    private static final String EXTRA_PUNCH_TYPE = "extra_punch_type";

    /**
     * Group id from the intent. It is -1 when the extra is missing, and every repository call and
     * every ranking or record screen uses it.
     */
    private int id;
    /**
     * Either PUNCH_TYPE_NORMAL or PUNCH_TYPE_GAMBLE. It decides which repository endpoints
     * loadData calls, which bottom-bar refresher runs, and which ranking screen opens.
     */
    private int mPunchType;
    /**
     * Source tag taken from AppConfig. It may be null until one of the challenge calls replaces
     * null with an empty string.
     */
    private String mSource;
    private LinearLayout llBottomView;
    private ImageView ivPost;
    private TextView tvPunch;
    private LinearLayout llPunchRecord;
    private ImageView ivPunchAvatar;
    private ImageView ivPunchState;
    private ImageView ivChallengeState;
    private TextView tvPunchName;
    private TextView tvPunchDesc;
    private LinearLayout llPunchInfo;
    private TextView tvPunchCalendar;
    private TextView tvPunchRank;
    private TextView tvPunchSetting;
    private LinearLayout llMySchedule;
    private TextView tvSchedule;
    private TextView tvPunchTime;
    private RecyclerView rvScheduleCalendar;
    private LinearLayout llPunchTabSelect;
    private TextView tvPunchPost;
    private TextView tvPunchIntro;
    private View viewPostSelected;
    private View viewIntroSelected;

    /**
     * Last detail fetched from the server. Null means not loaded yet or cleared by an event
     * handler, and isOnlyShowPunchIntro treats null the same as the "opened" state.
     */
    private HealthPunchDetailInfo mHealthPunchDetailInfo;
    /**
     * Built together with the activity so it can be registered in initAdapter and released in
     * onDestroy.
     */
    private HealthPunchIntroViewBinder healthPunchIntroViewBinder = new HealthPunchIntroViewBinder();

    private PayService mPayService;
    /**
     * Which list the load functions produce. -1 means no tab chosen (first load or reset), 0 means
     * posts, and PUNCH_TYPE_GAMBLE (1) is the value the intro tab writes, so it is compared
     * against that constant.
     */
    private int mCurrentSelectTab = -1;
    /**
     * One-shot flag set after a successful join or payment. The next refreshHeaderView shows the
     * registration dialog and clears the flag.
     */
    private boolean showDialog = false;
    /**
     * Makes sure the analytics view event fires only on the first loadData call of this screen.
     */
    private boolean isFirst = true;
    private CheckBox cb_select;
    private FrameLayout fl_select;
    private LinearLayout ll_check;
    /**
     * Set true when a posts page has been mapped and reset by the fl_select click. Until the next
     * posts page arrives, further taps on fl_select do not flip cb_select.
     */
    private boolean isLoading = false;
    /**
     * Created in initAdapter, so it stays null until then. togglePlayer checks for that.
     */
    private ListPlayHelper listPlayHelper;

    /**
     * Opens the detail screen for one group. A null context returns without doing anything.
     */
    public static void start(Context context, int punchId, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HealthPunchDetailActivity.class);
        intent.putExtra(EXTRA_PUNCH_ID, punchId);
        intent.putExtra(EXTRA_PUNCH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's Intent, so any extras already in it travel along. Its target class and
     * both extras are overwritten. A null context or a null Intent returns without starting
     * anything.
     */
    public static void start(Context context, int punchId, int type, Intent data) {
        if (context == null || data == null) {
            return;
        }
        data.setClass(context, HealthPunchDetailActivity.class);
        data.putExtra(EXTRA_PUNCH_ID, punchId);
        data.putExtra(EXTRA_PUNCH_TYPE, type);
        context.startActivity(data);
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_health_punch_detail;
    }

    /**
     * The extras and mSource are read before super.onCreate, so these fields already hold their
     * values when the base setup runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        id = getIntent().getIntExtra(EXTRA_PUNCH_ID, -1);
        mPunchType = getIntent().getIntExtra(EXTRA_PUNCH_TYPE, PUNCH_TYPE_NORMAL);
        mSource = (String) AppConfig.Companion.getInstance().getNoDelete(SOURCE);
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive join and share events. It
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // These three views belong to the activity layout, not the list header. They make up the
        // bottom action bar that every refresher below rewrites.
        super.initView();
        llBottomView = findViewById(R.id.ll_bottom_view);
        ivPost = findViewById(R.id.iv_post);
        tvPunch = findViewById(R.id.tv_punch);
    }

    /**
     * Restarts paging from page 1 and asks the base class for data, which calls back into
     * loadData. Every tab switch, filter change and event reload goes through here.
     */
    private void loadPunchData() {
        setMCurrentPage(1);
        requestData();
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        // Dispatches on mPunchType. The two branches match, except that the challenge path sends
        // mSource, has no cb_select filter and no loading indicator.
        if (mPunchType == PUNCH_TYPE_NORMAL) {
            return loadNormalPunchData(page);
        } else {
            return loadGamblePunchData(page);
        }
    }

    private Single<PageData> loadNormalPunchData(int page) {
        // The normal-group view event fires once; later reloads only fetch data.
        if (isFirst) {
            SensorsUtils.viewPunchAll(this);
            isFirst = false;
        }
        // Any value other than the intro tab's 1 (that is, -1 or 0) goes to the network. The intro
        // tab is built from the cached detail without a request.
        if (mCurrentSelectTab != PUNCH_TYPE_GAMBLE) {
            // With no detail yet, or the group still "opened", only the detail is fetched. That
            // one call both redraws the header and decides what the list shows.
            if (isOnlyShowPunchIntro()) {
                return HealthCheckInRepository.INSTANCE.getHealthPunchDetailInfo(id)
                                                       .map(new Function<HealthPunchDetailInfo, PageData>() {
                                                           @Override
                                                           public PageData apply(
                                                                   HealthPunchDetailInfo healthPunchDetailInfo) throws Exception {
                                                               // The detail is cached before the header refresh,
                                                               // because refreshHeaderView and all the bottom-bar
                                                               // refreshers read only this field.
                                                               mHealthPunchDetailInfo =
                                                                       healthPunchDetailInfo;
                                                               refreshHeaderView();
                                                               PageData pageData =
                                                                       new PageData(
                                                                               new ArrayList(), 1);
                                                               // Checked again with the fresh detail. If the group
                                                               // is still "opened", the tab is reset and the page
                                                               // holds just the intro item. Otherwise the page is
                                                               // empty and the follow-up below fills it.
                                                               if (isOnlyShowPunchIntro()) {
                                                                   mCurrentSelectTab = -1;
                                                                   pageData.getDataList()
                                                                           .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                                                                   mHealthPunchDetailInfo.intro_url));
                                                               }
                                                               return pageData;
                                                           }
                                                       })
                                                       .doAfterSuccess(new Consumer<PageData>() {
                                                           @Override
                                                           public void accept(PageData pageData)
                                                                   throws Exception {
                                                               // Runs after the detail page is delivered. If the
                                                               // group has moved past "opened", the posts tab is
                                                               // selected and a new page-1 load starts, which now
                                                               // takes the posts branch. A normal first visit
                                                               // therefore makes two requests: the detail, then the
                                                               // posts.
                                                               if (!isOnlyShowPunchIntro()) {
                                                                   mCurrentSelectTab = 0;
                                                                   loadPunchData();
                                                               }
                                                           }
                                                       });
            } else {
                // The loading indicator is shown when the Single is built, and dismissed inside
                // the map once the posts page has arrived.
                showLoading();
                // The cb_select checked state goes with the request, so flipping the checkbox
                // (which calls loadPunchData) changes which posts come back.
                return HealthCheckInRepository.INSTANCE.getHealthPunchPosts(id, page,
                        cb_select.isChecked())
                                                       .map(new Function<HealthPunchPostResult, PageData>() {
                                                           @Override
                                                           public PageData apply(
                                                                   HealthPunchPostResult healthPunchPostResult)
                                                                   throws Exception {
                                                               // Each Post is wrapped in a PostViewModel with a
                                                               // fixed belong tag so the TimelineLinker binders can
                                                               // render it. A null or empty list gives an empty
                                                               // page.
                                                               List<Post> rawData =
                                                                       healthPunchPostResult.posts;
                                                               List list = new ArrayList<>();
                                                               if (!DataUtils.isEmpty(rawData)) {
                                                                   for (Post bean : rawData) {
                                                                       list.add(new PostViewModel(
                                                                               bean,
                                                                               "belong_ui_friend_group"));
                                                                   }
                                                               }
                                                               // total_pages from the result becomes the page count
                                                               // that tells the base class whether more pages can
                                                               // load.
                                                               PageData pageData =
                                                                       new PageData(new ArrayList(),
                                                                               healthPunchPostResult.total_pages);
                                                               pageData.getDataList()
                                                                       .addAll(list);
                                                               // Re-arms fl_select now that a posts page has come
                                                               // back.
                                                               isLoading = true;
                                                               dismissLoading();
                                                               return pageData;
                                                           }
                                                       });
            }
        } else {
            // Intro tab: emits one intro item built from the cached detail's intro_url without a
            // network call, or an empty single page if the detail is still null.
            return Single.create(new SingleOnSubscribe<PageData>() {
                @Override
                public void subscribe(SingleEmitter<PageData> emitter) {
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (mHealthPunchDetailInfo != null) {
                        pageData.getDataList()
                                .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                        mHealthPunchDetailInfo.intro_url));
                    }
                    // An UndeliverableException thrown by onSuccess is caught so it does not
                    // propagate out of subscribe.
                    try {
                        emitter.onSuccess(pageData);
                    } catch (UndeliverableException e) {
                    }
                }
            });
        }
    }

    private Single<PageData> loadGamblePunchData(int page) {
        if (isFirst) {
            // The challenge view event fires on the first load only, sharing the isFirst flag with
            // the normal path.
            SensorsUtils.viewChallenge(this);
            isFirst = false;
        }
        if (mCurrentSelectTab != PUNCH_TYPE_GAMBLE) {
            if (isOnlyShowPunchIntro()) {
                // The challenge detail endpoint is always given a non-null source, so null becomes
                // an empty string here and keeps that value afterwards.
                if (mSource == null) {
                    mSource = "";
                }
                return HealthCheckInRepository.INSTANCE.getGambleHealthPunchDetailInfo(id,
                        mSource).map(new Function<HealthPunchDetailInfo, PageData>() {
                    @Override
                    public PageData apply(HealthPunchDetailInfo healthPunchDetailInfo)
                            throws Exception {
                        // Same sequence as the normal path: cache, refresh the header, then return
                        // the intro item only while the group is still "opened".
                        mHealthPunchDetailInfo = healthPunchDetailInfo;
                        refreshHeaderView();
                        PageData pageData = new PageData(new ArrayList(), 1);
                        if (isOnlyShowPunchIntro()) {
                            mCurrentSelectTab = -1;
                            pageData.getDataList()
                                    .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                            mHealthPunchDetailInfo.intro_url));
                        }
                        return pageData;
                    }
                })
                                                                                                   .doAfterSuccess(
                                                                                                           new Consumer<PageData>() {
                                                                                                               @Override
                                                                                                               public void accept(
                                                                                                                       PageData pageData)
                                                                                                                       throws
                                                                                                                       Exception {
                                                                                                                   // If the detail shows the group past "opened", this
                                                                                                                   // switches to the posts tab and loads page 1, which
                                                                                                                   // then reaches getGambleHealthPunchPosts.
                                                                                                                   if (!isOnlyShowPunchIntro()) {
                                                                                                                       mCurrentSelectTab =
                                                                                                                               0;
                                                                                                                       loadPunchData();
                                                                                                                   }
                                                                                                               }
                                                                                                           });
            } else {
                // Challenge posts are fetched by id and page only. No checkbox filter is sent and
                // no loading indicator is shown.
                return HealthCheckInRepository.INSTANCE.getGambleHealthPunchPosts(id, page).map(
                        new Function<HealthPunchPostResult, PageData>() {
                            @Override
                            public PageData apply(HealthPunchPostResult healthPunchPostResult)
                                    throws Exception {
                                List<Post> rawData = healthPunchPostResult.posts;
                                List list = new ArrayList<>();
                                if (!DataUtils.isEmpty(rawData)) {
                                    for (Post bean : rawData) {
                                        list.add(new PostViewModel(bean,
                                                "belong_ui_friend_group"));
                                    }
                                }
                                PageData pageData =
                                        new PageData(new ArrayList(),
                                                healthPunchPostResult.total_pages);
                                pageData.getDataList()
                                        .addAll(list);
                                // Re-arms fl_select the same way the normal posts path does.
                                isLoading = true;
                                return pageData;
                            }
                        });
            }
        } else {
            // Intro tab for challenge groups. It matches the normal path: one intro item from
            // cached data, or an empty page when the detail is null.
            return Single.create(new SingleOnSubscribe<PageData>() {
                @Override
                public void subscribe(SingleEmitter<PageData> emitter) {
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (mHealthPunchDetailInfo != null) {
                        pageData.getDataList()
                                .add(new HealthPunchIntroViewBinder.HealthPunchIntroModel(
                                        mHealthPunchDetailInfo.intro_url));
                    }
                    try {
                        emitter.onSuccess(pageData);
                    } catch (UndeliverableException e) {
                    }
                }
            });
        }
    }

    /**
     * Called with the base class's adapters before any data arrives. It attaches the header and
     * the two item binders the pages need.
     */
    @Override
    protected void initAdapter(
            @NotNull LoadMoreRcvAdapterWrapper adapterWrapper,
            @NotNull MultiTypeAdapter multiTypeAdapter) {
        // Removes the wrapper's footer and calls loadFail before setting the header, so only the
        // header is added here.
        adapterWrapper.removeFooterView();
        adapterWrapper.loadFail();
        adapterWrapper.setHeaderView(getHeaderView());
        // The play helper is tied to this recycler view and handed to TimelineLinker, so post
        // items with media can be controlled from onResume and onPause.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // PostViewModel is one-to-many: TimelineLinker chooses which of its itemViewBinders draws
        // each post.
        multiTypeAdapter.register(PostViewModel.class)
                        .to(timelineLinker.itemViewBinders)
                        .withClassLinker(timelineLinker);
        getMultiTypeAdapter().register(HealthPunchIntroViewBinder.HealthPunchIntroModel.class,
                healthPunchIntroViewBinder);
    }

    /**
     * Inflates the list header without attaching it. The base recycler view is passed as parent so
     * layout params resolve. Every header field is looked up here, and setListener runs last
     * because it uses these fields.
     */
    private View getHeaderView() {
        View contentView = LayoutInflater.from(this)
                                         .inflate(R.layout.header_health_punch_detail,
                                                 getRecyclerView(), false);

        llPunchRecord = contentView.findViewById(R.id.ll_punch_record);
        ivPunchAvatar = contentView.findViewById(R.id.iv_punch_avatar);
        ivPunchState = contentView.findViewById(R.id.iv_punch_state);
        ivChallengeState = contentView.findViewById(R.id.iv_challenge_state);
        tvPunchName = contentView.findViewById(R.id.tv_punch_name);
        tvPunchDesc = contentView.findViewById(R.id.tv_punch_desc);
        llPunchInfo = contentView.findViewById(R.id.ll_punch_info);
        tvPunchCalendar = contentView.findViewById(R.id.tv_punch_calendar);
        tvPunchRank = contentView.findViewById(R.id.tv_punch_rank);
        tvPunchSetting = contentView.findViewById(R.id.tv_punch_setting);
        llMySchedule = contentView.findViewById(R.id.ll_my_schedule);
        tvSchedule = contentView.findViewById(R.id.tv_schedule);
        tvPunchTime = contentView.findViewById(R.id.tv_punch_time);
        rvScheduleCalendar = contentView.findViewById(R.id.rv_schedule_calendar);
        llPunchTabSelect = contentView.findViewById(R.id.ll_punch_tab_select);
        tvPunchPost = contentView.findViewById(R.id.tv_punch_post);
        tvPunchIntro = contentView.findViewById(R.id.tv_punch_intro);
        viewPostSelected = contentView.findViewById(R.id.view_post_selected);
        viewIntroSelected = contentView.findViewById(R.id.view_intro_selected);
        cb_select = contentView.findViewById(R.id.cb_select);
        fl_select = contentView.findViewById(R.id.fl_select);
        ll_check = contentView.findViewById(R.id.ll_check);
        // The checkbox row starts visible, matching the posts tab. The intro tab hides it and the
        // posts tab shows it again.
        ll_check.setVisibility(View.VISIBLE);
        // Any change to cb_select, including the one made by the fl_select click, restarts the
        // list at page 1 with the new filter.
        cb_select.setOnCheckedChangeListener(
                (buttonView, isChecked) -> loadPunchData());
        setListener();
        return contentView;
    }

    private void setListener() {
        // Tapping the frame flips the checkbox only when isLoading is true, then clears it.
        // Repeated taps are ignored until the reload started by the previous flip delivers a posts
        // page.
        VIewExKt.setOnAvoidMultipleClickListener(fl_select, view -> {
            if (isLoading) {
                isLoading = false;
                cb_select.setChecked(!cb_select.isChecked());
            }
        });
        // The record row is shown only for challenge groups (see refreshHeaderView), so this click
        // is reachable only there.
        llPunchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthPunchRecordActivity.start(activity);
            }
        });
        // Does nothing until the detail has loaded, because the calendar screen needs the whole
        // detail object.
        tvPunchCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHealthPunchDetailInfo != null) {
                    PunchCardCalendarActivity.start(HealthPunchDetailActivity.this,
                            mHealthPunchDetailInfo);
                }
            }
        });
        // Normal and challenge groups each have their own ranking screen. Both take the group id.
        tvPunchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPunchType == PUNCH_TYPE_NORMAL) {
                    HealthPunchRankingNormalActivity.start(activity, id);
                } else {
                    HealthPunchRankingActivity.start(activity, id);
                }
            }
        });
        tvPunchSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPunchSettingActivity();
            }
        });
        // Posts tab: sets the tab to 0, highlights the posts label and underline, greys the intro
        // label, shows the filter row and reloads. With the detail loaded and not "opened",
        // loadData then fetches posts.
        tvPunchPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentSelectTab = PUNCH_TYPE_NORMAL;
                tvPunchPost.setTextColor(
                        ContextCompat.getColor(activity, R.color.common_color_00C4B3));
                viewPostSelected.setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.common_color_00C4B3));
                viewPostSelected.setVisibility(View.VISIBLE);
                tvPunchIntro.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewIntroSelected.setVisibility(View.INVISIBLE);
                ll_check.setVisibility(View.VISIBLE);
                loadPunchData();
            }
        });
        // Intro tab: stores PUNCH_TYPE_GAMBLE (1) as the tab value, which makes loadData return
        // the cached intro item. It swaps the highlight and hides the filter row, since the filter
        // only applies to posts.
        tvPunchIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentSelectTab = PUNCH_TYPE_GAMBLE;
                tvPunchIntro.setTextColor(
                        ContextCompat.getColor(activity, R.color.common_color_00C4B3));
                viewIntroSelected.setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.common_color_00C4B3));
                viewIntroSelected.setVisibility(View.VISIBLE);
                tvPunchPost.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewPostSelected.setVisibility(View.INVISIBLE);
                ll_check.setVisibility(View.GONE);
                loadPunchData();
            }
        });
    }

    /**
     * Ignored until the detail is loaded. The settings screen gets the group id, the type and the
     * short title.
     */
    private void jumpToPunchSettingActivity() {
        if (mHealthPunchDetailInfo != null) {
            HealthPunchSettingActivity.start(activity, mHealthPunchDetailInfo.id,
                    mPunchType, mHealthPunchDetailInfo.short_title);
        }
    }

    /**
     * Redraws the header and bottom bar from the cached detail, and returns at once if none is
     * loaded. It runs inside the map of each detail request, so every reload ends here.
     */
    private void refreshHeaderView() {
        if (mHealthPunchDetailInfo == null) {
            return;
        }
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // throwing.
        setTitle("" + mHealthPunchDetailInfo.short_title);
        ImageLoaderProxy.load(this, mHealthPunchDetailInfo.icon, ivPunchAvatar);
        tvPunchName.setText("" + mHealthPunchDetailInfo.title);

        // The record row depends only on the group type, not on whether the user has joined.
        llPunchRecord.setVisibility(mPunchType == PUNCH_TYPE_GAMBLE ? View.VISIBLE : View.GONE);

        // The calendar, rank and settings row is shown only to members.
        llPunchInfo.setVisibility(mHealthPunchDetailInfo.user_joined ? View.VISIBLE : View.GONE);

        // While the group is "opened" the list only shows the intro, so the tab switcher is
        // hidden. In every other state it is visible.
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            llPunchTabSelect.setVisibility(View.GONE);
        } else {
            llPunchTabSelect.setVisibility(View.VISIBLE);
        }

        // The personal schedule block appears only for challenge members, and only then is the
        // schedule calendar rebuilt.
        if (mHealthPunchDetailInfo.user_joined && mPunchType == PUNCH_TYPE_GAMBLE) {
            llMySchedule.setVisibility(View.VISIBLE);
            refreshGamblePunchCalendar();
        } else {
            llMySchedule.setVisibility(View.GONE);
        }

        // These icons, the post icon, the bottom bar and its click listener are cleared first.
        // Each refresher then turns on only what its state needs, so nothing from an earlier state
        // carries over. A state no branch handles leaves the bar hidden and inert.
        ivPunchState.setVisibility(View.GONE);
        ivChallengeState.setVisibility(View.GONE);
        ivPost.setVisibility(View.GONE);

        llBottomView.setVisibility(View.GONE);
        llBottomView.setOnClickListener(null);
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

        // Consumes the one-shot flag set after joining or paying. Button text depends on state:
        // "opened" shows the start time from started_at, "started" shows the check-in label with
        // setState(true), and anything else keeps the default text.
        if (showDialog && mHealthPunchDetailInfo != null) {
            showDialog = false;
            boolean isToday = false;
            String content = "确定";
            if ("opened".equals(mHealthPunchDetailInfo.state)) {
                content = String.format("打卡从%s开始", mHealthPunchDetailInfo.started_at);
            } else if ("started".equals(mHealthPunchDetailInfo.state)) {
                content = "打卡";
                isToday = true;
            }
            // The dialog's listener opens the check-in post editor through recordHealthPunch.
            new RegistrationSuccessDialogFragment.Builder().setContent(content).setState(isToday).setListener(() -> recordHealthPunch()).build(getSupportFragmentManager()).show(this);
        }
    }

    /**
     * Fills the member schedule block. The progress reads schedule/required_checkin_count, for
     * example 3/21, and a new horizontal adapter over the calendar records is set on every
     * refresh.
     */
    @SuppressLint("DefaultLocale")
    private void refreshGamblePunchCalendar() {
        tvSchedule.setText(
                mHealthPunchDetailInfo.schedule + "/" + mHealthPunchDetailInfo.required_checkin_count);

        // The first two characters of checkin_start and checkin_end are parsed as hours, so values
        // must be at least two characters long. For example "06:30" gives 6 and "21:00" gives 21,
        // producing a label from 6 to 21. An empty value leaves 0.
        int checkinStart = 0;
        if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_start)) {
            checkinStart = NumberUtils.safeParseInt(
                    mHealthPunchDetailInfo.checkin_start.substring(0,
                            2));
        }
        int checkinEnd = 0;
        if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_end)) {
            checkinEnd = NumberUtils.safeParseInt(
                    mHealthPunchDetailInfo.checkin_end.substring(0,
                            2));
        }
        tvPunchTime.setText(String.format("打卡时间：%1$d点 ~ %2$d点", checkinStart, checkinEnd));
        List<GamblePunchCalendarRecord> calendarRecordList = mHealthPunchDetailInfo.calendar;
        // A new layout manager and adapter are set each time, replacing the previous calendar
        // list.
        rvScheduleCalendar.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GamblePunchScheduleAdapter adapter = new GamblePunchScheduleAdapter(calendarRecordList);
        rvScheduleCalendar.setAdapter(adapter);
    }

    /**
     * Bottom bar and status icon for a member of a normal group. Only the "started" state attaches
     * a click listener.
     */
    private void refreshNormalPunchJoinedView() {
        if ("opened".equals(mHealthPunchDetailInfo.state) || "started".equals(
                mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");

            ivPunchState.setVisibility(View.VISIBLE);
            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.common_color_00C4B3));
            llBottomView.setVisibility(View.VISIBLE);
            // Before today's check-in the icon is unselected and the label asks to check in. After
            // it, the icon is selected, the post icon appears and the label offers another
            // check-in.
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
            // While "started", each tap needs a verified phone, then logs an analytics event and
            // opens the post editor.
            if ("started".equals(mHealthPunchDetailInfo.state)) {
                llBottomView.setOnClickListener(view -> {
                    if (bindPhone()) {
                        MobclickAgent.onEvent(view.getContext(),
                                "click_group_detail_punch");
                        recordHealthPunch();
                    }
                });
            } else {
                // Still "opened": the labels set just above are overwritten with the unselected
                // icon and the start-time text, and the bar has no listener.
                ivPunchState.setImageResource(R.drawable.details_ic_selected_none);
                tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvPunch.setText(
                        String.format("打卡从%s开始", mHealthPunchDetailInfo.started_at));
            }
        } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
            // Finished groups show the success count and a win or defeat badge from
            // checkin_user_info.state. Any other value leaves the badge visible but with no image
            // set here.
            tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            ivChallengeState.setVisibility(View.VISIBLE);
            if ("success".equals(mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_win);
            } else if ("failed".equals(mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_defeat);
            }
        }
    }

    /**
     * Non-members of a normal group can join only while "opened". After that the bar shows a
     * disabled-colour closed label with no listener.
     */
    private void refreshNormalPunchUnJoinedView() {
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");

            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("立即参加");
            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.common_color_00C4B3));
            llBottomView.setVisibility(View.VISIBLE);
            // Joining requires a verified phone. A successful join sets showDialog and posts the
            // event that reloads this screen.
            llBottomView.setOnClickListener(view -> {
                if (bindPhone()) {
                    joinHealthPunch();
                }
            });
        } else {
            // The count text follows the state ("started" or "finished"). States outside these two
            // keep the previous description.
            if ("started".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            }
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("报名结束");
            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom bar for a challenge member. "opened" shows the challenge date range disabled,
     * "started" depends on today's check-in and the hour window, and "finished" shows the result
     * badge.
     */
    @SuppressLint("DefaultLocale")
    private void refreshGamblePunchJoinedView() {
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");

            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);

            // Drops the first five characters of each date and replaces every '-' with '/', so a
            // value shaped like YYYY-MM-DD becomes MM/DD. Both dates must have more than five
            // characters.
            String startedAt = mHealthPunchDetailInfo.started_at.substring(5).replace("-", "/");
            String finishedAt = mHealthPunchDetailInfo.finished_at.substring(5).replace("-", "/");
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("挑战日期：" + startedAt + " ~ " + finishedAt);
        } else if ("started".equals(mHealthPunchDetailInfo.state)) {
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");

            ivPunchState.setVisibility(View.VISIBLE);
            llBottomView.setVisibility(View.VISIBLE);

            // Not yet checked in today. The current time is compared with the instants
            // DateFormatUtils.getSpecifiedTimeMillis gives for (checkinStart, 0, 0) and
            // (checkinEnd, 0, 0) to pick one of four bar states.
            if (!mHealthPunchDetailInfo.today_checkined) {
                ivPunchState.setImageResource(R.drawable.details_ic_selected_none);
                int checkinStart = 0;
                if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_start)) {
                    checkinStart = NumberUtils.safeParseInt(
                            mHealthPunchDetailInfo.checkin_start.substring(0,
                                    2));
                }
                int checkinEnd = 0;
                if (!TextUtils.isEmpty(mHealthPunchDetailInfo.checkin_end)) {
                    checkinEnd = NumberUtils.safeParseInt(
                            mHealthPunchDetailInfo.checkin_end.substring(0,
                                    2));
                }

                // Before the start hour, the bar is greyed with no listener and only states the
                // allowed hours.
                if (System.currentTimeMillis() < DateFormatUtils.getSpecifiedTimeMillis(
                        checkinStart, 0, 0)) {
                    llBottomView.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.disabledColor));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvPunch.setText(String.format("%1$d点 ~ %2$d点才可以打卡", checkinStart,
                            checkinEnd));
                } else if (System.currentTimeMillis() < DateFormatUtils.getSpecifiedTimeMillis(
                        checkinEnd, 0, 0)) {
                    // Inside the window (for hours 6 and 9, any time at or after the first instant
                    // and before the second), the bar becomes the active check-in button.
                    llBottomView.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.common_color_00C4B3));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvPunch.setText("打卡");
                    llBottomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bindPhone()) {
                                MobclickAgent.onEvent(view.getContext(),
                                        "click_group_detail_punch");
                                recordHealthPunch();
                            }
                        }
                    });
                } else if (mHealthPunchDetailInfo.can_replenish) {
                    // Past the end hour with can_replenish set, the bar turns yellow and tapping
                    // opens the share-to-make-up dialog.
                    llBottomView.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.primary_yellow_color));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                    tvPunch.setText(String.format("超过%d点了，分享可补打卡", checkinEnd));
                    llBottomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShareDialog();
                        }
                    });
                } else {
                    // Past the end hour with no make-up left, the bar goes back to the disabled
                    // hours label.
                    llBottomView.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.disabledColor));
                    tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvPunch.setText(String.format("%1$d点 ~ %2$d点才可以打卡", checkinStart,
                            checkinEnd));
                }
            } else {
                // Already checked in today: green bar with selected icons and an empty listener,
                // so taps do nothing.
                llBottomView.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.sport_light_green));
                ivPunchState.setImageResource(R.drawable.details_ic_selected);
                ivPost.setImageResource(R.drawable.details_ic_selected);
                ivPost.setVisibility(View.VISIBLE);
                tvPunch.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3));
                tvPunch.setText("今天已打卡");
                llBottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
            // Same finished-state badge logic as the normal group.
            tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");

            ivChallengeState.setVisibility(View.VISIBLE);

            if ("success".equals(mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_win);
            } else if ("failed".equals(mHealthPunchDetailInfo.checkin_user_info.state)) {
                ivChallengeState.setImageResource(R.drawable.details_ic_defeat);
            }
        }
    }

    /**
     * Non-members of a challenge pay the deposit to join while "opened". After that, registration
     * is shown as closed.
     */
    @SuppressLint("DefaultLocale")
    private void refreshGamblePunchUnJoinedView() {
        if ("opened".equals(mHealthPunchDetailInfo.state)) {
            llBottomView.setVisibility(View.VISIBLE);
            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.common_color_00C4B3));
            tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人已参加");

            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            // The deposit is divided by 100 and printed with two decimals, so 1990 becomes
            // "19.90".
            tvPunch.setText(String.format("支付 %.2f 元参与挑战",
                    (float) mHealthPunchDetailInfo.deposit / 100f));
            llBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindPhone()) {
                        // A fast repeat tap only records the click for analytics and returns. Only
                        // a normal tap requests an order.
                        if (ViewUtils.isFastDoubleClick()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        joinGamblePunch();
                    }
                }
            });
        } else {
            if ("started".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.joined_count + "人正在打卡");
            } else if ("finished".equals(mHealthPunchDetailInfo.state)) {
                tvPunchDesc.setText(mHealthPunchDetailInfo.success_count + "人完成挑战");
            }
            tvPunch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvPunch.setText("报名结束");
            llBottomView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.disabledColor));
            llBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the security manager's phone verification passes for this context. Every join and
     * check-in action checks it first.
     */
    private boolean bindPhone() {
        return BooHeeSecurityManager.verificationPhone(ctx);
    }

    /**
     * Opens the post editor to record a check-in, with a topic tag, day-count text and an
     * attachment card built from the cached detail. It does nothing if the detail is not loaded.
     */
    @SuppressLint("DefaultLocale")
    private void recordHealthPunch() {
        if (mHealthPunchDetailInfo == null) {
            return;
        }
        // The day number is total_checkin_count (0 when user info is missing) plus one if today is
        // not yet checked. With 4 past check-ins it gives day 5 before checking in today, and
        // stays at 4 after.
        int checkedinCount = 0;
        if (mHealthPunchDetailInfo.checkin_user_info != null) {
            checkedinCount = mHealthPunchDetailInfo.checkin_user_info.total_checkin_count;
        }
        if (!mHealthPunchDetailInfo.today_checkined) {
            checkedinCount = checkedinCount + 1;
        }
        // The short title wrapped in '#' marks is the topic name handed to the editor.
        String topicName = String.format("#%1$s#", mHealthPunchDetailInfo.short_title);
        String postText = String.format("第%1$d天打卡", checkedinCount);

        AttachMent attachment = new AttachMent();
        attachment.title = String.format("%1$s第%2$d天打卡", mHealthPunchDetailInfo.title,
                checkedinCount);
        attachment.type = "content";
        attachment.pic = mHealthPunchDetailInfo.icon;
        // The card's deep link prefix is chosen by activity_type. Any other type leaves
        // attachment.url unset.
        if ("CheckinActivity".equals(mHealthPunchDetailInfo.activity_type)) {
            attachment.url = "boohee://checkin_activity/" + mHealthPunchDetailInfo.id;
        } else if ("GambleCheckinActivity".equals(
                mHealthPunchDetailInfo.activity_type)) {
            attachment.url = "boohee://gamble_checkin_activity/" + mHealthPunchDetailInfo.id;
        }

        // The editor gets the group id, post channel, required count and activity type, so the
        // post it creates can be tied back to this group.
        HealthPunchPost healthPunch = new HealthPunchPost();
        healthPunch.id = mHealthPunchDetailInfo.id;
        healthPunch.shortTitle = mHealthPunchDetailInfo.short_title;
        healthPunch.post_channel_id = mHealthPunchDetailInfo.post_channel_id;
        healthPunch.required_checkin_count = mHealthPunchDetailInfo.required_checkin_count;
        healthPunch.TAG = "HealthPunchDetailActivity";
        healthPunch.attachActivity = new HealthPunchPost.AttachActivity();
        healthPunch.attachActivity.id = mHealthPunchDetailInfo.id;
        healthPunch.attachActivity.type = mHealthPunchDetailInfo.activity_type;

        StatusPostTextActivity.comeWithHealthPunch(activity, postText, topicName, attachment,
                healthPunch);
    }

    /**
     * True when no detail is loaded or the group is still "opened". Both load functions use it to
     * choose between the detail-only request and the posts request.
     */
    private boolean isOnlyShowPunchIntro() {
        return mHealthPunchDetailInfo == null || (
                "opened".equals(mHealthPunchDetailInfo.state));
    }

    /**
     * Joins a normal group. Success sets showDialog and posts HealthPunchJoinStatusChangeEvent,
     * whose handler clears the cache and reloads, and that reload shows the dialog. Errors go to
     * HttpErrorConsumer.
     */
    @SuppressLint("CheckResult")
    private void joinHealthPunch() {
        HealthCheckInRepository.INSTANCE.joinHealthPunch(id).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                showDialog = true;
                EventBus.getDefault().post(new HealthPunchJoinStatusChangeEvent());
            }
        }, new HttpErrorConsumer());
    }

    /**
     * Requests a payment order for the challenge with the (never-null) source, then pays with the
     * returned URL. A null order or an empty URL ends silently.
     */
    @SuppressLint("CheckResult")
    private void joinGamblePunch() {
        if (mSource == null) {
            mSource = "";
        }
        HealthCheckInRepository.INSTANCE.getGambleHealthPunchOrder(id, mSource)
                                        .subscribe(new Consumer<GambleHealthPunchOrder>() {
                                            @Override
                                            public void accept(
                                                    GambleHealthPunchOrder gambleHealthPunchOrder)
                                                    throws Exception {
                                                if (gambleHealthPunchOrder != null && !TextUtils.isEmpty(
                                                        gambleHealthPunchOrder.url)) {
                                                    doPay(gambleHealthPunchOrder.url);
                                                }
                                            }
                                        }, new HttpErrorConsumer());
    }

    /**
     * A new PayService is created for each payment and kept in mPayService. Only success changes
     * state: it sets showDialog and posts the reload event, the same way a normal join does.
     */
    private void doPay(String url) {
        mPayService = new PayService(this);
        mPayService.setOnFinishPayLinstener(
                new PayService.OnFinishPayListener() {
                    @Override
                    public void onPaySuccess() {
                        BHToastUtil.show("支付成功");
                        showDialog = true;
                        EventBus.getDefault().post(new HealthPunchJoinStatusChangeEvent());
                    }

                    @Override
                    public void onPayFail() {
                        BHToastUtil.show(R.string.pay_failed);
                    }

                    @Override
                    public void onPayFinished() {

                    }
                });
        // The payment is started only after the listener is attached, so the result callbacks are
        // in place first.
        mPayService.doAliPay(url);
    }

    /**
     * Confirmation dialog for the one-time make-up check-in. Only the positive button acts, and it
     * starts the share.
     */
    private void showShareDialog() {
        new AlertDialog.Builder(activity).setTitle("今天的打卡时间已过，分享到朋友圈后可以补打卡").setMessage(
                "仅有一次补打卡的机会，只可以补今天的打卡，确定要使用吗？").setNegativeButton(
                "放弃了", null).setPositiveButton("立即分享",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareToCircle();
                    }
                }).create().show();
    }

    /**
     * Make-up flow: requires the share target app to be installed, then shares share_photo_url as
     * an image. If that URL is empty, nothing happens.
     */
    private void shareToCircle() {
        // The installed-app check comes first; without the app the user gets a toast and no share
        // starts.
        boolean installed = AppUtils.isAppInstalled(activity, "com.tencent.mm");
        if (!installed) {
            BHToastUtil.show("请先安装微信");
            return;
        }
        if (mHealthPunchDetailInfo != null && !TextUtils.isEmpty(
                mHealthPunchDetailInfo.share_photo_url)) {
            ShareAction shareAction = new ShareAction(activity).setPlatform(
                    SHARE_MEDIA.WEIXIN_CIRCLE)
                                                               .setCallback(new UMShareListener() {
                                                                   @Override
                                                                   public void onStart(
                                                                           SHARE_MEDIA share_media) {

                                                                   }

                                                                   @Override
                                                                   public void onResult(
                                                                           SHARE_MEDIA share_media) {
                                                                       // After a share is reported as successful, the bar
                                                                       // is switched in place to the active check-in button
                                                                       // without reloading the detail, so it shows check-in
                                                                       // straight away.
                                                                       BHToastUtil.show("分享成功");
                                                                       llBottomView.setBackgroundColor(
                                                                               ContextCompat.getColor(
                                                                                       activity,
                                                                                       R.color.common_color_00C4B3));
                                                                       tvPunch.setTextColor(
                                                                               ContextCompat.getColor(
                                                                                       activity,
                                                                                       R.color.white));
                                                                       tvPunch.setText("打卡");
                                                                       llBottomView.setOnClickListener(
                                                                               new View.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(
                                                                                           View view) {
                                                                                       if (bindPhone()) {
                                                                                           MobclickAgent.onEvent(
                                                                                                   view.getContext(),
                                                                                                   "click_group_detail_punch");
                                                                                           recordHealthPunch();
                                                                                       }
                                                                                   }
                                                                               });
                                                                   }

                                                                   @Override
                                                                   public void onError(
                                                                           SHARE_MEDIA share_media,
                                                                           Throwable throwable) {
                                                                       BHToastUtil.show("分享失败");
                                                                   }

                                                                   @Override
                                                                   public void onCancel(
                                                                           SHARE_MEDIA share_media) {
                                                                       BHToastUtil.show("取消分享");
                                                                   }
                                                               });
            // The share carries empty text and the image from getUMImage, and starts immediately.
            shareAction.withText("").withMedia(
                    getUMImage(activity, mHealthPunchDetailInfo.share_photo_url));
            shareAction.share();
        }
    }

    /**
     * Builds the share image from a drawable fallback when the value is empty, from a URL when it
     * starts with "http", and otherwise from a local file path. The image also serves as its own
     * thumbnail, with quality compression.
     */
    private UMImage getUMImage(Activity activity, String shareCover) {
        UMImage umImage;
        if (TextUtils.isEmpty(shareCover)) {
            umImage = new UMImage(activity, R.drawable.push_small);
        } else {
            if (shareCover.startsWith("http") || shareCover.startsWith("https")) {
                umImage = new UMImage(activity, shareCover);
            } else {
                umImage = new UMImage(activity, new File(shareCover));
            }
        }
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;
        umImage.setThumb(umImage);
        return umImage;
    }

    /**
     * Releases the intro binder and unregisters from EventBus, pairing with the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (healthPunchIntroViewBinder != null) {
            healthPunchIntroViewBinder.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Join or payment finished: clears the tab and cached detail so the reload takes the
     * detail-only path, refreshes the header, and shows any pending dialog.
     */
    public void onEventMainThread(HealthPunchJoinStatusChangeEvent event) {
        mCurrentSelectTab = -1;
        mHealthPunchDetailInfo = null;
        loadPunchData();
    }

    /**
     * Reloads the same way as a join event. The share sheet then appears only when the payload is
     * non-null and show_share is set.
     */
    public void onEventMainThread(HealthPunchShareInfo healthPunchShareInfo) {
        mCurrentSelectTab = -1;
        mHealthPunchDetailInfo = null;
        loadPunchData();

        // The reload above has already started even when the payload is null.
        if (healthPunchShareInfo == null) {
            return;
        }
        if (healthPunchShareInfo.show_share) {
            HealthPunchShareFragment fragment = HealthPunchShareFragment.newInstance(
                    healthPunchShareInfo);
            fragment.show(getSupportFragmentManager(), "HealthPunchShareFragment");
        }
    }

    /**
     * Starts or stops list playback through the helper. Calls made before initAdapter creates it
     * do nothing.
     */
    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(play);
        }
    }

    /**
     * Playback resumes whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }

    /**
     * Playback pauses whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        togglePlayer(false);
    }
}
