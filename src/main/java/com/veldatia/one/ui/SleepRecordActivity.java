/*
 * Shows sleep records as a column chart with a detail panel for the selected night, loading
 * records page by page from the sleep API. onCreate binds the layout and requests page one. Each
 * successful non-empty page is turned into ColumnData by initData, appended to columnDataList and
 * pushed into the ColumnLayout. Selecting a column fills the detail texts, and reaching the last
 * column requests the next page. After every request the screen switches between chart and empty
 * view depending on whether any column exists.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.api.SleepApi;
import com.veldatia.one.model.sleep.SleepRecord;
import com.veldatia.one.model.sleep.SleepResponse;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.utils.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.columnlayout.ColumnData;
import com.veldatia.one.widgets.columnlayout.ColumnLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SleepRecordActivity extends BaseActivity {

    @InjectView(R.id.columnLayout)
    ColumnLayout columnLayout;
    @InjectView(R.id.tv_all_hour)
    TextView tvAllHour;
    @InjectView(R.id.tv_all_minute)
    TextView tvAllMinute;
    @InjectView(R.id.tv_in_sleep)
    TextView tvInSleep;
    @InjectView(R.id.tv_out_sleep)
    TextView tvOutSleep;
    @InjectView(R.id.tv_awake_hour)
    TextView tvAwakeHour;
    @InjectView(R.id.tv_awake_minute)
    TextView tvAwakeMinute;
    @InjectView(R.id.tv_light_hour)
    TextView tvLightHour;
    @InjectView(R.id.tv_light_minute)
    TextView tvLightMinute;
    @InjectView(R.id.tv_deep_hour)
    TextView tvDeepHour;
    @InjectView(R.id.tv_deep_minute)
    TextView tvDeepMinute;
    @InjectView(R.id.content_sleep)
    LinearLayout contentSleep;
    @InjectView(R.id.view_sleep_none)
    LinearLayout viewSleepNone;

    /**
     * Next page to request; starts at 1 and grows by one after each page that returns records.
     */
    private int mPage = 1;
    /**
     * Page last requested from the column listener; it never exceeds mPage, so reaching the last
     * column triggers a new request only once the previous page has arrived.
     */
    private int mCurrentPage = 1;
    /**
     * Turns false after a page returns no records, which stops further loads.
     */
    private boolean hasMore = true;

    /**
     * Holds one entry per record across all pages in arrival order; its emptiness decides which
     * view onFinish shows.
     */
    private List<ColumnData> columnDataList = new ArrayList<>();
    /**
     * Codes for one sample in a record's value string, each character marking one slice of the
     * night as deep, light or awake.
     */
    public static final char KEY_DEEP = '0';
    public static final char KEY_LIGHT = '1';
    public static final char KEY_AWAKE = '2';
    private static final String URL_AD_MONTH = "https://shop.example/store/pages/sleep_app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        ButterKnife.inject(this);
        getSleepRecordList();
    }

    private void getSleepRecordList() {
        SleepApi.getSleepRecordList(mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                SleepResponse sleepResponse = FastJsonUtils.fromJson(object, SleepResponse.class);
                if (sleepResponse != null) {
                    // A non-200 code shows the server message, or a fixed fallback text when it is
                    // empty, and adds no data.
                    if (sleepResponse.code == 200) {
                        List<SleepRecord> sleepRecords = SleepRecord.parseList(sleepResponse.data);
                        // newSize is set before initData because initData's delayed task reads it;
                        // mPage advances only on a non-empty page.
                        if (!DataUtils.isEmpty(sleepRecords)) {

                            newSize = sleepRecords.size();
                            mPage++;

                            initData(sleepRecords);
                        } else {
                            hasMore = false;
                        }

                    } else {
                        BHToastUtil.show(TextUtils.isEmpty(sleepResponse.message) ? "网络异常，请稍后重试" : sleepResponse.message);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity != null) {
                    if (!DataUtils.isEmpty(columnDataList)) {
                        viewSleepNone.setVisibility(View.GONE);
                        contentSleep.setVisibility(View.VISIBLE);
                    } else {
                        viewSleepNone.setVisibility(View.VISIBLE);
                        contentSleep.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Record count of the most recently loaded page, used by initData's delayed task to pick the
     * column to scroll to and show.
     */
    private int newSize = 1;

    private void initData(List<SleepRecord> sleepRecords) {
        String allHour, allMinute, start, end, awakeHour, awakeMinute, lightHour,
                lightMinute, deepHour, deepMinute, date;
        // ten hours in seconds
        float allSecond = 36000;
        for (SleepRecord record : sleepRecords) {
            allHour = DateFormatUtils.computerHours(record.start_on, record.end_on) + "";
            allMinute = DateFormatUtils.computerMinutes(record.start_on, record.end_on) + "";
            start = DateFormatUtils.dateTimeString2String(record.start_on, "HH:mm");
            end = DateFormatUtils.dateTimeString2String(record.end_on, "HH:mm");

            long awake;
            long light;
            long deep;
            long all = DateFormatUtils.computerTwoDaySecond(record.start_on, record.end_on);
            float awake_all = 0, light_all = 0, deep_all = 0;
            // Each character is one equal sample; characters other than the three keys still count
            // in size and so end up in the deep share below.
            String value = record.value;
            int size = value.length();
            for (int i = 0; i < size; i++) {
                char temp = value.charAt(i);
                switch (temp) {
                    case KEY_AWAKE:
                        awake_all = awake_all + 1;
                        break;
                    case KEY_DEEP:
                        deep_all = deep_all + 1;
                        break;
                    case KEY_LIGHT:
                        light_all = light_all + 1;
                        break;
                }
            }

            // Ratio of the night to ten hours, capped at 0.95: 28800 s (8 h) gives 0.8, while
            // 36000 s or more gives 0.95.
            float allSeconds = all / allSecond;
            if (allSeconds >= 1) {
                allSeconds = 0.95f;
            }

            // Shares come from sample counts: value "0012" has size 4, so awake 1/4 and light 1/4
            // leave deep 0.5, and with ratio 0.8 deepDete is 0.4.
            float awakeAll = awake_all / size;
            float lightAll = light_all / size;
            float deepAll = 1 - awakeAll - lightAll;
            float deepDete = deepAll * allSeconds;

            // deep is the remainder rather than rounded on its own, so the three durations always
            // sum to all: 28800 with shares 0.25/0.25 gives 7200, 7200 and 14400 s.
            awake = Math.round(awakeAll * all);
            light = Math.round(lightAll * all);
            deep = all - awake - light;

            awakeHour = computerHours(awake);
            awakeMinute = computerMinutes(awake);
            lightHour = computerHours(light);
            lightMinute = computerMinutes(light);
            deepHour = computerHours(deep);
            deepMinute = computerMinutes(deep);
            // Reformats start to an unpadded month/day label, such as "3/7".
            date = DateFormatUtils.date2string(DateFormatUtils.string2date(record.start_on, "yyyy-MM-dd HH:mm"), "M/d");
            ColumnData data = new ColumnData(date, start, end, allHour, allMinute, awakeHour, awakeMinute, lightHour, lightMinute, deepHour, deepMinute, allSeconds, deepDete);
            columnDataList.add(data);
        }
        // The layout is rebuilt from the full list on every page, 280 dp tall in pixels.
        columnLayout.setupChild(columnDataList, ViewUtils.dip2px(this, 280));

        // After 500 ms, with a first page of 7 records, this scrolls to column 6 and shows list
        // entry size-7, which is entry 0 on that first load.
        columnLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                columnLayout.scrollToColumn(newSize - 1);
                columnLayout.refreshView(newSize - 1);
                initSleepView(columnDataList.get(columnDataList.size() - newSize));
            }
        }, 500);

        columnLayout.setOnColumnChangeListener(new ColumnLayout.OnColumnChangeListener() {
            @Override
            public void onColumnChanged(int position) {
                // Loads the next page only when the previous request brought records (mPage >
                // mCurrentPage) and hasMore holds; mCurrentPage is set first so repeated scrolls
                // to the end send no duplicate request.
                if (position == columnDataList.size() - 1 && mPage > mCurrentPage) {
                    if (hasMore) {
                        mCurrentPage = mPage;
                        getSleepRecordList();
                    }
                }

                initSleepView(columnDataList.get(position));
            }
        });
    }

    @OnClick(R.id.btn_sleeep)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sleeep:
                if (AppUtils.isAppInstalled(activity, "com.veldatia.sleep")) {
                    // Any exception while launching the companion app falls back to the same web
                    // page shown when it is not installed.
                    try {
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.veldatia.sleep"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        BrowserActivity.comeOnBaby(activity, "梦画", URL_AD_MONTH);
                    }
                } else {
                    BrowserActivity.comeOnBaby(activity, "梦画", URL_AD_MONTH);
                }
                break;
        }
    }

    /**
     * Null data leaves every text unchanged; otherwise all ten detail texts are overwritten.
     */
    private void initSleepView(ColumnData data) {
        if (data != null) {
            Helper.showLog(data.toString());
            tvAllHour.setText(data.allHour);
            tvAllMinute.setText(data.allMinute);
            tvAwakeHour.setText(data.awakeHour);
            tvAwakeMinute.setText(data.awakeMinute);
            tvLightHour.setText(data.lightHour);
            tvLightMinute.setText(data.lightMinute);
            tvDeepHour.setText(data.deepHour);
            tvDeepMinute.setText(data.deepMinute);
            tvInSleep.setText(data.start);
            tvOutSleep.setText(data.end);
        }
    }

    public String computerHours(long second) {
        int hours = 0;
        try {
            // Whole hours by integer division, dropping the remainder: 5400 s gives "1".
            hours = (int) (second / 60 / 60);
            return String.valueOf(hours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(hours);
    }

    public String computerMinutes(long second) {
        int minutes = 0;
        try {
            // The cast applies to second/60 before the modulo, giving minutes past the hour: 5400
            // s is 90 minutes, so "30".
            minutes = (int) (second / 60) % 60;
            return String.valueOf(minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(minutes);
    }

}
