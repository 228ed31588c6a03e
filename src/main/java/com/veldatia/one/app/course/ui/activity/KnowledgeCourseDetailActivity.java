/*
 * Shows one lesson of a knowledge course: a media fragment, a list of lesson and lecturer rows
 * followed by the lesson's post comments, a check-in box, and a comment bar with emoji and @
 * pickers. getKnowledgeCourseDetail loads the lesson for courseId/lessonId, then swaps or updates
 * the media fragment, rebuilds the first two list rows and starts page 1 of the comments.
 * getCommentList appends pages into the shared items list that backs the MultiTypeAdapter, and the
 * scroll listener asks for further pages. The comment bar sends either a new comment or a reply,
 * depending on tempCommentId and the related temp fields. Reloads are triggered on resume, on a
 * payment event and on lesson selection.
 */
package com.veldatia.one.app.course.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.model.ApiError;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.status.ContactsActivity;
import com.veldatia.one.app.discover.ui.viewbinder.LabelViewBinder;
import com.veldatia.one.app.discover.ui.viewbinder.StatusPreCommentViewBinder;
import com.veldatia.one.app.discover.utils.CheckCourseStatus;
import com.veldatia.one.datalayer.CourseRepository;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.event.CoursePaySuccess;
import com.veldatia.one.ui.adapter.CourseDetailLessonAdapter;
import com.veldatia.one.ui.adapter.binder.CourseDetailLecturerViewBinder;
import com.veldatia.one.ui.adapter.binder.CourseDetailLessonsViewBinder;
import com.veldatia.one.ui.fragment.CourseDetailAudioFragment;
import com.veldatia.one.ui.fragment.CourseDetailVideoFragment;
import com.veldatia.one.ui.fragment.KnowledgeCourseCompleteFragment;
import com.veldatia.one.ui.inter.ICourseMedia;
import com.veldatia.one.utils.RecyclerViewScrollHelper;
import com.veldatia.one.utils.TimeLineUtility;
import com.chaowen.commentlibrary.emoji.EmojiViewPagerAdapter;
import com.chaowen.commentlibrary.emoji.Emojicon;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.People;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Comment;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.model.SubComment;
import com.belnofen.common_library.model.other.AttachMent;
import com.belnofen.common_library.model.other.CourseDetailLecturer;
import com.belnofen.common_library.model.other.CourseDetailLesson;
import com.veldatia.one.model.KnowledgeCourseDetail;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeCourseDetailActivity extends GestureActivity implements
        CourseDetailLessonAdapter.LessonSelectListener, EmojiViewPagerAdapter
                .OnClickEmojiListener {

    /**
     * Request code for the contacts picker started by the @ button; onActivityResult only acts on
     * this code.
     */
    private static final int REQUEST_CODE_AT = 4;

    /**
     * Extra keys that callers may set; initData reads each of them back from the launching intent.
     */
    public static final String PARAMS_TARGET_USER = "targetUser";
    public static final String PARAMS_COMMENT_ID = "commentId";
    public static final String PARAMS_BUNDLE = "bundle";
    public static final String COMMENT_PREFIX = "comment_prefix";
    public static final String NEED_SCROLL = "need_scroll";

    /**
     * Keys for the course and lesson ids; only the static start methods in this class write them.
     */
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_info";
    /**
     * Relative path passed to StatusApi.sendPost when the study summary is shared as a timeline
     * post.
     */
    private static final String TIMELINE_POSTS = "/api/v1/posts.json";

    /**
     * Backing list for mAdapter, in this order: the lesson row, the lecturer row, optional
     * hot-comment label and hot comments, the latest-comment label with its count, then comments
     * from every page loaded so far.
     */
    private List<Object> items = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    private KnowledgeCourseDetail mCourseDetail;

    private RecyclerViewScrollHelper recyclerViewScrollHelper;
    private PostViewModel postViewModel;
    /**
     * One-based comment page; it is reset to 1 on every full reload and incremented only by the
     * load-more listener.
     */
    protected int page = 1;
    private StatusPreCommentViewBinder commentViewBinder;

    private Fragment mediaFragment;
    private OnRcvLoadMoreListener mLoadMoreListener;
    public boolean isVideoPlayCompleted;

    /**
     * When true, the next successful comment load scrolls to list index 2 and then clears this
     * flag.
     */
    private boolean mScrollToCommentItemPos;
    /**
     * Post id taken from the course detail; all comment list and send calls use it.
     */
    private long mPostId;
    /**
     * Comment id to reply to; -1 means the send button posts a new top-level comment instead.
     */
    private int tempCommentId = -1;
    private StatusUser tempTargetUser = null;
    /**
     * Comment row whose sub-comment list gets a locally built reply; when it is null the reply is
     * followed by a full reload.
     */
    private Comment tempParentComment = null;
    @BindView(R.id.btn_buy)
    Button btBuy;
    @BindView(R.id.cb_finish)
    CheckBox cbFinish;
    @BindView(R.id.ll_share_buy)
    LinearLayout llShareBuy;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.view_pager_emoji)
    ViewPagerFixed mViewPagerEmoji;
    @BindView(R.id.indicator_emoji)
    CirclePageIndicator mIndicatorEmoji;
    @BindView(R.id.lyEmoji)
    KPSwitchPanelLinearLayout mLyEmoji;
    @BindView(R.id.btn_emoji)
    ImageButton btnEmoji;
    @BindView(R.id.btn_at)
    ImageButton btnAt;

    @BindView(R.id.comment_edt)
    EmojiconEditText mCommentEdit;
    @BindView(R.id.btn_comment)
    Button btnComment;

    private String mCommentPrefix;

    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.rl_praise)
    ConstraintLayout rlPraise;
    @BindView(R.id.cb_praise)
    CheckBox cbPraise;
    @BindView(R.id.tv_praise_plus)
    TextView tvPraisePlus;
    @BindView(R.id.iv_arrow_left)
    ImageView ivArrowLeft;
    /**
     * Set only after a successful detail load, so onResume reloads on later resumes but not on the
     * first one.
     */
    private boolean isOnCreate = false;
    @BindView(R.id.ll_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.layout_footer)
    ConstraintLayout layoutFooter;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    /**
     * Becomes true when a page returns fewer than 10 comments; it stops load-more until the next
     * detail load clears it.
     */
    private boolean isNoMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_course_detail);
        setSwipeBackEnable(false);
        // Views are bound before initView uses them, and initData runs first because initComment
        // and the detail request read the prefix, scroll flag and ids that initData sets.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        getKnowledgeCourseDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reloads the lesson on every resume after the first successful load, so the check-in and
        // purchase state are fetched again.
        if (isOnCreate) {
            getKnowledgeCourseDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initData() {
        mCommentPrefix = getIntent().getStringExtra(COMMENT_PREFIX);
        // -1 is the default when no reply target was passed, which makes the send button post a
        // top-level comment.
        tempCommentId = getIntent().getIntExtra(PARAMS_COMMENT_ID, -1);
        mScrollToCommentItemPos = getIntent().getBooleanExtra(NEED_SCROLL, false);
        Bundle bundle = getIntent().getBundleExtra(PARAMS_BUNDLE);
        if (bundle != null) {
            // The target user travels inside a nested bundle, which startForReplyComment adds only
            // for a non-null user.
            tempTargetUser = bundle.getParcelable(PARAMS_TARGET_USER);
        }
        // Missing ids become -1; every network method here returns early on a negative id.
        courseId = getIntent().getIntExtra(COURSE_ID, -1);
        lessonId = getIntent().getIntExtra(LESSON_ID, -1);
    }

    private void initView() {
        // With a display cutout the regular app bar is shown and the floating back arrow is
        // hidden; otherwise the arrow replaces the app bar.
        if (isDisplayCutout()) {
            showAppBar();
            ivArrowLeft.setVisibility(View.GONE);
        } else {
            hideAppBar();
            initHeader();
        }
        initRecycler();
        initComment();
    }

    private void initHeader() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivArrowLeft.getLayoutParams();
        // Places the arrow 16dp from the left and 12dp below the status bar, so it clears the
        // status bar area.
        params.setMargins(ViewUtils.dip2px(activity, 16), ViewUtils.getStatusBarHeight()
                + ViewUtils.dip2px(activity, 12), 0, 0);
        ivArrowLeft.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initRecycler() {
        mAdapter = new MultiTypeAdapter(items);
        // Each row type in items is drawn by the binder registered for its class; the String rows
        // are the section labels.
        mAdapter.register(CourseDetailLesson.class, new CourseDetailLessonsViewBinder(this));
        mAdapter.register(CourseDetailLecturer.class, new CourseDetailLecturerViewBinder(this,
                getSupportFragmentManager()));
        mAdapter.register(String.class, new LabelViewBinder());
        commentViewBinder = new StatusPreCommentViewBinder(
                new StatusPreCommentViewBinder.ActionClickListener() {
                    @Override
                    public void onCommentClick(int commentPosition,
                                               Comment commentMost,
                                               StatusUser userMost) {
                        // Moves the caret to the end and stores the tapped comment as the reply
                        // target, so the next send goes to submitSubComment.
                        setSelection();
                        // The value passed as commentPosition is kept as the reply target id and
                        // is later passed to sendSubComment.
                        tempCommentId = commentPosition;
                        tempTargetUser = userMost;
                        tempParentComment = commentMost;
                        KeyboardUtil.showKeyboard(mCommentEdit);
                    }

                    @Override
                    public void onCommentDeleteClick(long postId) {
                        // Lowers the latest-comment label count by one after a delete.
                        updateCommentCountUI(-1);
                    }
                });
        mAdapter.register(Comment.class, commentViewBinder);
        rv.setAdapter(mAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addOnScrollListener(mLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips load-more while a detail request is in flight or after a short page has
                // shown there is nothing more to load.
                if (isLoading || isNoMore) {
                    return;
                }
                // The page number is advanced before the request, so the callback appends page 2,
                // 3 and so on after the rows already shown.
                page++;
                getCommentList();
            }
        });
    }

    private void initComment() {
        recyclerViewScrollHelper = new RecyclerViewScrollHelper(rv);
        mCommentEdit.setText(mCommentPrefix);

        findViewById(R.id.btn_comment).setOnClickListener(v -> {
            // A negative tempCommentId means no reply target is set, so the text is posted as a
            // new comment on the post.
            if (tempCommentId < 0) {//发表评论
                submitComment();
            } else {//回复评论
                submitSubComment();
            }
        });

        btnAt.setOnClickListener(v -> {
            startActivityForResult(new Intent(v.getContext(), ContactsActivity.class),
                    REQUEST_CODE_AT);
        });

        setSelection();
        initEmoji();
        if (!TextUtils.isEmpty(mCommentPrefix) || mScrollToCommentItemPos) { // 这里两种情况都是view刚创建完成，如果显示键盘防止有个动画效果不好看，这里判断一段时间后再显示
            mCommentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.showSoftInput(mCommentEdit);
                }
            }, 400);
        }

        KeyBoardUtils.registerSoftInputChangedListener(this, new KeyBoardUtils
                .OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (layoutEdit == null) {
                    return;
                }
                // A soft input height above 200 pixels counts as the keyboard being open; the edit
                // bar also stays up while the emoji panel is showing.
                boolean showLayoutEdit = height > 200;
                if (!showLayoutEdit && mLyEmoji.getVisibility() == View.VISIBLE) {
                    showLayoutEdit = true;
                }
                layoutEdit.setVisibility(showLayoutEdit ? View.VISIBLE : View.GONE);
                layoutFooter.setVisibility(showLayoutEdit ? View.GONE : View.VISIBLE);
                // When the keyboard opens, the emoji panel is hidden so the two never show at the
                // same time.
                if (height > 200) {
                    mLyEmoji.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the footer's comment area clears the reply target, so the next send is a
        // top-level comment.
        findViewById(R.id.ll_comment).setOnClickListener(v -> {
            KeyBoardUtils.showSoftInput(mCommentEdit);
            tempTargetUser = null;
            tempCommentId = -1;
        });
    }

    private void initEmoji() {
        // The library toggles between the keyboard and the emoji panel; the callback swaps the
        // edit bar and footer to match.
        KPSwitchConflictUtil.attach(mLyEmoji, btnEmoji, mCommentEdit, new KPSwitchConflictUtil
                .SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean isPanelShowing) {
                layoutEdit.setVisibility(isPanelShowing ? View.VISIBLE : View.GONE);
                layoutFooter.setVisibility(isPanelShowing ? View.GONE : View.VISIBLE);
            }
        });
        // Splits the emoji set into pages of 27 emojis plus one trailing placeholder, 28 cells per
        // page.
        Emojicon[] emojicons = People.DATA;
        List<List<Emojicon>> emojiList = new ArrayList<>();
        List<Emojicon> emojicon = null;
        boolean isAdd = false;
        int i = 0;
        for (Emojicon emoji : emojicons) {
            if (i == 0) {
                emojicon = new ArrayList<>();
            }
            //用一个空emoji把delete这个占位，在点击事件中做判断
            emojicon.add(emoji);
            i++;

            //一页emoji占用28个
            if (i == 27) {
                // This empty Emojicon fills the 28th cell of a page; the comment above marks it as
                // the delete slot.
                emojicon.add(new Emojicon(""));
                isAdd = true;
                i = 0;
                emojiList.add(emojicon);
            } else {
                isAdd = false;
            }
        }

        //最后一页不足28个时用空emoji补齐，并且添加到list中
        if (!isAdd && emojicon != null) {
            // For example, 60 emojis give two full pages of 27 plus a placeholder, then 6 left
            // over that are padded with 22 empty entries up to 28; a count that divides exactly by
            // 27 adds no extra page.
            int num = 28 - emojicon.size();
            for (int j = 0; j < num; j++) {
                emojicon.add(new Emojicon(""));
            }
            emojiList.add(emojicon);
        }
        // The adapter is given one quarter of 160dp, converted to pixels, as its height value.
        int height = ViewUtils.dip2px(ctx, 160) / 4;
        EmojiViewPagerAdapter emojiViewPagerAdapter = new EmojiViewPagerAdapter(ctx, emojiList,
                height,
                this);
        mViewPagerEmoji.setAdapter(emojiViewPagerAdapter);
        mIndicatorEmoji.setViewPager(mViewPagerEmoji);
    }

    @SuppressLint("CheckResult")
    private void getKnowledgeCourseDetail() {
        // Ids come from the intent or lessonSelect; without both, nothing is requested.
        if (courseId < 0 || lessonId < 0) {
            return;
        }
        // isNoMore is cleared so the reloaded comment list can page again.
        isLoading = true;
        isNoMore = false;
        showLoading();
        CourseRepository.INSTANCE.getCourseDetail(courseId, lessonId)
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    isLoading = false;
                    dismissLoading();
                })
                .subscribe(courseDetail -> {
                    mCourseDetail = courseDetail;
                    if (mCourseDetail == null) {
                        return;
                    }
                    MobclickAgent.onEvent(KnowledgeCourseDetailActivity.this,
                            "show_class_detail_ad");
                    // The lesson's post id is handed to the comment binder as well, so its actions
                    // work on the same post.
                    mPostId = mCourseDetail.post_id;
                    commentViewBinder.setPostId(mPostId);
                    updateView();
                    // Page 1 plus updateList clearing items means the comments are rebuilt from
                    // scratch after the two header rows.
                    page = 1;
                    updateList();
                    getCommentList();
                    isOnCreate = true;
                }, new HttpErrorConsumer(), () -> {
                    isLoading = false;
                    dismissLoading();
                });
    }

    private void getCommentList() {
        StatusApi.listCommentsV2(activity, mPostId, page, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // An absent post or comment list leaves items unchanged, but the scroll and
                // emoji-panel steps below still run.
                Post post = Post.parseSelf(object.optJSONObject(("post")));
                if (post == null || post.comments == null) {
                } else {
                    // Only the first page adds the labels and hot comments and builds
                    // postViewModel, which the bottom bar and the count label both rely on.
                    if (page == 1) {
                        postViewModel = new PostViewModel(post, "belong_ui_timeline_comment");
                        updateBottomActionUI();
                        if (!DataUtils.isEmpty(post.hot_comments)) {
                            items.add("热门评论");
                            items.addAll(post.hot_comments);
                        }
                        items.add("最新评论 " + postViewModel.baseVM.commentCount);
                    }
                    for (Comment comment :
                            post.comments) {
                        // rightBtnNotDisplay is true for every comment when the course is open to
                        // this user by purchase, payment or VIP, and false when the detail is not
                        // loaded.
                        comment.rightBtnNotDisplay = mCourseDetail != null && CheckCourseStatus
                                .isEnableCourse(mCourseDetail.need_purchase, mCourseDetail
                                        .user_paid,
                                        mCourseDetail.is_easy_vip);
                    }
                    items.addAll(post.comments);
                    // Ten appears to be the page size: for example, a third page of 4 comments
                    // sets isNoMore and ends paging.
                    if (post.comments.size() < 10) {
                        isNoMore = true;
                    }
                    // A non-empty page or the first page refreshes the whole list.
                    if (post.comments.size() > 0 || page == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page refreshes only index 2, the first entry after the
                        // lesson and lecturer rows.
                        mAdapter.notifyItemChanged(2);
                    }

                }
                // The delay lets the list lay out the new rows before scrolling to index 2.
                if (mScrollToCommentItemPos) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewScrollHelper.accurateScrollTo(2);
                        }
                    }, 200);
                    mScrollToCommentItemPos = false;
                }

                // The emoji panel is closed after each comment load.
                hideEmojiPanel();
            }

            @Override
            public void onFinish() {
                // loadComplete runs on success and failure alike, so the scroll listener can
                // request again.
                super.onFinish();
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.loadComplete();
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void updateView() {
        if (mCourseDetail == null) {
            return;
        }
        // The media fragment is created once, video or audio by the first detail; later loads,
        // such as another lesson, only update it in place.
        if (mediaFragment == null) {
            mediaFragment = mCourseDetail.isVideo() ?
                    CourseDetailVideoFragment.newInstance(mCourseDetail, courseId) :
                    CourseDetailAudioFragment.newInstance(mCourseDetail, courseId);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.media_container, mediaFragment);
            transaction.commitAllowingStateLoss();
        } else {
            // This cast relies on both fragment types implementing ICourseMedia.
            ICourseMedia iCourseMedia = (ICourseMedia) mediaFragment;
            iCourseMedia.updateView(mCourseDetail, courseId);
        }

        // An open course shows the share and buy row and hides the comment footer; otherwise the
        // footer is shown.
        if (CheckCourseStatus.isEnableCourse(mCourseDetail.need_purchase, mCourseDetail
                .user_paid, mCourseDetail.is_easy_vip)) {
            llShareBuy.setVisibility(View.VISIBLE);
            layoutFooter.setVisibility(View.GONE);
        } else {
            llShareBuy.setVisibility(View.GONE);
            layoutFooter.setVisibility(View.VISIBLE);
        }
        updateTick();
    }

    /**
     * Adjusts the latest-comment count by i and rewrites its label; nothing happens before any
     * comment page has filled items.
     */
    public void updateCommentCountUI(int i) {
        if (DataUtils.isEmpty(items)) {
            return;
        }

        for (Object item :
                items) {
            // The label is found by matching the current count in its text, so the count in
            // postViewModel and the label must stay in step.
            if (item instanceof String && item.equals("最新评论 " + postViewModel.baseVM
                    .commentCount)) {
                int index = items.indexOf(item);
                // For example, with the label showing 5 and i equal to -1, the count becomes 4 and
                // only that row is refreshed.
                postViewModel.baseVM.commentCount = postViewModel.baseVM.commentCount + i;
                items.set(index, "最新评论 " + postViewModel.baseVM.commentCount);
                mAdapter.notifyItemChanged(index);
                break;
            }
        }
    }

    private void updateList() {
        // Replaces items with the two header rows; any comments already there are dropped.
        if (mCourseDetail != null && items != null) {
            items.clear();
            items.addAll(flattenData());
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<Object> flattenData() {
        List<Object> results = new ArrayList<>();
        // Without a lecturer no header rows are made, and the comment rows then start at index 0.
        if (mCourseDetail == null || mCourseDetail.lecturer == null) {
            return results;
        }

        // The lesson row carries the current lessonId, the open-course flag, the lesson list, the
        // media type and the ad data.
        CourseDetailLesson courseDetailLessons = new CourseDetailLesson(lessonId,
                CheckCourseStatus.isEnableCourse(mCourseDetail.need_purchase, mCourseDetail
                        .user_paid, mCourseDetail.is_easy_vip), mCourseDetail
                .lesson_list, mCourseDetail
                .isVideo(), mCourseDetail.ad);
        results.add(courseDetailLessons);
        // The lecturer row's flag is true only when the course needs purchase and the user has
        // paid.
        CourseDetailLecturer courseDetailLecturer = new CourseDetailLecturer(
                mCourseDetail.lecturer.name, mCourseDetail.lecturer.avatar_url,
                mCourseDetail.lecturer.desc, mCourseDetail.need_purchase && mCourseDetail
                .user_paid, mCourseDetail.share_info);
        results.add(courseDetailLecturer);
        return results;
    }

    /**
     * Shows counts in the footer; a count of zero shows the label text instead of 0, and the
     * praise click handler is rebuilt from the current postViewModel.
     */
    private void updateBottomActionUI() {
        ((TextView) findViewById(R.id.tv_comment)).setText(postViewModel.baseVM.commentCount == 0 ?
                "评论" : postViewModel.baseVM.commentCount + "");
        findViewById(R.id.rl_praise).setOnClickListener(new TimeLineUtility
                .StatusPraiseClickListener(this, postViewModel,
                findViewById(R.id.rl_praise), (CheckBox)
                findViewById(R.id.cb_praise),
                (TextView) findViewById(R.id.tv_praise_plus)));
        ((CheckBox) findViewById(R.id.cb_praise)).setText(postViewModel.baseVM
                .praiseCount == 0 ? "赞" : postViewModel.baseVM.praiseCount + "");
        ((CheckBox) findViewById(R.id.cb_praise)).setChecked(postViewModel.baseVM.praised);
    }

    @OnClick({R.id.btn_buy, R.id.rl_finish})
    public void onViewClicked(View view) {
        // The buy button opens the payment page; the finish row toggles the lesson's check-in
        // state.
        int id = view.getId();
        if (id == R.id.btn_buy) {
            SensorsUtils.appClickButton4("course_play");
            SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl());
            return;
        }
        if (id != R.id.rl_finish) {
            return;
        }
        if (mCourseDetail == null) {
            return;
        }
        // An unfinished lesson is recorded straight away; a finished one asks for confirmation
        // before the check-in is reset.
        if (!mCourseDetail.is_finish) {
            // Clearing the flag first means a manual check-in starts without the completion dialog
            // request set.
            isVideoPlayCompleted = false;
            recordCourseRequest();
        } else {
            showResetCourseDialog();
        }
    }

    private void showResetCourseDialog() {
        // No dialog is built while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定要放弃打卡吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        resetCourseRequest();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Records the lesson as finished on the server; the tick is set only when the response has
     * success equal to 1.
     */
    public void recordCourseRequest() {
        if (courseId < 0 || lessonId < 0 || mCourseDetail == null) {
            return;
        }
        showLoading();
        BingoApi.postRecordKnowledgeCourse(this, courseId, lessonId, new
                OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        if (object == null) {
                            return;
                        }
                        int success = object.optInt("success");
                        if (success == 1) {
                            mCourseDetail.is_finish = true;
                            updateTick();
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        // The completion fragment is shown after the request ends only while
                        // isVideoPlayCompleted is true, and the flag is cleared first so it shows
                        // once per completion.
                        if (isVideoPlayCompleted) {
                            isVideoPlayCompleted = false;
                            KnowledgeCourseCompleteFragment completeFragment =
                                    KnowledgeCourseCompleteFragment
                                            .newInstance(mCourseDetail);
                            completeFragment
                                    .show(KnowledgeCourseDetailActivity.this, getSupportFragmentManager(),
                                            "KnowledgeCourseCompleteFragment");
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        BHToastUtil.show(msg);
                    }
                });
    }

    /**
     * Reverses a check-in; on success equal to 1 the local lesson is marked unfinished and the box
     * unticked.
     */
    private void resetCourseRequest() {
        if (courseId < 0 || lessonId < 0 || mCourseDetail == null) {
            return;
        }
        showLoading();
        BingoApi.postResetKnowledgeCourse(this, courseId, lessonId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                int success = object.optInt("success");
                if (success == 1) {
                    mCourseDetail.is_finish = false;
                    updateTick();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        });
    }

    /**
     * Keeps the check box in step with mCourseDetail.is_finish, the only state it reads.
     */
    private void updateTick() {
        if (mCourseDetail == null) {
            return;
        }
        cbFinish.setChecked(mCourseDetail.is_finish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_AT:
                // The chosen contact text is appended at the end, the caret moves after it, and
                // the keyboard is shown again 200ms later.
                String contact = data.getStringExtra("contact");
                mCommentEdit.append(contact);
                setSelection();
                mCommentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommentEdit != null) {
                            KeyboardUtil.showKeyboard(mCommentEdit);
                        }
                    }
                }, 200);
                break;
        }
    }

    /**
     * Shares the studied lesson as a timeline post whose body is the tag text followed by sign.
     */
    @SuppressLint("DefaultLocale")
    public void postDynamic(String sign) {
        if (mCourseDetail == null) {
            return;
        }
        AttachMent attachMent = new AttachMent();
        // The title holds the course name and mCourseDetail.duration, formatted as a minute count.
        attachMent.title = String.format("学习了%s\n花了%d分钟", mCourseDetail.name, mCourseDetail
                .duration);
        attachMent.type = "content";
        attachMent.pic = mCourseDetail.pic_url;
        // The link ends in courseId and lessonId joined by an underscore, for example 12_34 for
        // course 12 and lesson 34.
        attachMent.url = "boohee://knowledge_class_detail/" + courseId + "_" + lessonId;
        doSend("#课程学习分享#" + sign, attachMent);
    }

    /**
     * Sends a post shaped as {"post": {"body": ..., "attachments": {...}}}, with the attachment
     * serialized to JSON first.
     */
    private void doSend(String body, AttachMent attachMent) {
        JsonParams params = new JsonParams();
        JSONObject postParamContent = new JSONObject();
        try {
            postParamContent.put("body", body);
            postParamContent.put("attachments", new JSONObject(FastJsonUtils.toJson(attachMent)));
            params.put("post", postParamContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // A successful send opens the share screen with the course name, duration and share
        // picture.
        StatusApi.sendPost(activity, TIMELINE_POSTS, params, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (mCourseDetail == null) {
                    return;
                }
                KnowledgeCourseShareActivity.start(activity, mCourseDetail.name, mCourseDetail
                        .duration, mCourseDetail.share_pic_url);
            }

            @Override
            public void ok(JSONObject object, boolean hasError) {
                if (hasError) {
                    BHToastUtil.show(ApiError.getErrorMessage(object));
                }
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The keyboard listener registered in initComment is removed here, together with the
        // EventBus registration from onCreate.
        KeyBoardUtils.hideSoftInput(this);
        KeyBoardUtils.unregisterSoftInputChangedListener(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every finish, whatever path led there.
        super.finish();
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context, int courseId, int lessonId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        context.startActivity(intent);
    }

    public static void start(Context context, int courseId, int lessonId, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Reuses the caller's intent, so any extras it already holds, such as a comment prefix, go
        // along with the ids.
        intent.setClass(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        context.startActivity(intent);
    }

    /**
     * Opens the lesson with prefilled comment text; when needScrollToComment is true the list
     * scrolls to the comments and the keyboard opens once loaded.
     */
    public static void start(Context context, String commentPrefix, int courseId, int lessonId,
                             boolean needScrollToComment) {
        Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(COMMENT_PREFIX, commentPrefix);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(NEED_SCROLL, needScrollToComment);
        context.startActivity(intent);
    }

    /**
     * Opens the lesson ready to reply: it sets the reply id and always requests the scroll, but
     * tempParentComment stays null, so a reply sent this way triggers a full reload.
     */
    public static void startForReplyComment(Context context, int commentId,
                                            StatusUser targetUser,
                                            String commentPrefix,
                                            int courseId, int lessonId) {
        Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(PARAMS_COMMENT_ID, commentId);
        intent.putExtra(COMMENT_PREFIX, commentPrefix);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(NEED_SCROLL, true);
        Bundle bundle = new Bundle();
        // The bundle is attached only when there is a target user.
        if (targetUser != null) {
            bundle.putParcelable(PARAMS_TARGET_USER, targetUser);
            intent.putExtra(PARAMS_BUNDLE, bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the caret at the end of the comment text.
     */
    public void setSelection() {
        int position = mCommentEdit.length();
        Selection.setSelection(mCommentEdit.getText(), position);
    }

    /**
     * Returns true only when the emoji panel was visible and has been closed, which lets the back
     * key be consumed.
     */
    private boolean hideEmojiPanel() {
        if (mLyEmoji.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mLyEmoji);
            layoutFooter.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Text that is empty after trimming shows a toast and blocks the send.
     */
    private boolean checkValidContentData() {
        if (TextUtils.isEmpty(mCommentEdit.getText().toString().trim())) {
            BHToastUtil.show(R.string.cannot_be_blank);
            return false;
        }
        return true;
    }

    /**
     * Adds the send, emoji and @ buttons to the list given by the base class and returns the same
     * list.
     */
    @Override
    protected List<View> getNoHideKeyboardViews(List<View> registeredViews) {
        registeredViews.add(findViewById(R.id.btn_comment));
        registeredViews.add(findViewById(R.id.btn_emoji));
        registeredViews.add(findViewById(R.id.btn_at));
        return registeredViews;
    }

    /**
     * Sends a top-level comment, then reloads page 1 of the comments and scrolls to them.
     */
    private void submitComment() {
        if (!checkValidContentData()) {
            return;
        }
        showLoading();
        // The trimmed text is what gets sent.
        String content = mCommentEdit.getText().toString().trim();
        StatusApi.sendComments(activity, mPostId, content, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                mCommentEdit.setText("");
                KeyBoardUtils.hideSoftInput(mCommentEdit);
                hideEmojiPanel();
                layoutEdit.setVisibility(View.GONE);
                mScrollToCommentItemPos = true;
                page = 1;
                try {
                    // Keeps indexes 0 and 1, which are the lesson and lecturer rows when
                    // flattenData made them; with fewer than two items the exception is caught and
                    // items is left as it was.
                    Object hotText = items.get(0);
                    Object hotComment = items.get(1);
                    items.clear();
                    items.add(hotText);
                    items.add(hotComment);
                } catch (Exception e) {

                }
                getCommentList();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Sends a reply to tempCommentId; the target user id is 0 when no user is set.
     */
    private void submitSubComment() {
        if (!checkValidContentData()) {
            return;
        }
        String content = mCommentEdit.getText().toString().trim();
        showLoading();
        StatusApi.sendSubComment(this,
                tempCommentId,
                tempTargetUser == null ? 0 : tempTargetUser.id,
                content, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        mCommentEdit.setText("");
                        hideEmojiPanel();
                        KeyBoardUtils.hideSoftInput(mCommentEdit);
                        layoutEdit.setVisibility(View.GONE);
                        // The reply is built locally from the server id and the current user, so
                        // it can be shown without a reload.
                        SubComment subComment = new SubComment();
                        if (object != null) {
                            subComment.id = object.optInt("id");
                        }
                        subComment.owner = new StatusUser();
                        subComment.owner.id = UserRepository.getUser().id;
                        subComment.owner.nickname = UserRepository.getUser().user_name;
                        subComment.owner.avatar_url = UserRepository.getUser().avatar_url;
                        subComment.body = content;
                        subComment.target_user = tempTargetUser;

                        // With a known parent row the reply is put first in its sub-comments and
                        // only that row is redrawn.
                        if (tempParentComment != null && tempParentComment.sub_comments != null) {
                            tempParentComment.sub_comments.add(0, subComment);
                            int index = mAdapter.getItems().indexOf(tempParentComment);
                            if (index >= 0 && index < mAdapter.getItems().size()) {
                                mAdapter.notifyItemChanged(index);
                            }
                        } else {
                            // Without a parent row the whole lesson is reloaded and the list
                            // scrolls to the comments.
                            mScrollToCommentItemPos = true;
                            getKnowledgeCourseDetail();
                        }
                        // The reply id and target user are cleared after a reply so the next send
                        // is top-level.
                        tempCommentId = -1;
                        tempTargetUser = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * Picking the lesson already shown does nothing; another lesson resets the per-lesson state
     * and loads that lesson.
     */
    @Override
    public void lessonSelect(KnowledgeCourseDetail.LessonList lesson, int position) {
        if (lessonId == lesson.id) {
            return;
        }
        // The lesson id is narrowed from long to int.
        lessonId = (int) lesson.id;
        resetStatus();
        getKnowledgeCourseDetail();
    }

    /**
     * Clears paging, reply target, scroll request and loading flag, so the new lesson starts
     * clean.
     */
    private void resetStatus() {
        page = 1;
        isVideoPlayCompleted = false;
        tempCommentId = -1;
        tempTargetUser = null;
        tempParentComment = null;
        mScrollToCommentItemPos = false;
        isLoading = false;
    }

    /**
     * EventBus calls this on the main thread after a payment, and the lesson is reloaded so its
     * purchase state is current.
     */
    public void onEventMainThread(CoursePaySuccess paySuccessEvent) {
        getKnowledgeCourseDetail();
    }

    /**
     * Course and lesson ids from the intent, -1 when missing; lessonSelect may change lessonId
     * later.
     */
    private int courseId;
    private int lessonId;
    /**
     * True while a detail request is in flight; load-more checks it.
     */
    private boolean isLoading;

    /**
     * A back key release that closes the emoji panel is consumed, so it does not also leave the
     * screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && hideEmojiPanel()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Inserts the emoji over the current selection, so selected text is replaced, or at the caret
     * when start and end are equal.
     */
    @Override
    public void onEmojiClick(Emojicon emojicon) {
        if (mCommentEdit == null || emojicon == null) {
            return;
        }

        int start = mCommentEdit.getSelectionStart();
        int end = mCommentEdit.getSelectionEnd();
        // A negative start means there is no selection, so the emoji is appended at the end.
        if (start < 0) {
            mCommentEdit.append(emojicon.getEmoji());
        } else {
            mCommentEdit.getText().replace(Math.min(start, end),
                    Math.max(start, end),
                    emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    /**
     * The delete cell is turned into a synthetic soft-keyboard DEL key down, so the edit text
     * removes the character as a backspace would.
     */
    @Override
    public void onDelete() {
        KeyEvent event = new KeyEvent(0, 0,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mCommentEdit.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // For video, the fragment decides first; when backPressed returns false, the back press
        // stops there.
        if (mediaFragment != null && mCourseDetail.isVideo()) {
            if (mediaFragment instanceof CourseDetailVideoFragment) {
                CourseDetailVideoFragment videoFragment = (CourseDetailVideoFragment) mediaFragment;
                if (!videoFragment.backPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and portrait shows it again; other orientation values leave
        // it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            toolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
