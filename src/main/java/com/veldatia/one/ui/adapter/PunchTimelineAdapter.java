/*
 * Renders ClockOutPost entries as feed rows showing author avatar, name, relative date, clock-out
 * count and a line chart of the post's ClockOutRecord list, plus praise, comment and share
 * controls. Every bind attaches fresh listeners holding this row's post or views, so recycled rows
 * act on the post they now show. Praise toggles through ChallengeApi and changes the post object
 * only when the request succeeds. Sharing turns the post's content container, chart included, into
 * a bitmap captioned with the constructor's name.
 */
package com.veldatia.one.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boohee.lib.share.ShareManager;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.ClockOutPost;
import com.veldatia.model.chanllenge.ClockOutRecord;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.app.discover.ui.activity.LargeImageActivity;
import com.veldatia.status.PunchCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.BitmapUtil;
import com.veldatia.utils.ChartPunchHelper;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.DateKnife;
import com.veldatia.utils.FileUtil;
import com.veldatia.utils.WheelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

/**
 * Description: 打卡动态
 */
@Deprecated
public class PunchTimelineAdapter extends SimpleBaseAdapter<ClockOutPost> {


    /**
     * One helper draws the chart of every row, which is why initLine is synchronized on the
     * adapter while using it.
     */
    private ChartPunchHelper mPunchHelper = new ChartPunchHelper();
    /**
     * Caption prefix for shared images, set once in the constructor.
     */
    private String mName;

    public PunchTimelineAdapter(Context context, List<ClockOutPost> data, String name) {
        super(context, data);
        this.mName = name;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_punch_timeline;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ClockOutPost clockOutPost = data.get(position);
        CircleImageView iv_avatar = (CircleImageView) holder.getView(R.id.iv_avatar);
        // These views and the chart sit inside ll_post_content, the view that ShareClickListener
        // turns into a bitmap, so all of them appear in the shared image.
        LinearLayout ll_post_content = (LinearLayout) holder.getView(R.id.ll_post_content);
        TextView txt_name = (TextView) ll_post_content.findViewById(R.id.txt_name);
        TextView txt_punch_count = (TextView) ll_post_content.findViewById(R.id.txt_punch_count);
        TextView txt_date = (TextView) ll_post_content.findViewById(R.id.txt_date);

        TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);

        TextView tv_praise_plus = (TextView) holder.getView(R.id.tv_praise_plus);

        CheckBox cb_praise = (CheckBox) holder.getView(R.id.cb_praise);
        RelativeLayout rl_punch_praise = (RelativeLayout) holder.getView(R.id.rl_punch_praise);
        LinearLayout ll_punch_comment = (LinearLayout) holder.getView(R.id.ll_punch_comment);
        LinearLayout ll_punch_share = (LinearLayout) holder.getView(R.id.ll_punch_share);
        LineChartView lineChart = (LineChartView) ll_post_content.findViewById(R.id.linechart);

        // New listener objects on every bind replace those left from the row's previous post.
        iv_avatar.setOnClickListener(new AvatarClickListener(clockOutPost));
        rl_punch_praise.setOnClickListener(new PraiseClickListener(clockOutPost, rl_punch_praise,
                cb_praise, tv_praise_plus));
        // Only the id is passed on, because the comment screen is opened by post id.
        ll_punch_comment.setOnClickListener(new CommentClickListener(clockOutPost.id));
        // The listener gets the same clock_outs list the chart is drawn from below, so point
        // indexes line up with records.
        lineChart.setOnValueTouchListener(new LineChartOnImageTouchListener(
                clockOutPost.clock_outs));

        ImageLoader.getInstance().displayImage(clockOutPost.user.avatar_url, iv_avatar,
                ImageLoaderOptions.avatar());
        // Counts go through string concatenation because setText(int) would treat them as resource
        // ids.
        cb_praise.setText("" + clockOutPost.envious_count);
        // The checkbox mirrors isEnvious, which PraiseClickListener flips after a successful
        // request, so a rebound row keeps the latest state.
        cb_praise.setChecked(clockOutPost.isEnvious);
        tv_comment.setText("" + clockOutPost.comments_count);
        txt_name.setText(clockOutPost.user.nickname);
        Date commentTime = DateHelper.parseFromString(clockOutPost.created_at,
                "yyyy-MM-dd'T'HH:mm:ss");
        txt_date.setText(DateKnife.display(new Date(), commentTime));
        txt_punch_count.setText(String.format("共打卡%d次", clockOutPost.clock_outs_count));
        final List<ClockOutRecord> clockOutRecords = clockOutPost.clock_outs;
        initLine(context, lineChart, clockOutRecords);
        ll_punch_share.setOnClickListener(new ShareClickListener(ll_post_content));

