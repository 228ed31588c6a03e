/*
 * Shows one week of exercise courses at an easy or hard level and, for the current week, the
 * user's past weeks. onCreate resolves the level and week mode from the intent and preferences,
 * then initView picks the request URL and initData fetches the week and, for the current week
 * only, the history; handleData and handleHistory turn the JSON into rows inside llCourses and
 * llHistory. Each course row keeps its expanded or collapsed state in its view tag, and
 * expandCourseView and shrinkCourseView swap the click handlers so the row can toggle and, while
 * expanded, mark the course done or undone on the server. coursesWeek and level are shared by all
 * these steps and replaced on every load.
 */
package com.veldatia.one.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import boohee.lib.share.ShareManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.model.other.AttachMent;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.player.FullScreenVideoActivity;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.utility.DensityUtil;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.DateFormatUtils;
import com.veldatia.utils.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.widgets.DashedLineView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class CourseMainActivity extends GestureActivity {

    /**
     * Tag values stored on each course row's root view; bindCourseView reads the tag to choose the
     * expanded or collapsed layout, so the state survives a rebind after a completion toggle.
     */
    private static final String EXPAND = "expand";
    private static final String SHRINK = "shrink";
    /**
     * Intent extras written by the three-argument comeOn and read by getLevel.
     */
    public static final String KEY_NEXT_WEEK = "key_next_week";
    public static final String LEVEL_EASY = "easy";
    public static final String LEVEL_HARD = "hard";
    public static final String KEY_LEVEL = "key_level";
    @InjectView(R.id.ll_courses)
    LinearLayout llCourses;
    @InjectView(R.id.ll_history)
    LinearLayout llHistory;
    @InjectView(R.id.scrollview)
    PullToRefreshScrollView scrollview;
    @InjectView(R.id.tv_course_week)
    TextView tvCourseWeek;
    @InjectView(R.id.tv_course_time)
    TextView tvCourseTime;
    @InjectView(R.id.ll_next_week)
    LinearLayout llNextWeek;
    @InjectView(R.id.course_level)
    TextView tvCourseLevel;
    @InjectView(R.id.change_course_level)
    TextView tvChangeCourseLevel;
    @InjectView(R.id.tv_week_des)
    TextView tvWeekDes;
    @InjectView(R.id.ll_level)
    LinearLayout llLevel;

    /**
     * The default is overwritten by getLevel, and initCoursesView later replaces it with the level
     * the server returned, which is the value onClick flips.
     */
    private String level = LEVEL_EASY;
    /**
     * Format string whose %s is filled with level; initView switches it to the next-week endpoint,
     * so initView must run before the first request.
     */
    String coursesUrl = "/api/v1/sports_weeks?level=%s";
    private boolean isNextWeek = false;
    /**
     * The latest week from the server. Its current_date is the reference for which course is today
     * and which dates count as future.
     */
    private CoursesWeek coursesWeek;
    private List<CourseHistory> histories;

    /**
     * With isNextWeek true this opens a second instance of the screen that lists next week,
     * without the history request and with the next-week link hidden.
     */
    public static void comeOn(Context context, boolean isNextWeek, String level) {
        Intent intent = new Intent(context, CourseMainActivity.class);
        intent.putExtra(KEY_NEXT_WEEK, isNextWeek);
        intent.putExtra(KEY_LEVEL, level);
        context.startActivity(intent);
    }

    /**
     * With no extras, getLevel falls back to the saved preference and the screen shows the current
     * week.
     */
    public static void comeOn(Context context) {
        context.startActivity(new Intent(context, CourseMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        // Views must be bound before initView touches them. getLevel must run first because
        // initView branches on isNextWeek.
        ButterKnife.inject(this);

        getLevel();
        initView();
        initData();
        // This indicator is dismissed in the week request's onFinish.
        showLoading();
    }

    /**
     * A level passed in the intent wins and is saved as the new preference, so later plain
     * launches reuse it; with no level extra the saved value is used, defaulting to easy. Example:
     * extra hard with saved easy stores hard and requests the hard week.
     */
    private void getLevel() {
        level = this.getIntent().getStringExtra(KEY_LEVEL);
        if (!TextUtils.isEmpty(level)) {
            boolean isSameLevel = TextUtils.equals(level,OnePreference.getInstance(ctx).getString(
                    "pref_course_level"));
            if(!isSameLevel){
                OnePreference.getInstance(ctx).putString("pref_course_level", level);
            }
        } else {
            level = OnePreference.getInstance(ctx).getString("pref_course_level",
                    LEVEL_EASY);
        }
        isNextWeek = getIntent().getBooleanExtra(KEY_NEXT_WEEK, false);
    }

    private void initView() {
        // Pull to refresh reruns the same requests; the week request's onFinish ends the refresh
        // animation.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
        // Next-week mode hides the link to itself, relabels the header and title, and points
        // coursesUrl at the next-week endpoint.
        if (isNextWeek) {
            llNextWeek.setVisibility(View.GONE);
            tvCourseWeek.setText(R.string.next_week_course);
            setTitle(R.string.next_week_course);
            coursesUrl = "/api/v1/sports_weeks/next?level=%s";
        } else {
            MobclickAgent.onEvent(ctx, "bingo_viewSportCourse");
        }
    }

    /**
     * History is fetched only for the current week, so in next-week mode llHistory keeps its
     * content from the layout.
     */
    private void initData() {
        getCoursesThisWeek();
        if (!isNextWeek) {
            getCoursesHistory();
        }
    }

    private void getCoursesThisWeek() {
        BingoClient.get(String.format(coursesUrl, level), new JsonCallback(ctx) {
            @Override
            public void onFinish() {
                // Ends both the loading indicator started in onCreate or onClick and the
                // pull-to-refresh animation.
                dismissLoading();
                scrollview.onRefreshComplete();
            }

            @Override
            public void ok(JSONObject object) {
                handleData(object);
            }
        }, ctx);
    }

    /**
     * This callback does not touch the loading indicator, so history rows appear whenever the
     * response arrives.
     */
    private void getCoursesHistory() {
        BingoClient.get("/api/v1/user_sports", new JsonCallback(ctx) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        handleHistory(object);
                    }
                }
                , ctx);
    }

    private void handleHistory(JSONObject object) {
        if (object != null) {
            // optString yields an empty string when history is missing, and that string is what
            // reaches parseList.
            histories = FastJsonUtils.parseList(object.optString("history"), CourseHistory.class);
            initHistoryView();
        }
    }

    private void initHistoryView() {
        // An empty or null list returns before removeAllViews, so rows from an earlier load stay
        // on screen.
        if (histories == null || histories.size() == 0) {
            return;
        }
        llHistory.removeAllViews();
        for (final CourseHistory history : histories) {
            View historyView = getCourseHistoryView(history);
            if (historyView != null) {
                llHistory.addView(historyView);
            }
        }
    }

    private View getCourseHistoryView(final CourseHistory history) {
        // llHistory is passed only to supply layout params; false leaves adding the row to
        // initHistoryView.
        View historyView = LayoutInflater.from(ctx).inflate(R.layout.item_course_history, llHistory, false);
        HistoryViewHolder holder = new HistoryViewHolder(historyView);
        holder.tvPersist.setText(String.format("运动了%s天", history.sports_days));
        holder.tvTime.setText(String.format("%s ~ %s", DateFormatUtils.transferDateString(history.start_date), DateFormatUtils
                .transferDateString(history.end_date)));
        if (history.is_good) {
            holder.ivGood.setVisibility(View.VISIBLE);
        } else {
            holder.ivGood.setVisibility(View.GONE);
        }
        // Progress is the share of a seven-day week in percent, using integer division: 3 days
        // gives 300 / 7 = 42. sports_days must be a plain integer string, or parseInt throws
        // NumberFormatException.
        holder.pbProgress.setProgress((Integer.parseInt(history.sports_days)) * 100 / 7);
        holder.rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ctx, "bingo_viewHistorySportCourse");
                // Each row opens the summary for its own history id; history is final so the
                // listener can capture it.
                CourseWeekSummaryActivity.startActivity(CourseMainActivity.this, history.id);
            }
        });
        return historyView;
    }

    private void handleData(JSONObject object) {
        if (object != null) {
            // The week is read from sports_week. A null response object leaves the screen
            // unchanged.
            JSONObject week = object.optJSONObject("sports_week");
            coursesWeek = FastJsonUtils.fromJson(week, CoursesWeek.class);
            initCoursesView();
        }
    }

    private void initCoursesView() {
        if (coursesWeek != null) {
            // The next-week link stays hidden in next-week mode or when there is no server date.
            // Otherwise it is shown only when getDayOfWeek returns 6, 7 or 1; for other values its
            // visibility is left as it was.
            if (isNextWeek || coursesWeek.current_date == null) {
                llNextWeek.setVisibility(View.GONE);
            } else {
                int week = DateFormatUtils.getDayOfWeek(coursesWeek.current_date);
                if (week == 6 || week == 7 || week == 1) {
                    llNextWeek.setVisibility(View.VISIBLE);
                }
            }
            tvWeekDes.setText(coursesWeek.description);
            tvCourseTime.setText(String.format("%s ~ %s", DateFormatUtils.transferDateString(coursesWeek.start_date), DateFormatUtils
                    .transferDateString(coursesWeek.end_date)));
            // The server's level replaces the local one, so the toggle in onClick flips from the
            // level actually shown.
            level = coursesWeek.level;
            // Only easy and hard restyle the header; any other level keeps the previous texts and
            // colors.
            if (TextUtils.equals(coursesWeek.level, LEVEL_EASY)) {
                tvCourseLevel.setText("运动课程（初级）");
                tvChangeCourseLevel.setText("去切换高手课表");
                tvChangeCourseLevel.setTextColor(getResources().getColor(R.color.white));
                llLevel.setBackgroundColor(getResources().getColor(R.color.course_green));
            } else if (TextUtils.equals(coursesWeek.level, LEVEL_HARD)) {
                tvCourseLevel.setText("运动课程（高手）");
                tvChangeCourseLevel.setText("去切换初级课表");
                llLevel.setBackgroundColor(getResources().getColor(R.color.course_level_bg));
                tvChangeCourseLevel.setTextColor(getResources().getColor(R.color.course_green));
            }
            // The list is rebuilt on each load, so a refresh or a level change does not duplicate
            // rows.
            llCourses.removeAllViews();
            for (Course course : coursesWeek.sports) {
                // A course is marked complete when its id appears in done_sports. The scan only
                // sets flags to true, so a course whose id is absent keeps the isComplete value it
                // was parsed with.
                if (coursesWeek.done_sports != null) {
                    for (int i = 0; i < coursesWeek.done_sports.size(); i++) {
                        int completeId = coursesWeek.done_sports.get(i);
                        if (course.id == completeId) {
                            course.isComplete = true;
                        }
                    }
                }
                View v = getCourseView(course);
                if (v != null) {
                    llCourses.addView(v);
                    // Every course row is followed by a 1 dp dashed divider, including the last
                    // one.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1));
                    llCourses.addView(new DashedLineView(this), layoutParams);
                }
            }
        }
    }


    /**
     * A null course yields null, and initCoursesView then skips both the row and its divider.
     */
    private View getCourseView(final Course course) {
        if (course == null) {
            return null;
        }
        View itemView = LayoutInflater.from(ctx).inflate(
                R.layout.item_course, llCourses, false);
        // Only the course dated current_date starts expanded and the rest start collapsed. The tag
        // must be set before bindCourseView because that method reads it.
        if (course.date != null && course.date.equals(coursesWeek.current_date)) {
            itemView.setTag(EXPAND);
        } else {
            itemView.setTag(SHRINK);
        }
        bindCourseView(itemView, course);
        return itemView;
    }

    private void bindCourseView(final View view, final Course course) {
        // A fresh holder is built on every bind, and each setOnClickListener replaces the previous
        // listener, so rebinding the same view after a toggle does not stack handlers.
        final CourseViewHolder holder = new CourseViewHolder(view);
        holder.tvCourseName.setText(course.name);
        holder.tvCourseWeek.setText(course.day);
        holder.tvCourseDes.setText(course.description);
        imageLoader.displayImage(course.pic_url, holder.ivCourse, ImageLoaderOptions.randomColor());
        // The today prefix is based on the server's current_date, not the device clock.
        if (course.date != null && course.date.equals(coursesWeek.current_date)) {
            holder.tvCourseDate.setText("今天 · " + DateFormatUtils.transferDateString(course.date));
        } else {
            holder.tvCourseDate.setText(DateFormatUtils.transferDateString(course.date));
        }
        holder.flCoursePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenVideoActivity.startActivity(ctx, course.video_url);
            }
        });
        // A tag matching neither value leaves the row's visibility as inflated.
        if (EXPAND.equals(view.getTag())) {
            expandCourseView(holder, course);
        } else if (SHRINK.equals(view.getTag())) {
            shrinkCourseView(holder, course);
        }
    }

    /**
     * Shows the video area and description, then sets the tick from date and state: a course after
     * current_date has no tick, a completed one shows the green tick, and a pending course on or
     * before that date shows the undone tick with a hint.
     */
    private void expandCourseView(final CourseViewHolder holder, final Course course) {
        holder.flCoursePlay.setVisibility(View.VISIBLE);
        holder.tvCourseDes.setVisibility(View.VISIBLE);
        holder.ivPlayLogo.setVisibility(View.VISIBLE);
        holder.tvPlayHint.setVisibility(View.VISIBLE);
        holder.ivExpand.setImageResource(R.drawable.ic_dropup_gray);
        holder.llItemView.setBackgroundResource(R.color.white);
        if (DateHelper.isAfterToday(course.date, coursesWeek.current_date)) {
            holder.ivTick.setVisibility(View.GONE);
            holder.tvTickHint.setVisibility(View.GONE);
        } else if (course.isComplete) {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.ivTick.setImageResource(R.drawable.ic_tick_green);
            holder.tvTickHint.setVisibility(View.GONE);
        } else {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.ivTick.setImageResource(R.drawable.ic_tick_green_undo);
            holder.tvTickHint.setVisibility(View.VISIBLE);
            holder.tvTickHint.setText(R.string.tick_hint_do);
        }
        holder.ivTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A course with an empty date cannot be toggled. The future check is repeated at
                // click time, and a future course shows a toast instead of sending a request.
                if (!TextUtils.isEmpty(course.date)) {
                    if (DateHelper.isAfterToday(course.date, coursesWeek.current_date)) {
                        Helper.showToast(R.string.cant_handle_after_today);
                    } else if (course.isComplete) {
                        doUncompleteCourse(holder.getView(), course);
                    } else {
                        doCompleteCourse(holder.getView(), course);
                    }
                }
            }
        });
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is updated before collapsing so that a later rebind, after a completion
                // request, keeps the row collapsed.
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
     * A collapsed row shows a tick only for completed courses, and the tick's listener is removed
     * so completion can only change while the row is expanded.
     */
    private void shrinkCourseView(final CourseViewHolder holder, final Course course) {
        holder.flCoursePlay.setVisibility(View.GONE);
        holder.tvCourseDes.setVisibility(View.GONE);
        holder.ivPlayLogo.setVisibility(View.GONE);
        holder.tvPlayHint.setVisibility(View.GONE);
        holder.ivExpand.setImageResource(R.drawable.ic_dropdown_gray);
        holder.llItemView.setBackgroundResource(R.color.course_item_bg);
        holder.tvTickHint.setVisibility(View.GONE);
        if (course.isComplete) {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.ivTick.setImageResource(R.drawable.ic_tick_green);
        } else {
            holder.ivTick.setVisibility(View.GONE);
        }
        holder.ivTick.setOnClickListener(null);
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


    /**
     * Deletes the completion record whose id is put into the path with %d. Only ok clears the
     * local flag and rebinds the row, and the rebind keeps the row's expanded or collapsed tag.
     */
    private void doUncompleteCourse(final View view, final Course course) {
        showLoading();
        MobclickAgent.onEvent(ctx, "bingo_uncheckSportCourse");
        JsonParams params = new JsonParams();
        params.put("id", course.id);
        BingoClient.delete(String.format("/api/v1/user_sports/%d", course.id), null,
                new JsonCallback(ctx) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void ok(String message) {
                        course.isComplete = false;
                        bindCourseView(view, course);
                    }
                }, ctx);
    }

    /**
     * Posts the course id to create a completion record. As with the delete, only ok sets the flag
     * and rebinds, so the tick changes after the server answers.
     */
    private void doCompleteCourse(final View view, final Course course) {
        showLoading();
        MobclickAgent.onEvent(ctx, "bingo_checkSportCourse");
        JsonParams params = new JsonParams();
        params.put("id", course.id);
        BingoClient.post("/api/v1/user_sports", params, new JsonCallback(ctx) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void ok(String message) {
                course.isComplete = true;
                bindCourseView(view, course);
            }
        }, ctx);
    }

    /**
     * Opens a dialog with two share targets that both use the text built from the course name and
     * calories; each choice closes the dialog after handing off the content.
     */
    private void shareCourse(final Course course) {
        if (course == null) {
            return;
        }
        MobclickAgent.onEvent(ctx, "bingo_shareSportCourse");
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_bet_share, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final String content = "已完成" + course.name + "，消耗" + course.calory + "千卡";
        view.findViewById(R.id.tv_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment carries the course title, picture and video URL, so the new post
                // refers to the video.
                AttachMent attachMent = new AttachMent();
                attachMent.type = "video";
                attachMent.title = content;
                attachMent.pic = course.pic_url;
                attachMent.url = course.video_url;
                StatusPostTextActivity.comeWithAttachmentAndExtraText(ctx, "#薄荷健身#", attachMent);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.share(ctx, content, content, course.video_url, course.pic_url);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The view injector attaches both ids to this method through debouncing listeners.
     */
    @OnClick({
            R.id.change_course_level,
            R.id.ll_next_week
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_next_week:
                MobclickAgent.onEvent(ctx, "bingo_viewNextSportCourse");
                // Starts another instance of this screen in next-week mode with the current level;
                // this instance stays underneath it.
                comeOn(ctx, true, level);
                break;
            case R.id.change_course_level:
                // Any level other than easy becomes hard, and hard becomes easy, so the toggle
                // always lands on one of the two known levels.
                if (TextUtils.equals(level, LEVEL_EASY)) {
                    level = LEVEL_HARD;
                } else {
                    level = LEVEL_EASY;
                }
                // Only the current-week screen saves the choice, so switching level while viewing
                // next week leaves the stored preference unchanged.
                if(!isNextWeek){
                    OnePreference.getInstance(ctx).putString("pref_course_level", level);
                }
                showLoading();
                // Reloads with the new level. In next-week mode only the week is fetched.
                initData();
                break;
            default:
                break;
        }

    }

    /**
     * Holds the views of one item_course_history row. The constructor binds them at once, so a
     * holder can be used as soon as it is built.
     */
    static class HistoryViewHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_persist)
        TextView tvPersist;
        @InjectView(R.id.rl_history)
        MaterialRippleLayout rlHistory;
        @InjectView(R.id.iv_good)
        ImageView ivGood;
        @InjectView(R.id.pb_progress)
        ProgressBar pbProgress;

        HistoryViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
