/*
 * Shows statistics for one course: a header with a background image, date period, finished/total
 * progress, duration and a finish badge, above a seven-column grid with one cell per session.
 * onCreate reads the course id from the intent. initView wraps the CommonRcvAdapter over mDataList
 * in a RcvAdapterWrapper that carries the header. requestData then fetches a CourseStatistic
 * through BingoApi and fills both the header and the list. The share menu item hands the content
 * view to ShareWrapper, and comeOnBaby starts the screen with the course id.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.model.CourseStatistic;
import com.veldatia.one.sport.model.CourseRecord;
import com.veldatia.one.sport.model.CourseRecordItem;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class CourseStatisticsActivity extends GestureActivity {
    /**
     * Used as the span count of the GridLayoutManager, so each grid row holds seven cells.
     */
    private static final int ROW_COUNT = 7;

    /**
     * The extra key written by comeOnBaby and read back in onCreate.
     */
    private static final String KEY_COURSE_ID = "key_course_id";

    /**
     * The list belongs to this instance and lives as long as the activity. The adapter
     * wraps this list, and requestData clears and refills it on each response.
     */
    private final List<CourseRecord> mDataList = new ArrayList<>();
    /**
     * mViewContent and mRecyclerView are looked up in onCreate with findViewById, unlike the
     * header fields below; mViewContent is the view that share passes on.
     */
    LinearLayout mViewContent;
    RecyclerView mRecyclerView;
    /**
     * These views live in the header layout, and ButterKnife.bind in initView fills them from
     * headerView, so they stay null until initView runs.
     */
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.tv_course_progress)
    TextView tvCourseProgress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    private RcvAdapterWrapper mWrapper;

    /**
     * Built during field setup over mDataList, which is declared above and so already exists.
     * Every row uses a CourseRecordItem, whatever the object.
     */
    private CommonRcvAdapter<CourseRecord> mAdapter = new CommonRcvAdapter<CourseRecord>(mDataList) {

        @NonNull
        @Override
        public AdapterItem createItem(Object o) {
            return new CourseRecordItem();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_statistices);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // If the extra is missing, the course id is 0.
        int courseID = getIntent().getIntExtra(KEY_COURSE_ID, 0);
        // initView must run before requestData so the header fields are bound before the response
        // writes to them.
        initView();
        requestData(courseID);
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, ROW_COUNT));
        // set header
        mWrapper = new RcvAdapterWrapper(mAdapter, mRecyclerView.getLayoutManager());

        // The header is inflated with no parent and then handed to the wrapper.
        View headerView = LayoutInflater.from(this).inflate(R.layout.subview_course_statistices_header, null);
        ButterKnife.bind(this, headerView);

        mWrapper.setHeaderView(headerView);

        // set mAdapter
        mRecyclerView.setAdapter(mWrapper);
    }

    private void requestData(int courseId) {
        // Paired with dismissLoading in onFinish.
        showLoading();
        BingoApi.getCourseStatistic(this, courseId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // A null body or a failed parse returns early and leaves the header and list as
                // they were.
                if (object == null) {
                    return;
                }
                CourseStatistic courseStatistic = FastJsonUtils.fromJson(object,
                        CourseStatistic.class);
                if (courseStatistic == null) {
                    return;
                }
                ImageLoaderProxy.load(
                        CourseStatisticsActivity.this, courseStatistic
                                .getBackground_url(),
                        R.color.core_holo_blue_light, ivBg);
                // The names are crossed: endData holds the start date and startData the end date,
                // so the period reads start ~ end.
                String endData = courseStatistic.getStart_date();
                String startData = courseStatistic.getEnd_date();
                // The period is set only when both dates are present; otherwise tvPeriod keeps its
                // earlier text.
                if (!TextUtils.isEmpty(endData) && !TextUtils.isEmpty(startData)) {
                    endData = DateFormatUtils.string2String(endData, "yyyy/MM/dd");
                    startData = DateFormatUtils.string2String(startData, "yyyy/MM/dd");
                    tvPeriod.setText(String.format("%s ~ %s", endData, startData));
                }

                // For example, 3 finished out of 10 shows "3/10".
                tvCourseProgress.setText(String.format("%d/%d", courseStatistic.getFinished(), courseStatistic.getTotal()));
                tvDuration.setText(String.valueOf(courseStatistic.getDuration()));
                // The badge shows when finished equals total, which includes a total of 0.
                ivFinish.setVisibility(courseStatistic.getFinished() == courseStatistic.getTotal() ? View.VISIBLE
                        : View.GONE);
                // The list is rebuilt with one placeholder per session, numbered from 0 to total
                // minus 1; a total of 0 or less leaves it empty.
                mDataList.clear();
                for (int i = 0; i < courseStatistic.getTotal(); i++) {
                    CourseRecord record = new CourseRecord();
                    record.no = i;
                    mDataList.add(i, record);
                }
                try {
                    List<CourseStatistic.RecordsBean> recordList = courseStatistic
                            .getRecords();
                    if (recordList != null && recordList.size() > 0) {
                        for (CourseStatistic.RecordsBean record : recordList) {
                            // Record numbers are 1-based, so number 1 fills slot 0. A number
                            // outside 1 to total throws, and the catch below stops the loop there,
                            // so records already filled keep their dates.
                            mDataList.get(record.getNo() - 1).date = record
                                    .getDate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh runs even when filling stopped early, so the placeholders are always
                // shown.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message) {
                // On failure a toast shows the message and the header and list are left as they
                // were.
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                // Runs after the request ends, closing the loading shown in requestData.
                dismissLoading();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sleep_record, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // A quick second tap is tracked and reported as handled without sharing.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                share();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                break;

            default:
                // Other items go to the superclass, and tracking happens on every path before
                // returning.
                boolean handled = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return handled;

        }
        return true;
    }

    /**
     * 分享课程统计
     */
    private void share() {
        // Logs the share event, then passes the content view to ShareWrapper with an empty string
        // argument.
        MobclickAgent.onEvent(activity, "bingo_shareCourseStat");
        new ShareWrapper(activity, "")
                .execute(mViewContent);
    }

    public static void comeOnBaby(Context context, int courseID) {
        // A null context is ignored and no screen is started.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, CourseStatisticsActivity.class);
            intent.putExtra(KEY_COURSE_ID, courseID);
            context.startActivity(intent);
        }
    }
}
