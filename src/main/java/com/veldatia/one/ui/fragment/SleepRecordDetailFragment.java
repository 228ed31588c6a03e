/*
 * Shows the user's most recent sleep record. Once the view exists it sets up the toolbar and
 * requests the record through RecordApi. The response decides which of two layouts is inflated
 * into a single ViewStub: a detailed view when the response carries a non-empty "segment",
 * otherwise an empty view whose button launches an app by package name or opens a web page. The
 * share menu item hands whichever content container was inflated to ShareWrapper, so sharing has
 * no effect until the response has been handled. setFontStyle enlarges and colours the numbers in
 * hour/minute strings.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.sleep.RecentlySleepRecord;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.SleepRecordDetailUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.SleepRecordChartView;
import com.veldatia.one.widgets.SleepRecordProgressView;

import org.json.JSONObject;
import com.veldatia.core.app.LazyInitFragment;

/**
 * Serves as its own listener for the toolbar menu and for the empty layout's button.
 */
public class SleepRecordDetailFragment extends LazyInitFragment implements
        View.OnClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Web page opened from the empty layout when the app cannot be launched.
     */
    private static final String URL_AD_MONTH = "https://shop.example/store/pages/sleep_app";

    @BindView(R.id.toolbar_detail)
    Toolbar toolbar;
    @BindView(R.id.appbar_detail)
    AppBarLayout appbar;
    @BindView(R.id.viewStub)
    ViewStub viewStub;

    /**
     * Root of the inflated stub layout, in either variant; it stays null until the request
     * returns, and share() relies on that.
     */
    private LinearLayout llContent;
    private TextView tvDate;
    private TextView tvDuration;
    private TextView tvTime;
    private TextView tvAwakeTitle;
    private TextView tvLightTitle;
    private TextView tvDeepTitle;
    private TextView tvAwakeDuration;
    private TextView tvLightDuration;
    private TextView tvDeepDuration;
    private SleepRecordProgressView progress;
    private SleepRecordChartView sleepRecordChart;

    /**
     * Holds the most recent share task; each share replaces it.
     */
    private ShareWrapper shareTask;

    public static SleepRecordDetailFragment newInstance() {
        return new SleepRecordDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        loadSleepData(view);
    }

    private void initToolbar() {
        // Pushes the toolbar contents down by the status bar height.
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_label));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Rapid repeat taps are dropped, so one share is not started twice.
        if (ViewUtils.isFastDoubleClick()) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void share() {
        // Before the data arrives there is no content to render, so sharing is skipped.
        if (getActivity() == null || llContent == null) {
            return;
        }
        shareTask = new ShareWrapper(getActivity(), "我的睡眠",
                "一天的好开始，往往来自一夜好觉。", R.color.sleep_record_bg, R.color.white);
        shareTask.execute(llContent);
    }

    private void loadSleepData(final View view) {
        // Paired with dismissLoading in onFinish below.
        showLoading();
        RecordApi.getRecentlySleepRecord("firefly", getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null response or a missing or empty "segment" counts as no record and shows
                // the empty layout.
                if (object != null && !TextUtils.isEmpty(object.optString("segment"))) {
                    RecentlySleepRecord sleepRecord = FastJsonUtils.fromJson(object, RecentlySleepRecord.class);
                    initNormalView(view, sleepRecord);
                } else {
                    initEmptyView(view);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void initNormalView(final View view, final RecentlySleepRecord sleepRecord) {
        // The response may arrive after the fragment has lost its activity, and the UI is then
        // left untouched.
        if (getActivity() == null || view == null || sleepRecord == null) {
            return;
        }

        // A ViewStub can be inflated only once, so only one of the two layouts can ever be shown
        // per view.
        viewStub.setLayoutResource(R.layout.layout_sleep_record_detail_normal);
        viewStub.inflate();

        // The stub is replaced in place, so the fragment's root view can find the inflated
        // children.
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        // This id is resolved from the core library's R class, unlike the others.
        tvDuration = (TextView) view.findViewById(com.veldatia.core.R.id.tv_duration);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvAwakeTitle = (TextView) view.findViewById(R.id.tv_awake_title);
        tvLightTitle = (TextView) view.findViewById(R.id.tv_light_title);
        tvDeepTitle = (TextView) view.findViewById(R.id.tv_deep_title);
        tvAwakeDuration = (TextView) view.findViewById(R.id.tv_awake_duration);
        tvLightDuration = (TextView) view.findViewById(R.id.tv_light_duration);
        tvDeepDuration = (TextView) view.findViewById(R.id.tv_deep_duration);
        progress = (SleepRecordProgressView) view.findViewById(R.id.progress);
        sleepRecordChart = (SleepRecordChartView) view.findViewById(R.id.sleep_record_chart);

        tvDate.setText(SleepRecordDetailUtils.getSleepDate(sleepRecord.start_on, sleepRecord.end_on));
        // A colour of -1 is opaque white as an ARGB int; the numbers are drawn at 30dp.
        tvDuration.setText(setFontStyle(SleepRecordDetailUtils.getSleepDuration(sleepRecord.start_on, sleepRecord.end_on), -1, 30));
        tvTime.setText(SleepRecordDetailUtils.getSleepTime(sleepRecord.start_on, sleepRecord.end_on));

        sleepRecordChart.setValue(sleepRecord);

        // Each stage is taken as a fraction of total_duration. For example, awake 30, light 240
        // and total 420 give 0.071 and 0.571.
        float awakeRadio = (float) sleepRecord.sober_duration / sleepRecord.total_duration;
        float lightRadio = (float) sleepRecord.shallow_duration / sleepRecord.total_duration;
        float deepRadio = (float) sleepRecord.deep_duration / sleepRecord.total_duration;

        progress.setProgress(awakeRadio, lightRadio, deepRadio);

        // Adding 0.5 before truncating rounds to the nearest percent: 7.14 becomes 7 and 57.14
        // becomes 57.
        tvAwakeTitle.setText(getString(R.string.sleep_awake_radio, (int) (awakeRadio * 100 + 0.5)));
        tvLightTitle.setText(getString(R.string.sleep_light_radio, (int) (lightRadio * 100 + 0.5)));
        // Deep is the remainder, so the three labels always sum to 100: 100 - 7 - 57 = 36.
        tvDeepTitle.setText(getString(R.string.sleep_deep_radio,
                100 - (int) (awakeRadio * 100 + 0.5) - (int) (lightRadio * 100 + 0.5)));

        // Durations are split as minutes into hours and leftover minutes: 250 gives 4 and 10.
        String awakeDuration = getString(R.string.sleep_date, sleepRecord.sober_duration / 60, sleepRecord.sober_duration % 60);
        String lightDuration = getString(R.string.sleep_date, sleepRecord.shallow_duration / 60, sleepRecord.shallow_duration % 60);
        // Deep time is derived from the start/end span minus awake and light, not from
        // deep_duration. For example, a 420 span minus 30 and 240 leaves 150, shown as 2 and 30.
        int deep = SleepRecordDetailUtils.getTotalSleepDuration(sleepRecord.start_on, sleepRecord.end_on) - sleepRecord.sober_duration - sleepRecord.shallow_duration;
        String deepDuration = getString(R.string.sleep_date, deep / 60, deep % 60);
        tvAwakeDuration.setText(setFontStyle(awakeDuration, getResources().getColor(R.color.dark_gray), 24));
        tvLightDuration.setText(setFontStyle(lightDuration, getResources().getColor(R.color.dark_gray), 24));
        tvDeepDuration.setText(setFontStyle(deepDuration, getResources().getColor(R.color.dark_gray), 24));
    }

    /**
     * The empty layout needs only the content root and the button.
     */
    private void initEmptyView(View view) {
        if (view == null) {
            return;
        }
        viewStub.setLayoutResource(R.layout.layout_sleep_record_detail_empty);
        viewStub.inflate();

        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        Button btDetail = (Button) view.findViewById(R.id.bt_detail);
        // Clicks on the button are routed to onClick below.
        btDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_detail:
                jumpSleepApp();
                break;
        }
    }

    private void jumpSleepApp() {
        if (getActivity() != null) {
            // Installation is checked first. If launching still throws, the exception is caught
            // and the same web page opens instead.
            if (AppUtils.isAppInstalled(getActivity(), "com.veldatia.sleep")) {
                try {

                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.veldatia.sleep");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    BrowserActivity.comeOnBaby(getActivity(), "梦画", URL_AD_MONTH);
                }
            } else {
                BrowserActivity.comeOnBaby(getActivity(), "梦画", URL_AD_MONTH);
            }
        }
    }

    /**
     * Enlarges and colours the hour number before "小时" and the minute number between "小时" and "分",
     * leaving the markers at default style. The content must contain both markers in that order,
     * or the span bounds are invalid. For "7小时30分", hIndex is 1 and mIndex is 5, so the spans
     * cover [0,1) and [3,5). The +2 skips the two-character hour marker.
     */
    private CharSequence setFontStyle(String content, int color, int size) {
        int hIndex = content.indexOf("小时");
        int mIndex = content.indexOf("分");

        SpannableString spannableString = new SpannableString(content);
        // The size is converted from dp to pixels with the application context, so the call does
        // not depend on the fragment being attached.
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), size)), 0, hIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), size)), hIndex + 2, mIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //前景色
        spannableString.setSpan(new ForegroundColorSpan(color), 0, hIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), hIndex + 2, mIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
