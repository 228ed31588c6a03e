/*
 * Shows one check-out post's comments, loaded 20 per page, under a header with the author, the
 * post time and a chart of the post's records, plus an input for sending a comment. startMe passes
 * the post id and an optional prefix for the input; onCreate injects views, wires listeners, adds
 * the header and asks for page 1. Each response goes through refreshData, which redraws the
 * header, fills or extends the list and advances the paging state. Pull-to-refresh and a
 * successful send both reset paging and reload page 1, and the adapter calls comment() to put a
 * mention into the input.
 */
package com.veldatia.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.chanllenge.ClockOutCommentData;
import com.veldatia.model.chanllenge.ClockOutPost;
import com.veldatia.model.chanllenge.ClockOutRecord;
import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.app.discover.ui.activity.LargeImageActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.PunchCommentListAdapter;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.ChartPunchHelper;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.DateKnife;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.utils.WheelUtils;
import com.veldatia.widgets.RoundedCornersImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

@Deprecated
public class PunchCommentListActivity extends GestureActivity implements PunchCommentListAdapter.OnCommentListener {

    @InjectView(R.id.listview)
    PullToRefreshListView mPullRefreshListView;
    ListView                   mListView;
    @InjectView(R.id.btn_comment)
    Button                     btn_comment;
    @InjectView(R.id.et_comment)
    EditText                   et_comment;
    private List<Comment> mComments = new ArrayList<>();
    private PunchCommentListAdapter      punchCommentListAdapter;
    /**
     * mPage is the next page to request and grows only after a non-empty page arrives;
     * mCurrentPage is the last page asked for by scrolling. Example: after page 1 loads, mPage is
     * 2 and mCurrentPage is 1, so reaching the list end asks for page 2 and sets mCurrentPage to
     * 2; further scrolling does nothing until page 2 arrives.
     */
    private int                          mPage           = 1;
    private int                          mCurrentPage    = 1;
    /**
     * Stays -1 when no post id was passed, and then requestComments and sendComment return at
     * once.
     */
    private int                          postId          = -1;
    /**
     * Set false when a page comes back empty or missing, which stops all requests until a refresh
     * or a sent comment sets it true again.
     */
    private boolean                      hasMore         = true;
    private View                         headerView;
    //top
    private LinearLayout                 ll_top;
    private RoundedCornersImage          iv_avatar;
    private TextView                     tv_nickname;
    private TextView                     tv_post_time;
    private TextView                     tv_comment_count;
    //chart
    private LineChartView                linechart;
    private ChartPunchHelper             chartPunchHelper;
    public static final String KEY_PUNCH_POST     = "KEY_PUNCH_POST";
    public static final String KEY_COMMENT_PREFIX = "KEY_COMMENT_PREFIX";
    static final        String TAG                = PunchCommentListActivity.class.getSimpleName();

    public static void startMe(Context context, int punch_post) {
        // Passes an empty prefix, so the input starts blank.
        startMe(context, punch_post, "");
    }

    public static void startMe(Context context, int punch_post, String comment_prefix) {
        Intent intent = new Intent(context, PunchCommentListActivity.class);
        intent.putExtra(KEY_PUNCH_POST, punch_post).putExtra(KEY_COMMENT_PREFIX, comment_prefix);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setTitle(R.string.comment_list);
        // Must run before addListener, which reads the injected list, button and input.
        ButterKnife.inject(this);
        chartPunchHelper = new ChartPunchHelper();
        if (getIntent().hasExtra(KEY_PUNCH_POST)) {
            postId = getIntent().getIntExtra(KEY_PUNCH_POST, -1);
        }
        // addListener sets mListView, which initHeaderView needs to attach the header, so this
        // order matters.
        addListener();
        initHeaderView();
        requestComments();
    }

