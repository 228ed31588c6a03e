/*
 * Shows one sport course's days, loaded from the server each time the screen resumes, and lets the
 * user join the course. The course id comes from the intent, and an id of zero or less finishes
 * the screen at once. loadDays fills the title, the info line and the day list. joinCourse asks to
 * join and then calls loadDays, so the list shows the server's state rather than a local change.
 * Tapping a day opens the rest page for a rest day and the detail screen for a training day.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.BingoRepositoryV2;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

import org.json.JSONObject;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A sport course day by day: each training day opens its detail, a rest day its rest page; the
 * course can be joined from here.
 */
public class SportCourseActivity extends BaseActivity {

    private static final String KEY_ID = "key_id";

    private final Items items = new Items();
    /**
     * The adapter is built on this same list, so clearing and refilling items is what changes the
     * rows.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    private TextView tvInfo;
    private int mCourseId;

    /** One day of the course, as the course's day list gives it. */
    public static class SportsDay {
        public int id;
        public int no;
        public String name;
        /**
         * Chooses both the row's text and which screen a tap opens.
         */
        public boolean is_rest;
        public boolean is_finish;
        public String url;
    }

    public static void comeOnBaby(Context context, int courseId) {
        Intent intent = new Intent(context, SportCourseActivity.class);
        intent.putExtra(KEY_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_course);
        // Calling finish inside onCreate makes the system skip onResume, so loadDays never runs
        // without a valid id.
        mCourseId = getIntExtra(KEY_ID);
        if (mCourseId <= 0) {
            finish();
            return;
        }
        tvInfo = findViewById(R.id.tv_course_info);
        RecyclerView recyclerView = findViewById(R.id.rv_days);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.register(SportsDay.class, new DayBinder());
        recyclerView.setAdapter(adapter);
        // The join view is wired only after the id check, so joining always uses a positive id.
        findViewById(R.id.tv_join).setOnClickListener(v -> joinCourse());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Days checked in on their own screens show as done on return.
        loadDays();
    }

    private void loadDays() {
        // Both request callbacks end in onFinish, which dismisses the loading shown here.
        showLoading();
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.requestCourse(String.valueOf(mCourseId)), this,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        JSONObject course = object.optJSONObject("course");
                        // Without a course object, the title and info line keep what they showed
                        // before.
                        if (course != null) {
                            setTitle(course.optString("name"));
                            // Duration 30 and calory 200 give "30分钟 · 200千卡"; a missing number
                            // shows as 0.
                            tvInfo.setText(course.optInt("duration") + "分钟 · " + course.optInt("calory") + "千卡");
                        }
                        // Items are cleared before the parsed days are added, so each load
                        // replaces the list. A null parse leaves it empty.
                        List<SportsDay> days = FastJsonUtils.parseList(object.optString("sports_days"), SportsDay.class);
                        items.clear();
                        if (days != null) {
                            items.addAll(days);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    private void joinCourse() {
        showLoading();
        OldHttpHelperKt.subscribe(BingoRepositoryV2.INSTANCE.chooseCourse(String.valueOf(mCourseId)), this,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // After a successful join the days are fetched again rather than updated
                        // here.
                        loadDays();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    private class DayBinder extends ItemViewBinder<SportsDay, SimpleRcvViewHolder> {

        @NonNull
        @Override
        protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_sport_course_day, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull SportsDay day) {
            ((TextView) holder.getView(R.id.tv_day)).setText("第" + day.no + "天");
            ((TextView) holder.getView(R.id.tv_day_name)).setText(day.is_rest ? "休息" : day.name);
            ((TextView) holder.getView(R.id.tv_day_status)).setText(day.is_finish ? "已完成" : "");
            holder.itemView.setOnClickListener(v -> {
                if (day.is_rest) {
                    // A rest day's id, the title "休息日" and the day's url go to the rest page.
                    SportRestActivity.comeOnBaby(SportCourseActivity.this, day.id, "休息日", day.url);
                } else {
                    // A training day opens its detail with the day id and the string
                    // "sport_course".
                    SportDetailActivity.startActivity(SportCourseActivity.this, day.id, "sport_course");
                }
            });
        }
    }
}
