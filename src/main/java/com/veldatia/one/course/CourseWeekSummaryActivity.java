/*
 * Shows one week's sports summary: the date range, days exercised with a progress bar, a badge and
 * the completed courses, with pull-to-refresh and image sharing. onCreate reads the week id,
 * registers the refresh listener, then starts a refresh after 500 ms. The load fetches the week
 * from the server and rebuilds the header and course rows from the CourseWeekSummary kept in
 * mSummary. Each course row toggles between collapsed and expanded, and the state is recorded as a
 * tag on its root view. Sharing draws the content area into a bitmap, places it in a share layout
 * and shares that as a saved PNG.
 */
package com.veldatia.one.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import boohee.lib.share.ShareManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.player.FullScreenVideoActivity;
import com.veldatia.utility.DensityUtil;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.BitmapUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.FileUtil;
import com.veldatia.utils.Helper;
import com.veldatia.widgets.DashedLineView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class CourseWeekSummaryActivity extends GestureActivity {

    /**
     * Row state tags kept on each course row's root view; bindCourseView reads them to pick which
     * layout to apply.
     */
    private static final String SHRINK = "shrink";
    private static final String EXPAND = "expand";

    /**
     * Intent extra key for the week id that is placed in the request path.
     */
    public static final String WEEK_ID = "Week_Id";

    @InjectView(R.id.ll_courses)
    LinearLayout llCourses;
    @InjectView(R.id.scrollview)
    PullToRefreshScrollView scrollview;
    @InjectView(R.id.content)
    LinearLayout llContent;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_persist)
    TextView tvPersist;
    @InjectView(R.id.iv_good)
    ImageView ivGood;
    @InjectView(R.id.tv_detail)
    TextView tvDetail;
    @InjectView(R.id.pb_progress)
    ProgressBar pbProgress;

    /**
     * Null until the first successful load; share checks it, and the header and row builders read
     * it after parsing.
     */
    private CourseWeekSummary mSummary;
    private int id = -1;
    /**
     * Days that already have a tick in the current rebuild; cleared at the start of each rebuild
     * so a reload starts fresh.
     */
    private Set<String> mWeekDate = new HashSet<>();

    public static void startActivity(Context ctx, int weekId) {
        Intent intent = new Intent(ctx, CourseWeekSummaryActivity.class);
        intent.putExtra(WEEK_ID, weekId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_week_summary);
        ButterKnife.inject(this);

        id = getIntExtra(WEEK_ID);

        // initViews must run first, because the refresh started by initData reaches loadData only
        // through the listener registered there.
        initViews();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                MobclickAgent.onEvent(ctx, "bingo_shareHistorySportCourse");
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });

        // Hidden here and not shown again anywhere in this class; INVISIBLE keeps its space in the
        // layout.
        tvDetail.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // The refresh starts 500 ms later on the UI thread; setRefreshing shows the indicator and
        // fires the refresh listener, which calls loadData.
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.setRefreshing();
            }
        }, 500);
    }

    private void loadData() {
        // For id 12 the request path is /api/v1/user_sports/12.
        BingoClient.get(String.format("/api/v1/user_sports/%d", id),
                new JsonCallback(ctx) {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                        scrollview.onRefreshComplete();
                    }

                    @Override
                    public void ok(JSONObject object) {
                        handleWeekSummary(object);
                    }
                }, ctx);
    }

    private void handleWeekSummary(JSONObject object) {
        // Only the sports_week object of the response is parsed; the header and then the rows are
        // rebuilt from it.
        mSummary = FastJsonUtils.fromJson(object.optJSONObject("sports_week"),
                CourseWeekSummary.class);
        initHeaderView();
        initCourseViews();
    }

    private void initHeaderView() {
        // Both ends are reformatted by transferDateString and joined with a tilde.
        tvTime.setText(String.format("%s ~ %s",
                DateFormatUtils.transferDateString(mSummary.start_date),
                DateFormatUtils.transferDateString(mSummary.end_date)));
        tvPersist.setText(String.format("运动了%s天", mSummary.sports_days));
        // sports_days must be a decimal integer string. Progress is days out of seven, scaled to
        // hundredths with integer division, so "3" gives 300 / 7 = 42 and "7" gives 100.
        pbProgress.setProgress(Integer.parseInt(mSummary.sports_days) * 100 / 7);
        if (mSummary.is_good) {
            ivGood.setVisibility(View.VISIBLE);
        } else {
            ivGood.setVisibility(View.GONE);
        }
    }

    private void initCourseViews() {
        // Removing old rows and clearing the day set keeps a reload from appending duplicates or
        // skipping ticks.
        llCourses.removeAllViews();
        mWeekDate.clear();
        if (mSummary.done != null) {
            for (Course course : mSummary.done) {
                llCourses.addView(getCourseView(course));
                // A 1 dp dashed divider, converted to pixels, follows every course, including the
                // last one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(this, 1));
                llCourses.addView(new DashedLineView(this), params);
            }
        }
    }

    private View getCourseView(final Course course) {
        if (course == null) {
            return null;
        }
        // Inflating against llCourses without attaching gives the row LinearLayout params;
        // initCourseViews adds the row itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_course, llCourses, false);
        // New rows start collapsed, so bindCourseView takes the shrink branch.
        view.setTag(SHRINK);
        bindCourseView(view, course);
        return view;
    }

    private void bindCourseView(View view, final Course course) {
        final CourseViewHolder holder = new CourseViewHolder(view);
        holder.tvCourseName.setText(course.name);
        holder.tvCourseWeek.setText(course.day);
        holder.tvCourseDes.setText(course.description);
        holder.tvCourseDate.setText(course.date);
        // The play hint, play logo and tick hint are hidden for every row in this list.
        holder.tvPlayHint.setVisibility(View.GONE);
        holder.ivPlayLogo.setVisibility(View.GONE);
        imageLoader.displayImage(course.pic_url, holder.ivCourse,
                ImageLoaderOptions.randomColor());
        holder.tvTickHint.setVisibility(View.GONE);
        // Only the first course of a day shows the tick and the day label
        if (mWeekDate.contains(course.day)) {
            holder.ivTick.setVisibility(View.GONE);
            holder.tvCourseWeek.setVisibility(View.GONE);
        } else {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.ivTick.setImageResource(R.drawable.ic_tick_green);
            mWeekDate.add(course.day);
        }
        // Tapping the play area opens the course video full screen; the area is visible only while
        // the row is expanded.
        holder.flCoursePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenVideoActivity.startActivity(ctx, course.video_url);
            }
        });
        // The tag picks the initial layout; a view with neither tag keeps its inflated look and
        // gets no toggle listeners.
        if (EXPAND.equals(view.getTag())) {
            expandCourseView(holder, course);
        } else if (SHRINK.equals(view.getTag())) {
            shrinkCourseView(holder, course);
        }
    }

    /**
     * Shows the play area and description, turns the arrow up, whitens the row, and points both
     * the arrow and the right-hand area at shrinkCourseView.
     */
    private void expandCourseView(final CourseViewHolder holder, final Course course) {
        holder.flCoursePlay.setVisibility(View.VISIBLE);
        holder.tvCourseDes.setVisibility(View.VISIBLE);
        holder.ivExpand.setImageResource(R.drawable.ic_dropup_gray);
        holder.llItemView.setBackgroundResource(R.color.white);
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is updated before the layout switch, so it names the state now shown.
                holder.getView().setTag(SHRINK);
                shrinkCourseView(holder, course);
            }
        });
        holder.rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView().setTag(SHRINK);
                shrinkCourseView(holder, course);
            }
        });
    }

    /**
     * Mirror of expandCourseView: it hides the play area and description, turns the arrow down,
     * restores course_item_bg, and rewires both targets to expand.
     */
    private void shrinkCourseView(final CourseViewHolder holder, final Course course) {
        holder.flCoursePlay.setVisibility(View.GONE);
        holder.tvCourseDes.setVisibility(View.GONE);
        holder.ivExpand.setImageResource(R.drawable.ic_dropdown_gray);
        holder.llItemView.setBackgroundResource(R.color.course_item_bg);
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView().setTag(EXPAND);
                expandCourseView(holder, course);
            }
        });
        holder.rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView().setTag(EXPAND);
                expandCourseView(holder, course);
            }
        });
    }

    private void share() {
        // Before the first load finishes there is nothing to render, so the share action does
        // nothing.
        if (mSummary != null) {
            new BitmapAsync().execute();
        }
    }

    /**
     * Captures the image in onPreExecute, does no real background work, and composes, saves and
     * shares it in onPostExecute, which also runs on the UI thread.
     */
    class BitmapAsync extends AsyncTask<Void, Void, Bitmap> {
        View view_share_summary;
        ImageView iv_content;
        Bitmap contentBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Helper.showToast("正在分享中...");
            // The share layout is inflated with no parent; it is only drawn into a bitmap and
            // never shown.
            view_share_summary = LayoutInflater.from(activity).inflate(R.layout.view_share_summary,
                    null);
            TextView tv_date = (TextView) view_share_summary.findViewById(R.id.tv_date);
            // Unlike the header, these dates are used as received, without transferDateString.
            tv_date.setText(
                    String.format("%s ~ %s 运动小结", mSummary.start_date, mSummary.end_date));
            iv_content = (ImageView) view_share_summary.findViewById(R.id.iv_content);
            // The content area is captured here rather than in doInBackground; the bitmap reaches
            // onPostExecute as that method's return value.
            contentBitmap = BitmapUtil.getBitmapByView(llContent);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Returns the llContent bitmap captured on the UI thread. A null result skips the whole
            // share step.
            return contentBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                iv_content.setImageBitmap(bitmap);
                // If drawing the composed layout yields null, the raw content bitmap is saved
                // instead.
                Bitmap bitmap_share = BitmapUtil.loadBitmapFromView(view_share_summary);
                String filePath = FileUtil.getPNGImagePath(activity,
                        bitmap_share == null ? bitmap : bitmap_share,
                        "SHARE_COURSE_WEEK_SUMMARY");

                if (!TextUtils.isEmpty(filePath)) {
                    ShareManager.shareLocalImage(activity, filePath);
                }

                // Both bitmaps are freed after the PNG has been written and handed to
                // ShareManager, which receives only the file path.
                if (bitmap_share != null && !bitmap_share.isRecycled()) {
                    bitmap_share.recycle();
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        }
    }
}