    private void addListener() {
        mListView = mPullRefreshListView.getRefreshableView();
        punchCommentListAdapter = new PunchCommentListAdapter(ctx, mComments);
        mListView.setAdapter(punchCommentListAdapter);
        punchCommentListAdapter.setOnCommentListener(this);
        et_comment.setText(getIntent().getStringExtra(KEY_COMMENT_PREFIX));
        // Puts the cursor after the prefix just set.
        setSelection();
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Keyboard.close(ctx, et_comment);
                // Returning false closes the keyboard without consuming the touch, so the list
                // still scrolls.
                return false;
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes refreshData clear the old list before adding the new
                // page.
                mPage = 1;
                mCurrentPage = mPage;
                hasMore = true;
                requestComments();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Only requests when the last loaded page has moved mPage past mCurrentPage, so a
                // page already requested is not asked for again.
                if (mPage > mCurrentPage) {
                    mCurrentPage = mPage;
                    requestComments();
                }
            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_comment.getText()
                                           .toString()
                                           .trim();
                // Input of only spaces trims to empty and is refused with a toast.
                if (TextUtils.isEmpty(content)) {
                    Helper.showToast(R.string.cannot_be_blank);
                } else {
                    sendComment(content);
                }
            }
        });
    }

    private void setSelection() {
        // The input's length is the position after its last character, so the cursor lands at the
        // end.
        int position = et_comment.length();
        Editable etext = et_comment.getText();
        Selection.setSelection(etext, position);
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.header_punch_comment_list, null);
        mListView.addHeaderView(headerView);
        ll_top = (LinearLayout) headerView.findViewById(R.id.ll_top);
        iv_avatar = (RoundedCornersImage) headerView.findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        tv_post_time = (TextView) headerView.findViewById(R.id.tv_post_time);
        tv_comment_count = (TextView) headerView.findViewById(R.id.tv_comment_count);
        linechart = (LineChartView) headerView.findViewById(R.id.linechart);
    }

    private void refreshHeaderView(final ClockOutPost post) {
        imageLoader.displayImage(post.user.avatar_url, iv_avatar, ImageLoaderOptions.avatar());
        tv_nickname.setText(post.user.nickname);
        // created_at is parsed with the given pattern, and DateKnife.display shows it relative to
        // the current time.
        Date createDate = DateHelper.parseFromString(post.created_at, "yyyy-MM-dd'T'HH:mm:ss");
        tv_post_time.setText(DateKnife.display(new Date(), createDate));
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BuilderIntent(ctx, UserTimelineActivity.class).putExtra("nickname",
                                                                            post.user.nickname)
                                                                  .startActivity();
            }
        });
        // The listener gets the same record list the chart is drawn from, so a tapped point index
        // picks the matching record.
        linechart.setOnValueTouchListener(new LineChartOnImageTouchListener(post.clock_outs));
        chartPunchHelper.initLine(this, linechart, post.clock_outs);
        chartPunchHelper.initLine(this, linechart, post.clock_outs);
    }

    private void requestComments() {
        // Without a post id, or once the last page has been seen, no request is sent.
        if (postId < 0 || !hasMore) return;
        showLoading();
        // Requests page mPage with 20 comments per page.
        ChallengeApi.getClockOutComments(postId, mPage, 20, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject rawJson) {
                super.ok(rawJson);
                refreshData(rawJson);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog and the pull-to-refresh spinner once the request ends.
                super.onFinish();
                dismissLoading();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Reacts only to taps on a chart point's image by opening that record's first photo in full
     * size; the other chart events do nothing.
     */
    private class LineChartOnImageTouchListener implements LineChartOnValueSelectListener {
        private List<ClockOutRecord> clockOutRecords;

        LineChartOnImageTouchListener(List<ClockOutRecord> clockOutRecords) {
            this.clockOutRecords = clockOutRecords;
        }

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        }

        @Override
        public void onValueDeselected() {

        }

        @Override
        public void onImageSelected(int lineIndex, int pointIndex, PointValue value) {
            // A tap that follows the previous one too quickly is dropped, so one photo screen
            // opens per tap.
            if (WheelUtils.isFastDoubleClick()) {
                // ignore fast repeated taps
            } else {
                // pointIndex is used directly as the record index, which relies on the chart
                // points keeping the order of clock_outs.
                ClockOutRecord clockOutRecord = clockOutRecords.get(pointIndex);
                // Records without photos open nothing.
                if (clockOutRecord != null && clockOutRecord.photos != null && clockOutRecord.photos
                        .size() > 0) {
                    startActivity(new Intent(ctx, LargeImageActivity.class).putExtra(
                            "image_url", clockOutRecord.photos.get(0).big_url));
                }
            }
        }

        @Override
        public void onPopSelected(int pointIndex, int lineIndex, PointValue value) {

        }
    }

    private void sendComment(final String content) {
        if (postId < 0) return;
        // Logs an analytics event for each send attempt that has a post id.
        MobclickAgent.onEvent(ctx, "challenge_clickCheckComment");
        showLoading();
        ChallengeApi.createClockOutComment(postId, content, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject rawJson) {
                super.ok(rawJson);
                // On success the input is cleared and page 1 is reloaded, so the new comment shows
                // up in a fresh list.
                et_comment.setText("");
                Keyboard.close(ctx, et_comment);
                mPage = 1;
                mCurrentPage = mPage;
                hasMore = true;
                requestComments();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                Helper.showToast(R.string.loading_failed);
                // On failure the sent text is put back into the input so it can be sent again.
                et_comment.setText(content);
            }
        });
    }

    /**
     * Updates the header, the comment list and the comment count from a page of the response.
     */
    private void refreshData(JSONObject rawJson) {
        // A response that cannot be turned into ClockOutCommentData yields null and is ignored.
        ClockOutCommentData commentData = FastJsonUtils.fromJson(rawJson, ClockOutCommentData.class);
        if (commentData == null) return;
        ClockOutPost clockOutPost = commentData.clock_out_summary;
        if (clockOutPost != null) {
            refreshHeaderView(clockOutPost);
        }
        List<Comment> comments = commentData.comments;
        // Page 1 replaces the list and later pages append to it; mPage then points to the next
        // page. Example: loading page 2 with 20 comments makes 40 rows and sets mPage to 3.
        if (comments != null && comments.size() > 0) {
            if (mPage == 1) {
                mComments.clear();
            }
            mComments.addAll(comments);
            punchCommentListAdapter.notifyDataSetChanged();
            mPage++;
        } else {
            // An empty or missing page marks the end, and the list keeps what it has.
            hasMore = false;
        }
        // A count of 0 shows the no-comment tip; otherwise the count is written into a fixed text.
        if (commentData == null || commentData.comments_count == 0) {
            tv_comment_count.setText(R.string.no_comment_tip);
        } else {
            tv_comment_count.setText("共有 " + commentData.comments_count + " 条评论");
        }

    }

    @Override
    public void comment(String who) {
        // An empty input gets a reply prefix addressed to who; otherwise "@who " is appended.
        // Example: input "hi" and who "amy" gives "hi@amy ".
        if ("".equals(et_comment.getText()
                                .toString()
                                .trim())) {
            et_comment.setText("回复@" + who + ": ");
        } else {
            et_comment.setText(et_comment.getText()
                                         .toString() + "@" + who + " ");
        }
        // Moves the cursor to the end and opens the keyboard on the input so typing can continue
        // after the mention.
        setSelection();
        Keyboard.open(activity, et_comment);
    }

}
