/*
 * Shows one lesson of a knowledge course: a video or audio player fragment, a list of lesson,
 * lecturer and comment rows, and a footer for praising, commenting, sharing, buying and marking
 * the lesson finished. Loading runs in a fixed order: the course detail request supplies the post
 * id, then updateView and updateList rebuild the header rows, then getCommentList appends comment
 * pages to the same items list that the adapter renders. The reply target (tempCommentId,
 * tempTargetUser, tempParentComment) is shared between the comment row callbacks, the send button
 * and the launch intent. Picking another lesson, a purchase event or a reply with no loaded parent
 * reloads everything from page 1.
 */
package com.veldatia.one.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.model.ApiError;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.CourseRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.CoursePaySuccess;
import com.veldatia.one.model.CourseDetailLecturer;
import com.veldatia.one.model.CourseDetailLesson;
import com.veldatia.one.model.KnowledgeCourseDetail;
import com.veldatia.one.model.SubComment;
import com.belnofen.common_library.model.other.AttachMent;
import com.belnofen.common_library.model.account.Comment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.status.ContactsActivity;
import com.veldatia.one.status.viewbinder.LabelViewBinder;
import com.veldatia.one.status.viewbinder.StatusPreCommentViewBinder;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.adapter.CourseDetailLessonAdapter;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.one.ui.adapter.ViewBinder.CourseDetailLecturerViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.CourseDetailLessonsViewBinder;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.CourseDetailAudioFragment;
import com.veldatia.one.ui.fragment.CourseDetailVideoFragment;
import com.veldatia.one.ui.fragment.KnowledgeCourseCompleteFragment;
import com.veldatia.one.ui.fragment.ShareCourseDialog;
import com.veldatia.one.ui.inter.ICourseMedia;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.utils.RecyclerViewScrollHelper;
import com.veldatia.one.utils.TimeLineUtility;
import com.belnofen.common_library.utils.ViewUtils;
import com.chaowen.commentlibrary.emoji.EmojiViewPagerAdapter;
import com.chaowen.commentlibrary.emoji.Emojicon;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.People;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives lesson picks from the lesson row adapter and emoji clicks or deletes from the emoji
 * pager, and also registers itself on the EventBus for purchase events.
 */
public class KnowledgeCourseDetailActivity extends GestureActivity implements CourseDetailLessonAdapter.LessonSelectListener, EmojiViewPagerAdapter.OnClickEmojiListener {

    /**
     * Intent extra keys; the public ones are read back in initData and are also used by callers
     * that build their own intent for the second start overload.
     */
    public static final String  COMMENT_PREFIX     = "comment_prefix";
    public static final String  NEED_SCROLL        = "need_scroll";
    public static final String  PARAMS_COMMENT_ID  = "commentId";
    public static final String  PARAMS_TARGET_USER = "targetUser";
    public static final String  PARAMS_BUNDLE      = "bundle";
    private static final String COURSE_ID          = "course_id";
    private static final String LESSON_ID          = "lesson_info";
    /**
     * Request code for the contact picker; onActivityResult only handles this code.
     */
    private static final int    REQUEST_CODE_AT    = 4;
    private static final String TIMELINE_POSTS     = "/api/v1/posts.json";

