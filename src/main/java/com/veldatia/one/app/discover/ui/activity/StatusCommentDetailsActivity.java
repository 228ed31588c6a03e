/*
 * Shows one status comment with its nested replies and lets the user reply, like, report or delete
 * them. onCreate reads the comment id and post author's name from the launch intent, builds the
 * input bar and emoji panel, then load() fetches the comment and updateUI() plus
 * buildSubCommentsView() draw it. Tapping a comment or choosing "reply" on a sub-comment stores
 * the reply target in tempCommentId and tempTargetUser; the send button only posts while such a
 * target is set. A successful send clears that target and calls load() again, so the whole view is
 * rebuilt from fresh server data.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.R;
import com.veldatia.one.status.ContactsActivity;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.ui.dialog.ActionDialog;
import com.veldatia.one.utils.TimeLineUtility;
import com.chaowen.commentlibrary.emoji.EmojiViewPagerAdapter;
import com.chaowen.commentlibrary.emoji.Emojicon;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.People;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.model.SubComment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.functions.Action;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class StatusCommentDetailsActivity extends BaseActivity implements EmojiViewPagerAdapter.OnClickEmojiListener {

    /**
     * Request code for the contact picker; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int REQUEST_CODE_AT = 1;
    public EmojiconEditText mCommentEdit;
    private ImageButton btnEmoji;
    private CirclePageIndicator mIndicatorEmoji;
    private KPSwitchPanelLinearLayout mLyEmoji;
    private ViewPagerFixed mViewPagerEmoji;
    private LinearLayout layoutEdit;
    private int commentId;
    /**
     * Id of the comment the next reply is posted under; -1 means no reply target, and the send
     * button ignores clicks until a value above zero is stored.
     */
    private int tempCommentId = -1;
    /**
     * User being answered inside a sub-comment thread; null replies to the comment itself and
     * sends target id 0.
     */
    private StatusUser tempTargetUser = null;
    /**
     * Author name of the parent post, used to show the editor badge and to grant delete rights in
     * isOwner.
     */
    private String postUserName;
    private static final String PARAMS_COMMENT_ID = "comment_id";
    private static final String PARAMS_POST_USERNAME = "post_username";


    /**
     * Launch helper that packs the comment id and post author into the intent extras onCreate
     * reads; a null context starts nothing.
     */
    public static void actionStart(Context context, int commentId, String postUserName) {
        if (context == null) return;
        Intent intent = new Intent(context, StatusCommentDetailsActivity.class);
        intent.putExtra(PARAMS_COMMENT_ID, commentId);
        intent.putExtra(PARAMS_POST_USERNAME, postUserName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_comments_details);
        // A missing extra leaves commentId at -1, which is passed unchanged to the comments
        // request in load().
        commentId = getIntent().getIntExtra(PARAMS_COMMENT_ID, -1);
        postUserName = getIntent().getStringExtra(PARAMS_POST_USERNAME);
        initView();
        load();
    }

    /**
     * Arms a reply: puts the cursor at the end of the input, remembers which comment and user the
     * reply is for, and raises the keyboard.
     */
    private void clickComment(int commentId, StatusUser user) {
        setSelection();
        this.tempCommentId = commentId;
        this.tempTargetUser = user;
        KeyboardUtil.showKeyboard(mCommentEdit);
    }

    private void initView() {
        layoutEdit = (LinearLayout) this.findViewById(R.id.layout_edit);
        mViewPagerEmoji = (ViewPagerFixed) findViewById(R.id.vp_emoji);
        mIndicatorEmoji = (CirclePageIndicator) findViewById(R.id.indicator);
        mLyEmoji = (KPSwitchPanelLinearLayout) this.findViewById(R.id.ll_emoji_panel);
        btnEmoji = (ImageButton) this.findViewById(R.id.btn_emoji);
        ImageButton btnAtfriend = (ImageButton) this.findViewById(R.id.btn_add_at);
        mCommentEdit = (EmojiconEditText) this.findViewById(R.id.edt_content);
        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a reply target chosen first (tempCommentId still -1), tapping send does
                // nothing.
                if (tempCommentId > 0) {
                    submitSubComment();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnAtfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(v.getContext(), ContactsActivity.class), REQUEST_CODE_AT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        KeyBoardUtils.registerSoftInputChangedListener(this, new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Shows the input bar while the keyboard is taller than 200 px or the emoji panel
                // is open, and hides it otherwise; for example height 0 with the panel closed
                // gives GONE.
                if (layoutEdit == null) {
                    return;
                }
                boolean value = !(height > 200
						|| mLyEmoji.getVisibility() == View.VISIBLE);
                layoutEdit.setVisibility(value ? View.GONE : View.VISIBLE);
            }
        });
        this.setSelection();
        initEmoji();
    }

    /**
     * Posts the trimmed input as a reply to tempCommentId; blank input stops early after a toast
     * from checkValidContentData.
     */
    private void submitSubComment() {
        if (!checkValidContentData()) {
            return;
        }
        String content = mCommentEdit.getText().toString().trim();
        showLoading();
        // A null target user is sent as id 0, meaning the reply addresses the comment rather than
        // a person.
        StatusApi.sendSubComment(this, tempCommentId, tempTargetUser == null ? 0 : tempTargetUser.id,
                content, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        if (mCommentEdit == null) {
                            return;
                        }
                        // On success the text and reply target are reset so a second tap on send
                        // cannot post again until a new target is chosen.
                        mCommentEdit.setText("");
                        tempCommentId = -1;
                        tempTargetUser = null;
                        MobclickAgent.onEvent(ctx, "status_addCommentOK");
                        MobclickAgent.onEvent(ctx, "mine_allRecordOK");
                        MobclickAgent.onEvent(ctx, "status_addInteractOK");
                        KeyBoardUtils.hideSoftInput(mCommentEdit);
                        hideEmojiPanel();
                        layoutEdit.setVisibility(View.GONE);
                        // Reloads the comment so the new reply appears in the rebuilt sub-comment
                        // list.
                        load();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    @Override
    protected List<View> getNoHideKeyboardViews(List<View> viewList) {
        viewList.add(findViewById(R.id.btn_comment));
        viewList.add(findViewById(R.id.btn_emoji));
        viewList.add(findViewById(R.id.btn_add_at));
        return viewList;
    }

    /**
     * 隐藏表情面板
     */
    private boolean hideEmojiPanel() {
        // Returns true only when it actually closed the panel, which lets dispatchKeyEvent consume
        // the back key in that case alone.
        if (mLyEmoji.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mLyEmoji);
            return true;
        } else {
            return false;
        }
    }

    /**
     * move the cursor to the end of the EditText
     */
    public void setSelection() {
        int id = mCommentEdit.length();
        Selection.setSelection(mCommentEdit.getText(), id);
    }

    private void initEmoji() {
        // Links the panel to keyboard height changes and lets the emoji button swap between the
        // keyboard and the panel for the edit field.
        KeyboardUtil.attach(this, mLyEmoji);

        KPSwitchConflictUtil.attach(mLyEmoji, btnEmoji, mCommentEdit);

        // ====init viewpager
        // pages of 28 slots, the last slot of each page left empty
        Emojicon[] emojicons = People.DATA;
        List<List<Emojicon>> emojiconLists = new ArrayList<List<Emojicon>>();
        List<Emojicon> mData = null;
        int count = 0;
        boolean isFul = false;

        // Splits the emoji set into pages; for example 60 emojis give two pages of 27 plus a
        // blank, and 6 left over for a last page.
        for (Emojicon emojicon : emojicons) {
            if (count == 0) {
                mData = new ArrayList<Emojicon>();
            }

            mData.add(emojicon);

            // After 27 emojis slot 27 gets a blank and the page is stored; isFul records whether
            // the last emoji closed a page.
            if (++count == 27) {
                mData.add(new Emojicon(""));
                emojiconLists.add(mData);
                isFul = true;
                count = 0;
            } else {
                isFul = false;
            }
        }

        // A page still open after the loop is padded with blanks up to 28; with 6 left over that
        // adds 22 blanks. If the count divides evenly by 27, isFul is true and no extra page is
        // made; with no emojis mData stays null and nothing is added.
        if (!isFul && mData != null) {
            int nul = 28 - mData.size();
            for (int i = 0; i < nul; i++) {
                mData.add(new Emojicon(""));
            }
            emojiconLists.add(mData);
        }

        // The adapter also receives a quarter of 160 dp converted to pixels and this activity as
        // its click listener.
        EmojiViewPagerAdapter mViewPagerAdapter = new EmojiViewPagerAdapter(
                ctx, emojiconLists, ViewUtils.dip2px(ctx, 160.0f) / 4, this);

        mViewPagerEmoji.setAdapter(mViewPagerAdapter);
        mIndicatorEmoji.setViewPager(mViewPagerEmoji);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // The back key first closes an open emoji panel and is consumed; only when the panel was
        // already closed does it reach the normal handling.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && hideEmojiPanel()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Fetches the comment with commentId and redraws the page from its "comment" field; a null
     * response, an empty field or a failed parse leaves the current view as it is.
     */
    private void load() {
        StatusApi.getCommentsV2(this, commentId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                if (json == null || layoutEdit == null) {
                    return;
                }
                String result = json.optString("comment");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final Comment item = FastJsonUtils.fromJson(result, Comment.class);
                if (item == null) {
                    return;
                }
                // Closes the emoji panel before drawing the new data.
                hideEmojiPanel();
                if (item != null) {
                    updateUI(item);
                }

            }
        });
    }


    @Override
    public void onEmojiClick(Emojicon emojicon) {
        if (mCommentEdit == null || emojicon == null) {
            return;
        }

        int start = mCommentEdit.getSelectionStart();
        int end = mCommentEdit.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the emoji goes at the end.
        if (start < 0) {
            mCommentEdit.append(emojicon.getEmoji());
        } else {
            mCommentEdit.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    @Override
    public void onDelete() {
        KeyEvent eventDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        mCommentEdit.dispatchKeyEvent(eventDown);
    }

    /**
     * Rejects input that is empty after trimming, showing the blank-content toast.
     */
    private boolean checkValidContentData() {
        if (TextUtils.isEmpty(mCommentEdit.getText().toString().trim())) {
            BHToastUtil.show(R.string.cannot_be_blank);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the soft input listener registered in initView before the activity goes away.
        KeyBoardUtils.unregisterSoftInputChangedListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_AT:
                    // Appends the picked contact text from the "contact" extra and moves the
                    // cursor behind it.
                    String name = data.getStringExtra("contact");
                    mCommentEdit.append(name);
                    setSelection();
                    // The keyboard is reopened after a 200 ms delay instead of at once, and only
                    // if the edit field still exists.
                    mCommentEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCommentEdit != null) {
                                KeyboardUtil.showKeyboard(mCommentEdit);

                            }
                        }
                    }, 200);
                    break;
                default:
                    break;
            }
        }
    }


    @SuppressLint("SimpleDateFormat")
    private void updateUI(final Comment item) {
        if (layoutEdit == null) {
            return;
        }
        ImageLoaderProxy.load(item.user.avatar_url, R.drawable.img_default_avatar, (ImageView) findViewById(R.id.img_avatar));
        TextUtil.safeSetText((TextView) findViewById(R.id.tv_nickname), item.user.nickname);
        // created_at is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as a span relative
        // to now.
        TextUtil.safeSetText((TextView) findViewById(com.veldatia.boohee_shop.R.id.tv_time), TimeUtils.getFriendlyTimeSpanByNow(item.created_at, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")));
        TextUtil.safeSetText((TextView) findViewById(R.id.tv_content), item.body);

        TimeLineUtility.addLinks(((TextView) findViewById(R.id.tv_content)));
        // The editor badge is visible only when the comment author's nickname is non-empty and
        // equals the post author's name.
        findViewById(R.id.tv_editor).setVisibility(!(item.user != null
                && !TextUtils.isEmpty(item.user.nickname) && item.user.nickname.equals(postUserName)) ? View.GONE : View.VISIBLE);
        findViewById(R.id.img_inform).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ReportActivity.start(v.getContext(), ReportActivity.ReportType.PostComment.toString(),
                        item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The report button is hidden on the current user's own comment, as decided by showReport.
        findViewById(R.id.img_inform).setVisibility(!showReport(item.user.nickname) ? View.GONE :
                View.VISIBLE);
        findViewById(R.id.img_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The signed-in user's own name opens their own timeline; any other name opens
                // that user's timeline.
                if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity();
                } else {
                    UserTimelineActivity.start(v.getContext(), item.user.nickname);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity();
                } else {
                    UserTimelineActivity.start(v.getContext(), item.user.nickname);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the comment text arms a reply to this comment with no target user.
                clickComment(item.id, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickComment(item.id, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CheckBox cbPraise = (CheckBox) findViewById(R.id.cb_praise);
        // A non-empty feedback string means the user has already liked; the box text is the like
        // count.
        cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
        cbPraise.setText(item.envious_count + "");
        cbPraise.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The CheckBox toggles itself on click, so it is reset to the stored state and
                // only changes once the server call succeeds.
                cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                if (!TextUtils.isEmpty(item.feedback)) {
                    // Already liked: cancel the like and on success clear feedback and lower the
                    // count, e.g. 5 becomes 4.
                    StatusRepository.INSTANCE.cancelPraiseComment(item.id).
                            subscribe(new Action() {
                                @SuppressLint("DefaultLocale")
                                @Override
                                public void run() throws Exception {
                                    item.feedback = "";
                                    item.envious_count--;
                                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                                    cbPraise.setText(String.format("%d", item.envious_count));
                                }
                            }, new HttpErrorConsumer());
                } else {
                    // Not liked yet: send a like and on success set feedback to "envious" and
                    // raise the count, e.g. 4 becomes 5.
                    StatusRepository.INSTANCE.praiseComment(item.id).
                            subscribe(new Action() {
                                @SuppressLint("DefaultLocale")
                                @Override
                                public void run() throws Exception {
                                    item.feedback = "envious";
                                    item.envious_count++;
                                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                                    cbPraise.setText(String.format("%d", item.envious_count));
                                }
                            }, new HttpErrorConsumer());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Drawn last, from the same comment object, so the replies match the header just set.
        buildSubCommentsView(item);
    }

    @SuppressLint("SimpleDateFormat")
    private void buildSubCommentsView(@NonNull final Comment comment) {
        final LinearLayout childCommentsContainer = (LinearLayout) findViewById(R.id.layout_nested);
        childCommentsContainer.removeAllViews();
        if (DataUtils.isEmpty(comment.sub_comments)) {
            return;
        }
        for (final SubComment item : comment.sub_comments) {
            final View view = LayoutInflater.from(this).inflate(R.layout.item_status_subcomment, childCommentsContainer, false);
            view.setBackground(null);
            ImageLoaderProxy.load(item.owner.avatar_url, R.drawable.img_default_avatar, (ImageView) view.findViewById(R.id.img_avatar));
            TextUtil.safeSetText((TextView) view.findViewById(R.id.tv_nickname), item.owner.nickname);
            TextUtil.safeSetText((TextView) view.findViewById(com.veldatia.boohee_shop.R.id.tv_time), TimeUtils.getFriendlyTimeSpanByNow(item.created_at, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")));
            StringBuilder content = new StringBuilder();
            // The reply prefix with the target's nickname is added only when a target with a
            // nickname exists and differs from the reply's author, so self-replies show the body
            // alone.
            if (item.target_user != null && !TextUtils.isEmpty(item.target_user.nickname) && item.target_user.id != item.owner.id) {
                content.append(" 回复@");
                content.append(item.target_user.nickname);
                content.append("：");
            }
            content.append(item.body);

            TextUtil.safeSetText((TextView) view.findViewById(R.id.tv_content), content.toString());
            TimeLineUtility.addLinks(((TextView) view.findViewById(R.id.tv_content)));
            view.findViewById(R.id.img_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Sub-comment avatars and names always open that user's timeline, even for the
                    // signed-in user.
                    UserTimelineActivity.start(v.getContext(), item.owner.nickname);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.findViewById(R.id.tv_nickname).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UserTimelineActivity.start(v.getContext(), item.owner.nickname);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View v) {
                    // Builds the action sheet for this reply: "回复" is always offered, "删除" only
                    // when isOwner allows, and "举报" only when showReport allows.
                    List<Pair<String, Function0<Unit>>> values = new ArrayList<>();
                    values.add(new Pair<>("回复", new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // The reply is armed 100 ms later, posted on the tapped view, rather
                            // than inside the dialog callback.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Replies inside a thread stay under the parent comment id
                                    // with this reply's author as target user.
                                    clickComment(comment.id, item.owner);
                                }
                            }, 100L);
                            return null;
                        }
                    }));
                    if (isOwner(item.owner.nickname)) {
                        values.add(new Pair<>("删除", new Function0<Unit>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public Unit invoke() {
                                // On success the reply is dropped from both the model list and the
                                // container, so the row disappears without a reload.
                                StatusRepository.INSTANCE.deleteSubComment(item.id)
                                        .subscribe(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                comment.sub_comments.remove(item);
                                                childCommentsContainer.removeView(view);
                                            }
                                        }, new HttpErrorConsumer());
                                return null;
                            }
                        }));
                    }
                    if (showReport(item.owner.nickname)) {
                        values.add(new Pair<>("举报", new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                ReportActivity.start(v.getContext(), ReportActivity.ReportType.SubComment.toString(),
                                        item.id);
                                return null;
                            }
                        }));
                    }
                    new ActionDialog(v.getContext(), values).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            childCommentsContainer.addView(view);
        }
    }

    /**
     * The post author may delete any reply; anyone else only replies whose nickname matches their
     * own user name. No signed-in user or an empty user name gives false.
     */
    private boolean isOwner(String nickname) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) {
            return false;
        }
        if (!TextUtils.isEmpty(postUserName) && user.user_name.equals(postUserName)) {
            return true;
        }
        return user.user_name.equals(nickname);
    }

    /**
     * Reporting is offered for everyone else's content and also when no user name is known; it is
     * hidden only when the nickname matches the current user's name.
     */
    private boolean showReport(String nickname) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) {
            return true;
        }
        return !user.user_name.equals(nickname);
    }

}