        return convertView;
    }

    /**
     * 初始化折线图
     */
    private synchronized void initLine(Context context, LineChartView lineChart, List<ClockOutRecord> clockOutRecords) {
        // Hands the drawing to the shared helper while holding the adapter's lock.
        mPunchHelper.initLine(context, lineChart, clockOutRecords);
        mPunchHelper.initLine(context, lineChart, clockOutRecords);
    }

    /**
     * Shows the "+" view and, over 500 ms, fades it from full to 0.3 opacity, grows it to 1.5
     * times in both axes and lifts it 20 pixels with deceleration. When the set ends, the view is
     * hidden again.
     */
    private void setPlusAnimation(TextView tv_praise_plus) {
        tv_praise_plus.setVisibility(View.VISIBLE);
        float translationY = 20;
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_praise_plus, "alpha", 1f, 0.3f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(tv_praise_plus, "scaleX", 1f, 1.5f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(tv_praise_plus, "scaleY", 1f, 1.5f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(tv_praise_plus, "translationY", 0,
                -translationY);
        animator5.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator2, animator3, animator4, animator5);
        animSet.setDuration(500);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_praise_plus.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Opens UserTimelineActivity for the post's author, identified by nickname.
     */
    private class AvatarClickListener implements View.OnClickListener {
        private ClockOutPost post;

        public AvatarClickListener(ClockOutPost post) {
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserTimelineActivity.class);
            intent.putExtra("nickname", post.user.nickname);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the row's post and views captured at bind time. The network callbacks update these
     * same objects.
     */
    private class PraiseClickListener implements View.OnClickListener {
        ClockOutPost post;
        RelativeLayout rl_punch_praise;
        CheckBox cb_praise;
        TextView tv_praise_plus;

        PraiseClickListener(ClockOutPost post, RelativeLayout rl_punch_praise, CheckBox cb_praise,
                            TextView tv_praise_plus) {
            this.post = post;
            this.rl_punch_praise = rl_punch_praise;
            this.cb_praise = cb_praise;
            this.tv_praise_plus = tv_praise_plus;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "challenge_clickCheckDiamond");
            // Clicks stay disabled until onFinish re-enables them, so a second tap cannot send
            // another request while one is pending.
            rl_punch_praise.setClickable(false);
            // The current isEnvious picks the request: a praised post is un-praised with
            // deleteClockOutFeedback, otherwise createClockOutFeedback adds praise.
            if (post.isEnvious) {
                ChallengeApi.deleteClockOutFeedback(post.id, context,
                        new JsonCallback((Activity) context) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // State changes only after the server confirms. For example, an
                                // already praised post with 3 praises becomes unpraised with 2,
                                // and the checkbox is updated to match.
                                post.isEnvious = !post.isEnvious;
                                post.envious_count--;
                                cb_praise.setChecked(post.isEnvious);
                                cb_praise.setText("" + post.envious_count);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                rl_punch_praise.setClickable(true);
                            }
                        });
            } else {
                ChallengeApi.createClockOutFeedback(post.id, context,
                        new JsonCallback((Activity) context) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                post.isEnvious = !post.isEnvious;
                                // For example, an unpraised post with 3 praises becomes praised
                                // with 4, and only this path plays the plus animation.
                                post.envious_count++;
                                cb_praise.setChecked(post.isEnvious);
                                cb_praise.setText("" + post.envious_count);
                                setPlusAnimation(tv_praise_plus);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                rl_punch_praise.setClickable(true);
                            }
                        });
            }
        }
    }

    /**
     * Logs an analytics event and opens the comment list for the post id.
     */
    private class CommentClickListener implements View.OnClickListener {

        private final int postId;

        public CommentClickListener(int id) {
            this.postId = id;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "challenge_viewWalkStatus");
            PunchCommentListActivity.startMe(context, postId);
        }
    }

    /**
     * Keeps the post's content container so the snapshot reflects what is on screen at tap time.
     */
    private class ShareClickListener implements View.OnClickListener {
        private final LinearLayout ll_post_content;

        public ShareClickListener(LinearLayout ll_post_content) {
            this.ll_post_content = ll_post_content;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "challenge_clickCheckShare");
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.one&g_f=991653";
            String content = mName + "（来自示例 App http://www.app-vendor.example/app）";

            // The container is drawn to a bitmap and saved as a PNG. If either step yields
            // nothing, the tap is ignored and nothing is shared.
            Bitmap bitmap = BitmapUtil.convertViewToBitmap(ll_post_content);
            if (bitmap != null) {
                String imagePath = FileUtil.getPNGImagePath(context, bitmap, "SHARE_4_LINECHART");
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareManager.share(context, "分享", content, url, new String[]{imagePath});
                }
            }
        }
    }

    /**
     * Only image taps on chart points do anything; value and pop selections are ignored.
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
            // Rapid repeat taps are dropped so the large-image screen is not opened twice.
            if (WheelUtils.isFastDoubleClick()) {
                return;
            }
            // pointIndex is used directly as an index into the records, which assumes chart points
            // follow the order of clock_outs. An index past the end throws
            // IndexOutOfBoundsException.
            ClockOutRecord clockOutRecord = clockOutRecords.get(pointIndex);
            if (clockOutRecord != null) {
                List<Photo> photos = clockOutRecord.photos;
                // Records without photos open nothing; otherwise only the first photo's big_url is
                // shown in LargeImageActivity.
                if (photos != null && photos.size() > 0) {
                    context.startActivity(new Intent(context, LargeImageActivity.class).putExtra(
                            "image_url", photos.get(0).big_url));
                }
            }
        }

        @Override
        public void onPopSelected(int lineIndex, int pointIndex, PointValue value) {

        }
    }
}