    @BindView(R.id.rl_praise)
    ConstraintLayout               rlPraise;
    @BindView(R.id.cb_finish)
    CheckBox                       cbFinish;
    @BindView(R.id.ll_comment)
    LinearLayout                   llComment;
    @BindView(R.id.cb_praise)
    CheckBox                       cbPraise;
    @BindView(R.id.ll_share_buy)
    LinearLayout                   llShareBuy;
    @BindView(R.id.et_comment)
    EmojiconEditText               mCommentEdit;
    @BindView(R.id.status_post_text_atBtn)
    ImageButton                    btnAt;
    @BindView(R.id.iv_arrow_left)
    ImageView                      ivArrowLeft;
    @BindView(R.id.layout_footer)
    ConstraintLayout               layoutFooter;
    @BindView(R.id.btn_comment)
    Button                         btnComment;
    @BindView(R.id.rv)
    RecyclerView                   rv;
    @BindView(R.id.tv_share)
    TextView                       tvShare;
    @BindView(R.id.fl_share)
    FrameLayout                    flShare;
    @BindView(R.id.btn_buy)
    Button                         btBuy;
    @BindView(R.id.view_pager_emoji)
    ViewPager                      mViewPagerEmoji;
    @BindView(R.id.indicator_emoji)
    CirclePageIndicator            mIndicatorEmoji;
    @BindView(R.id.ly_emoji)
    KPSwitchPanelLinearLayout      mLyEmoji;
    @BindView(R.id.status_post_text_emojiBtn)
    ImageButton                    btnEmoji;
    @BindView(R.id.layout_edit)
    LinearLayout                   layoutEdit;
    @BindView(R.id.tv_comment)
    TextView                       tvComment;
    @BindView(R.id.tv_praise_plus)
    TextView                       tvPraisePlus;
    private MultiTypeAdapter                mAdapter;
    /**
     * Backing list shared by reference with mAdapter, so every change below must be followed by a
     * notify call; rows are lesson, lecturer, label strings and Comment objects.
     */
    private List<Object>                    items               = new ArrayList<>();
    /**
     * 点赞、评论 view model
     */
    private PostViewModel                   postViewModel;
    /**
     * 1-based comment page; callers that reload set it back to 1 before starting a fresh load.
     */
    protected int                           page                = 1;
    private RecyclerViewScrollHelper        recyclerViewScrollHelper;
    /**
     * 学科知识详情
     */
    private KnowledgeCourseDetail           mCourseDetail;
    /**
     * 视频播放是否完成
     */
    public  boolean                         isVideoPlayCompleted;
    /**
     * 是否滚动到评论列表
     */
    private boolean                         mScrollToCommentItemPos;
    /**
     * 从外部携带指令链接，评论输入框携带的默认内容
     */
    private String                          mCommentPrefix;
    private Fragment                        mediaFragment;
    /**
     * 是否正在加载数据
     */
    private boolean                         isLoading           = false;
    /**
     * 是否没有更多数据
     */
    private boolean                         isNoMore            = false;
    /**
     * Reply target: -1 means the send button posts a top-level comment, any value of 0 or more
     * sends a reply to that comment id.
     */
    private int                             tempCommentId       = -1;
    private StatusUser                      tempTargetUser      = null;
    private Comment                         tempParentComment   = null;
    private StatusPreCommentViewBinder      commentViewBinder;
    /**
     * 课程 id
     */
    private int                             courseId;
    /**
     * 课程下小节 id
     */
    private int                             lessonId;
    private OnRcvLoadMoreListener           mLoadMoreListener;
    private EmojiViewPagerAdapter           mEmojiPagerAdapter;
    /**
     * Post id taken from the course detail; every comment, reply and comment-list request uses it,
     * so it is 0 until the detail has loaded.
     */
    private long                            mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_course_detail);
        // Binding must happen before initView, which reads the bound views; registering here pairs
        // with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault()
                .register(this);

        initData();

        initView();

        // Runs last because the detail callback fills views and the adapter that initView sets up.
        getKnowledgeCourseDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display on only while the activity is in the foreground; onPause clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initData() {
        // Every extra is optional: a missing comment id gives -1 (top-level comment) and missing
        // course or lesson ids give -1, which makes getKnowledgeCourseDetail return without
        // loading anything.
        mCommentPrefix = getIntent().getStringExtra(COMMENT_PREFIX);
        tempCommentId = getIntent().getIntExtra(PARAMS_COMMENT_ID, -1);
        mScrollToCommentItemPos = getIntent().getBooleanExtra(NEED_SCROLL, false);
        Bundle bundle = getIntent().getBundleExtra(PARAMS_BUNDLE);

        if (bundle != null) {
            // The target user arrives inside a nested bundle, which startForReplyComment only
            // attaches when it was given a user, so this stays null otherwise.
            tempTargetUser = bundle.getParcelable(PARAMS_TARGET_USER);
        }

        courseId = getIntent().getIntExtra(COURSE_ID, -1);
        lessonId = getIntent().getIntExtra(LESSON_ID, -1);
    }

    private void initView() {
        // With a display cutout the regular app bar is kept and the floating back arrow is hidden;
        // otherwise the app bar is hidden and the floating arrow takes its place.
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
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivArrowLeft.getLayoutParams();
        // Places the arrow 16dp from the left and 12dp below the status bar so it does not sit
        // under the status bar when the app bar is hidden.
        layoutParams.setMargins(ViewUtils.dip2px(activity, 16), ViewUtils
                .getStatusBarHeight() + ViewUtils.dip2px(activity, 12), 0, 0);

        ivArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecycler() {
        mAdapter = new MultiTypeAdapter(items);
        // Rows are dispatched by class: the lesson and lecturer rows built in flattenData, plain
        // String rows as section labels, and Comment rows for both hot and latest comments.
        mAdapter.register(CourseDetailLesson.class, new CourseDetailLessonsViewBinder(this));
        mAdapter.register(CourseDetailLecturer.class, new CourseDetailLecturerViewBinder(getSupportFragmentManager()));
        mAdapter.register(String.class, new LabelViewBinder());
        mAdapter.register(Comment.class, commentViewBinder = new StatusPreCommentViewBinder(new StatusPreCommentViewBinder.ActionClickListener() {
            @Override
            public void onCommentClick(int commentId, Comment parentComment, StatusUser targetUser) {
                setSelection();
                KnowledgeCourseDetailActivity.this.tempCommentId = commentId;
                KnowledgeCourseDetailActivity.this.tempTargetUser = targetUser;
                KnowledgeCourseDetailActivity.this.tempParentComment = parentComment;
                KeyboardUtil.showKeyboard(mCommentEdit);
            }

            @Override
            public void onCommentDeleteClick(long commentId) {
                // Lowers the count in the latest-comments label by one; the row itself is removed
                // by the binder.
                updateCommentCountUI(-1);
            }
        }));
        rv.setAdapter(mAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addOnScrollListener(mLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips loading while the detail request is in flight or after a page shorter than
                // 10 comments has marked the end.
                if (!isLoading && !isNoMore) {
                    page++;
                    getCommentList();
                }
            }
        });
    }

    private void initComment() {
        recyclerViewScrollHelper = new RecyclerViewScrollHelper(rv);
        // Pre-fills the input with the text passed by the launcher; a null prefix leaves it empty.
        mCommentEdit.setText(mCommentPrefix);
        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative id means no reply target is set, so the text becomes a new top-level
                // comment on the post.
                if (tempCommentId < 0) {
                    submitComment();

                } else {
                    submitSubComment();
                }
            }
        });
        btnAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(v.getContext(), ContactsActivity.class), REQUEST_CODE_AT);
            }
        });
        // 设置光标的位置
        setSelection();
        initEmoji();
        // The keyboard is opened after a 400ms delay, presumably so the layout is ready; it opens
        // only when there is preset text or the launcher asked to jump to the comments.
        if (!TextUtils.isEmpty(mCommentPrefix) || mScrollToCommentItemPos) {
            // 有预置文本或需要滚动到评论时，自动显示键盘
            mCommentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.showSoftInput(mCommentEdit);
                }
            }, 400);
        }
        KeyBoardUtils.registerSoftInputChangedListener(this, new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (layoutEdit != null) {
                    // A reported height above 200 is treated as the keyboard being open; the edit
                    // bar is shown while either the keyboard or the emoji panel is up and the
                    // footer is shown otherwise, and an open keyboard closes the emoji panel.
                    boolean showLayoutEdit = (height > 200 || mLyEmoji.getVisibility() == View.VISIBLE);
                    layoutEdit.setVisibility(showLayoutEdit ? View.VISIBLE : View.GONE);
                    layoutFooter.setVisibility(showLayoutEdit ? View.GONE : View.VISIBLE);
                    if (height > 200) {
                        mLyEmoji.setVisibility(View.GONE);
                    }
                }
            }
        });

        findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.showSoftInput(mCommentEdit);
                // Tapping the footer's comment area clears the reply target so the next send is a
                // top-level comment; tempParentComment is left as it was.
                tempTargetUser = null;
                tempCommentId = -1;
            }
        });
    }

    private void initEmoji() {
        // Lets the emoji button switch between the panel and the keyboard, and swaps the edit bar
        // and footer each time the panel is shown or hidden.
        KPSwitchConflictUtil.attach(mLyEmoji, btnEmoji, mCommentEdit, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                layoutEdit.setVisibility(switchToPanel ? View.VISIBLE : View.GONE);
                layoutFooter.setVisibility(!switchToPanel ? View.VISIBLE : View.GONE);
            }
        });

        // Splits the emoji table into pages of 28 slots, where the 28th slot of every page holds
        // an empty Emojicon; with 60 entries, two full pages use 28 entries each and the last 4
        // entries form a third page padded with 24 empty slots.
        Emojicon[] emojis = People.DATA;
        List<List<Emojicon>> pagers = new ArrayList<>();
        List<Emojicon> es = null;
        int size = 0;
        boolean justAdd = false;
        for (Emojicon ej : emojis) {
            if (size == 0) {
                es = new ArrayList<>();
            }
            if (size == 27) {
                es.add(new Emojicon(""));
            } else {
                es.add(ej);
            }
            size++;
            // justAdd records whether the last loop pass just closed a page, so the trailing
            // partial page is padded and added only once; an empty table leaves es null and adds
            // no page.
            if (size == 28) {
                pagers.add(es);
                size = 0;
                justAdd = true;
            } else {
                justAdd = false;
            }
        }
        if (!justAdd && es != null) {
            int exSize = 28 - es.size();
            for (int i = 0; i < exSize; i++) {
                es.add(new Emojicon(""));
            }
            pagers.add(es);
        }
        // The size passed to the adapter is a quarter of 160dp in pixels, for example 320px at
        // density 2 gives 80.
        mEmojiPagerAdapter = new EmojiViewPagerAdapter(ctx, pagers, ViewUtils.dip2px(ctx, 160) / 4,
                this);
        mViewPagerEmoji.setAdapter(mEmojiPagerAdapter);
        mIndicatorEmoji.setViewPager(mViewPagerEmoji);
    }

    private void getKnowledgeCourseDetail() {
        // Both ids are needed for the request; the -1 defaults from initData stop it here.
        if (courseId < 0 || lessonId < 0) {
            return;
        }
        isLoading = true;
        // A new detail load always resets the end-of-list flag, since the comment list is rebuilt
        // from the current page.
        isNoMore = false;
        showLoading();
        CourseRepository.INSTANCE.getCourseDetail(courseId, lessonId)
                .subscribe(new Consumer<KnowledgeCourseDetail>() {
                    @Override
                    public void accept(KnowledgeCourseDetail knowledgeCourseDetail) throws Exception {
                        mCourseDetail = knowledgeCourseDetail;
                        if (mCourseDetail != null) {
                            MobclickAgent.onEvent(KnowledgeCourseDetailActivity.this, "show_class_detail_ad");
                            mPostId = mCourseDetail.post_id;

                            // The comment binder needs the post id before any comment row is
                            // bound.
                            commentViewBinder.setPostId(mPostId);

                            updateView();
                            // updateList clears items and puts in only the lesson and lecturer
                            // rows, so the following getCommentList starts from a list without
                            // comments.
                            updateList();

                            getCommentList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the loading state is cleared and the throwable is handed to the
                        // shared HTTP error handler; the completion Action below does the same
                        // clean-up for the success path.
                        isLoading = false;
                        dismissLoading();
                        new HttpErrorConsumer().accept(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        isLoading = false;
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Asks for one page of comments for mPostId; on page 1 it also adds the hot comments and
        // labels after whatever rows are already in items, so callers must clear old comments
        // first.
        StatusApi.listCommentsV2(activity, mPostId, page, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                Post post = Post.parseSelf(object.optJSONObject("post"));
                if (post != null && post.comments != null) {
                    if (page == 1) {
                        // The view model built from page 1 holds the comment and praise counts
                        // that the footer and the latest-comments label read.
                        postViewModel = new PostViewModel(post,
                                "belong_ui_timeline_comment");
                        updateBottomActionUI();
                        if (!DataUtils.isEmpty(post.hot_comments)) {
                            items.add("热门评论");
                            items.addAll(post.hot_comments);
                        }
                        items.add("最新评论 " + postViewModel.baseVM.commentCount);
                    }
                    for (Comment c : post.comments) {
                        // Hides each comment's right-hand button while the course needs buying and
                        // the user has not paid.
                        c.rightBtnNotDisplay = (mCourseDetail != null && mCourseDetail.need_purchase && !mCourseDetail.user_paid);
                    }
                    items.addAll(post.comments);
                    // A page with fewer than 10 comments is taken as the last one; for example a
                    // page of 7 sets isNoMore and stops further load-more calls.
                    if (post.comments.size() < 10) {
                        isNoMore = true;
                    }
                    if (post.comments.size() > 0 || page == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page refreshes only position 2, not the whole list.
                        mAdapter.notifyItemChanged(2);
                    }
                }
                // The flag is cleared after one use, so only the first page load after it is set
                // scrolls; position 2 is the first row after the lesson and lecturer rows.
                if (mScrollToCommentItemPos) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewScrollHelper.accurateScrollTo(2);
                        }
                    }, 200);
                    mScrollToCommentItemPos = false;
                }
                hideEmojiPanel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoadMoreListener != null) {
                    // Tells the scroll listener the load has ended whether the request succeeded
                    // or failed.
                    mLoadMoreListener.loadComplete();
                }
            }
        });
    }

    private void updateView() {
        if (mCourseDetail != null) {
            // The player fragment type is chosen only once, from the first detail loaded; later
            // loads, such as picking another lesson, pass the new detail to the existing fragment
            // through ICourseMedia.
            if (mediaFragment == null) {
                mediaFragment = mCourseDetail.isVideo() ? CourseDetailVideoFragment.newInstance(mCourseDetail, courseId)
                        : CourseDetailAudioFragment.newInstance(mCourseDetail, courseId);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.media_container, mediaFragment);
                ft.commitAllowingStateLoss();
            } else {
                ((ICourseMedia) mediaFragment).updateView(mCourseDetail, courseId);
            }
            // When the course needs buying and is unpaid, the share and buy controls show and the
            // comment footer hides; otherwise the reverse.
            llShareBuy.setVisibility(mCourseDetail.need_purchase && !mCourseDetail.user_paid ? View.VISIBLE : View.GONE);
            tvShare.setVisibility(mCourseDetail.need_purchase && !mCourseDetail.user_paid ? View.VISIBLE : View.GONE);
            // The price is shown with two decimals, for example 9.9 becomes 9.90.
            btBuy.setText(String.format("%1$.2f 元购买", mCourseDetail.price));
            layoutFooter.setVisibility(mCourseDetail.need_purchase && !mCourseDetail.user_paid ? View.GONE : View.VISIBLE);
            updateTick();
        }
    }

    public void updateCommentCountUI(int changedCount) {
        if (!DataUtils.isEmpty(items)) {
            for (Object o : items) {
                // Finds the latest-comments label by rebuilding its text from the current count,
                // then changes the count and rewrites the label; with a count of 5 and
                // changedCount -1 the label ends in 4. If the label is missing nothing changes.
                if (o instanceof String && o.equals("最新评论 " + postViewModel.baseVM.commentCount)) {
                    int position = items.indexOf(o);
                    postViewModel.baseVM.commentCount += changedCount;
                    items.set(position, "最新评论 " + postViewModel.baseVM.commentCount);
                    mAdapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    private void updateList() {
        if (mCourseDetail != null && items != null) {
            items.clear();
            items.addAll(flattenData());
            mAdapter.notifyDataSetChanged();
        }
    }

    private List<Object> flattenData() {
        List<Object> list = new ArrayList<>();
        // Header rows are built only when the detail has a lecturer; otherwise the list stays
        // empty.
        if (mCourseDetail != null && null != mCourseDetail.lecturer) {

            // The lesson row gets the current lesson id, a locked flag that is true when purchase
            // is needed and unpaid, the lesson list, the media type and the detail's ad field.
            list.add(new CourseDetailLesson(lessonId,
                    mCourseDetail.need_purchase && !mCourseDetail.user_paid,
                    mCourseDetail.lesson_list,
                    mCourseDetail.isVideo(),
                    mCourseDetail.ad));

            // The lecturer row's flag, unlike the lesson row's, is true only when purchase is
            // needed and the user has paid.
            list.add(new CourseDetailLecturer(
                    mCourseDetail.lecturer.name,
                    mCourseDetail.lecturer.avatar_url,
                    mCourseDetail.lecturer.desc,
                    mCourseDetail.need_purchase && mCourseDetail.user_paid,
                    mCourseDetail.share_info));
        }
        return list;
    }

    /**
     * 更新评论数、点赞UI
     */
    private void updateBottomActionUI() {
        ((TextView) findViewById(R.id.tv_comment)).setText(postViewModel.baseVM.commentCount == 0 ? "评论" : ("" + postViewModel.baseVM.commentCount));

        // Each call sets a new praise listener bound to the current view model, so a reloaded post
        // replaces the old listener.
        findViewById(R.id.rl_praise).setOnClickListener(new TimeLineUtility.StatusPraiseClickListener(this,
                postViewModel,
                findViewById(R.id.rl_praise),
                (CheckBox) findViewById(R.id.cb_praise),
                (TextView) findViewById(R.id.tv_praise_plus)));
        ((CheckBox) findViewById(R.id.cb_praise)).setText(postViewModel.baseVM.praiseCount == 0 ? "赞" : ("" + postViewModel.baseVM.praiseCount));
        ((CheckBox) findViewById(R.id.cb_praise)).setChecked(postViewModel.baseVM.praised);
    }

    private void showResetCourseDialog() {
        // Building a dialog on an activity that is finishing is skipped.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage("确定要放弃打卡吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        resetCourseRequest();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void recordCourseRequest() {
        // Needs valid ids and a loaded detail, since the callback writes the finished flag into
        // mCourseDetail.
        if (courseId < 0 || lessonId < 0 || null == mCourseDetail) {
            return;
        }
        showLoading();
        BingoApi.postRecordKnowledgeCourse(this, courseId, lessonId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (null != object) {
                    int success = object.optInt("success");
                    // Only a response with success equal to 1 marks the lesson finished and ticks
                    // the checkbox; other responses leave the state unchanged.
                    if (success == 1) {
                        mCourseDetail.is_finish = true;
                        updateTick();
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                // The completion dialog appears only when isVideoPlayCompleted was set before this
                // request; it is cleared first so the dialog is shown once per set. The manual
                // finish tap clears the flag beforehand, so it never opens the dialog.
                if (isVideoPlayCompleted) {
                    isVideoPlayCompleted = false;
                    KnowledgeCourseCompleteFragment fragment = KnowledgeCourseCompleteFragment.newInstance(mCourseDetail);
                    fragment.show(getSupportFragmentManager(), "KnowledgeCourseCompleteFragment");
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Mirror of recordCourseRequest: on success equal to 1 the finished flag goes back to false,
     * and no dialog follows.
     */
    private void resetCourseRequest() {
        if (courseId < 0 || lessonId < 0 || null == mCourseDetail) {
            return;
        }
        showLoading();
        BingoApi.postResetKnowledgeCourse(this, courseId, lessonId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (null != object) {
                    int success = object.optInt("success");
                    if (success == 1) {
                        mCourseDetail.is_finish = false;
                        updateTick();
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    private void updateTick() {
        if (null != mCourseDetail) {
            // The finish checkbox always reflects mCourseDetail.is_finish rather than its own
            // tapped state.
            cbFinish.setChecked(mCourseDetail.is_finish);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_AT:
                    // Appends the contact text chosen in the picker at the end of the input, then
                    // moves the cursor there and opens the keyboard after 200ms.
                    String atString = data.getStringExtra("contact");
                    mCommentEdit.append(atString);
                    setSelection();
                    // 打开键盘
                    mCommentEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view may already be gone by the time the delayed task runs.
                            if (mCommentEdit != null) {
                                KeyboardUtil.showKeyboard(mCommentEdit);
                            }
                        }
                    }, 200);
                    break;
            }
        }
    }

    public void postDynamic(String text) {

        if (null != mCourseDetail) {
            AttachMent attachMent = new AttachMent();
            // The attachment title combines the course name and duration, and its link carries the
            // course and lesson ids joined by an underscore, for example ids 12 and 3 give 12_3.
            attachMent.title = String.format("学习了%s\n花了%d分钟", mCourseDetail.name, mCourseDetail.duration);
            attachMent.type = "content";
            attachMent.pic = mCourseDetail.pic_url;
            attachMent.url = "boohee://knowledge_class_detail/" + courseId + "_" + lessonId;

            // A fixed hashtag prefix is put in front of the user's text before it is posted.
            String body = "#课程学习分享#" + text;
            doSend(body, attachMent);
        }

    }

    private void doSend(String body, AttachMent attachMent) {
        // Builds a body of the form {"post": {"body": ..., "attachments": {...}}}; on a
        // JSONException the trace is printed and the request is still sent with whatever was
        // filled in.
        JsonParams root = new JsonParams();
        JSONObject post = new JSONObject();
        try {
            post.put("body", body);
            post.put("attachments", new JSONObject(FastJsonUtils.toJson(attachMent)));
            root.put("post", post);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        StatusApi.sendPost(activity, TIMELINE_POSTS, root, new JsonCallback(activity) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (mCourseDetail != null) {
                    // After a successful post the share screen opens with the course name,
                    // duration and share picture.
                    KnowledgeCourseShareActivity.start(activity, mCourseDetail.name, mCourseDetail.duration, mCourseDetail.share_pic_url);
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void ok(JSONObject object, boolean hasError) {
                // Shows the API's error message when the response is marked as an error.
                if (hasError) {
                    BHToastUtil.show(ApiError.getErrorMessage(object));
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the window is torn down; finish below does the same when the
        // activity closes itself.
        KeyBoardUtils.hideSoftInput(this);
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * Opens the activity for a course and lesson with no preset comment text, so the keyboard is
     * not opened automatically.
     */
    public static void start(Context context, int courseId, int lessonId) {
        if (context != null) {
            Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
            intent.putExtra(COURSE_ID, courseId);
            intent.putExtra(LESSON_ID, lessonId);
            context.startActivity(intent);
        }
    }

    /**
     * Reuses the caller's intent so any extras it already holds, such as a comment prefix or
     * scroll flag, reach initData together with the ids.
     */
    public static void start(Context context, int courseId, int lessonId, Intent intent) {
        if (context != null && intent != null) {
            intent.setClass(context, KnowledgeCourseDetailActivity.class);
            intent.putExtra(COURSE_ID, courseId);
            intent.putExtra(LESSON_ID, lessonId);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the lesson with preset comment text; a true scroll flag makes the first comment page
     * scroll to the comments and opens the keyboard.
     */
    public static void start(Context context, String content, int courseId, int lessonId, boolean scrollToCommentItemPos) {
        Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(COMMENT_PREFIX, content);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(NEED_SCROLL, scrollToCommentItemPos);
        context.startActivity(intent);
    }

    /**
     * Opens the lesson ready to reply to one comment: the comment id becomes tempCommentId and the
     * scroll flag is always true; no parent Comment object is known here, so the reply reloads the
     * whole detail after it is sent.
     */
    public static void startForReplyComment(Context context, int commentId, StatusUser user, String content, int courseId, int lessonId) {
        Intent intent = new Intent(context, KnowledgeCourseDetailActivity.class);
        intent.putExtra(PARAMS_COMMENT_ID, commentId);
        intent.putExtra(COMMENT_PREFIX, content);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(NEED_SCROLL, true);
        Bundle bundle = new Bundle();
        if (user != null) {
            bundle.putParcelable(PARAMS_TARGET_USER, user);
            intent.putExtra(PARAMS_BUNDLE, bundle);
        }
        context.startActivity(intent);
    }


    public void setSelection() {
        //将光标移至文字末尾
        int position = mCommentEdit.length();
        Editable editable = mCommentEdit.getText();
        Selection.setSelection(editable, position);
    }

    /**
     * 隐藏表情选择工具栏
     *
     * @return true 表情工具栏显示中，点击界面的返回退出键需要消费掉该事件，不应该继续让系统接管
     */
    private boolean hideEmojiPanel() {
        // Returns true only when the panel was visible and has been closed, which lets the back
        // key handler consume the event.
        if (mLyEmoji.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mLyEmoji);
            layoutFooter.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private boolean checkValidContentData() {
        // Text made only of whitespace counts as empty and shows a toast instead of sending.
        String content = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            BHToastUtil.show(R.string.cannot_be_blank);
            return false;
        }
        return true;
    }

    @Override
    protected List<View> getNoHideKeyboardViews(List<View> views) {
        // Adds the send, emoji and @ buttons to the list handed back to the base class.
        views.add(findViewById(R.id.btn_comment));
        views.add(findViewById(R.id.status_post_text_emojiBtn));
        views.add(findViewById(R.id.status_post_text_atBtn));
        return views;
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        if (checkValidContentData()) {
            showLoading();
            final String content = mCommentEdit.getText().toString().trim();
            StatusApi.sendComments(activity, mPostId, content, new JsonCallback(activity) {

                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    mCommentEdit.setText("");
                    KeyBoardUtils.hideSoftInput(mCommentEdit);
                    hideEmojiPanel();
                    layoutEdit.setVisibility(View.GONE);
                    layoutFooter.setVisibility(View.VISIBLE);
                    // After a successful comment the list reloads from page 1 and scrolls to the
                    // comments, so the new comment shows up.
                    mScrollToCommentItemPos = true;
                    page = 1;
                    // Keeps only the first two rows, the lesson and lecturer rows placed first by
                    // flattenData, and drops all labels and comments before page 1 is fetched
                    // again.
                    Object o1 = items.get(0);
                    Object o2 = items.get(1);

                    items.clear();
                    items.add(o1);
                    items.add(o2);
                    getCommentList();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 回复评论
     */
    private void submitSubComment() {
        if (checkValidContentData()) {
            final String content = mCommentEdit.getText().toString().trim();
            showLoading();
            // A null target user is sent as id 0.
            StatusApi.sendSubComment(this, tempCommentId, tempTargetUser == null ? 0 : tempTargetUser.id, content, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    mCommentEdit.setText("");
                    hideEmojiPanel();
                    KeyBoardUtils.hideSoftInput(mCommentEdit);
                    layoutEdit.setVisibility(View.GONE);
                    layoutFooter.setVisibility(View.VISIBLE);
                    // Builds the new reply locally from the response id and the signed-in user
                    // instead of fetching it again.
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

                    if (tempParentComment != null && tempParentComment.sub_comments != null) {
                        // When the parent comment is known, the reply is inserted at the top of
                        // its sub-comments and only that row is redrawn; the index check skips the
                        // redraw if the parent is no longer in the list.
                        tempParentComment.sub_comments.add(0, subComment);
                        int position = mAdapter.getItems().indexOf(tempParentComment);
                        if (position >= 0 && position < mAdapter.getItems().size()) {
                            mAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // With no parent object, as after startForReplyComment, the whole detail
                        // and first comment page are reloaded and the list scrolls to the
                        // comments.
                        mScrollToCommentItemPos = true;
                        page = 1;
                        getKnowledgeCourseDetail();
                    }
                    // Clears the reply target so the next send is a top-level comment again.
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
    }

    /**
     * rl_finish toggles the lesson state: a finished lesson asks before resetting, an unfinished
     * one is recorded right away.
     */
    @OnClick({R.id.fl_share, R.id.btn_buy, R.id.tv_share, R.id.rl_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_share:
            case R.id.tv_share:
                if (mCourseDetail != null) {
                    ShareCourseDialog.newInstance(mCourseDetail.share_info).show(getSupportFragmentManager(), "ShareCourseDialog");
                }
                break;
            case R.id.btn_buy:
                CourseOrderActivity.start(this, courseId);
                break;
            case R.id.rl_finish:
                if (null != mCourseDetail) {
                    if (mCourseDetail.is_finish) {
                        showResetCourseDialog();
                    } else {
                        isVideoPlayCompleted = false;
                        recordCourseRequest();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void lessonSelect(KnowledgeCourseDetail.LessonList item, int adapterPosition) {
        // Tapping the lesson already shown does nothing; the id is cast to int before the reload.
        if (lessonId != item.id) {
            lessonId = (int) item.id;
            // Clears paging, reply target and scroll state left over from the previous lesson
            // before its detail is fetched.
            resetStatus();
            getKnowledgeCourseDetail();
        }
    }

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
     * The de.greenrobot EventBus delivers methods with this name on the main thread; after a
     * purchase the detail is reloaded from page 1 so the paid state and locked rows update.
     */
    public void onEventMainThread(CoursePaySuccess event) {
        page = 1;
        getKnowledgeCourseDetail();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //点击系统的退出时收起表情面板
        if ((event.getAction() == KeyEvent.ACTION_UP)
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //消费后续的流程
            if (hideEmojiPanel()) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiClick(Emojicon emojicon) {
        if (mCommentEdit == null || emojicon == null) {
            return;
        }

        // A negative start means there is no cursor, so the emoji is appended; otherwise it
        // replaces the selection, for example selection 5 to 2 is treated as 2 to 5.
        int start = mCommentEdit.getSelectionStart();
        int end = mCommentEdit.getSelectionEnd();
        if (start < 0) {
            mCommentEdit.append(emojicon.getEmoji());
        } else {
            mCommentEdit.getText()
                    .replace(Math.min(start, end), Math.max(start, end),
                            emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    @Override
    public void onDelete() {
        // Sends a synthetic delete key marked as coming from the soft keyboard, so the input
        // removes the character before the cursor as a keyboard delete would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mCommentEdit.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The video fragment decides first; when its backPressed returns false the back press is
        // consumed and the activity stays open.
        if (mediaFragment != null && mCourseDetail.isVideo()
                && mediaFragment instanceof CourseDetailVideoFragment) {
            boolean canGoBack = ((CourseDetailVideoFragment) mediaFragment).backPressed();
            if (!canGoBack) {
                return;
            }
        }
        super.onBackPressed();
    }
}
