package com.veldatia.one.app.tools.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.veldatia.core.app.LazyInitFragment;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.sleep.RecentlySleepRecord;
import com.veldatia.one.ui.BrowserActivity;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.SleepRecordDetailUtils;
import com.veldatia.one.widgets.SleepRecordChartView;
import com.veldatia.one.widgets.SleepRecordProgressView;
import com.belnofen.common_library.utils.ViewUtils;

import org.json.JSONObject;

/**
 * Shows the most recent sleep record, or an empty state with a link to the sleep app when there is
 * none. Exactly one of the two layouts is inflated into the single ViewStub.
 */
public class SleepRecordDetailFragment extends LazyInitFragment implements View.OnClickListener, Toolbar
        .OnMenuItemClickListener {
    private static final String URL_AD_MONTH = "https://shop.example/store/pages/sleep_app";
    @BindView(R.id.toolbar_detail)
    Toolbar       toolbar;
    @BindView(R.id.appbar_detail)
    AppBarLayout  appbar;
    @BindView(R.id.viewStub)
    ViewStub      viewStub;
    private LinearLayout llContent;

    public static SleepRecordDetailFragment newInstance() {
        return new SleepRecordDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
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
        // Top padding of the status-bar height keeps the toolbar clear of the status bar.
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_label));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment may already be detached, in which case there is no activity to
                // close.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A rapid second tap is ignored and reported as not handled.
        if (ViewUtils.isFastDoubleClick()) {
            return false;
        }
        if (item.getItemId() == R.id.action_share) {
            // Sharing runs only when this call returns true. The share item counts as handled
            // either way.
            if (PermissionUtils.requestPhotoPickerPermission((AppCompatActivity) getActivity())) {
                share();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void share() {
        // llContent is set only after a layout is inflated, so sharing before the data arrives
        // does nothing.
        if (getActivity() == null || llContent == null) {
            return;
        }
        new ShareWrapper(getActivity(), "我的睡眠", "一天的好开始，往往来自一夜好觉。", R.color.sleep_record_bg,
                R.color.white).execute(llContent);
    }

    private void loadSleepData(View view) {
        showLoading();
        // The "firefly" argument is passed through as is.
        RecordApi.getRecentlySleepRecord("firefly", getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null response or an empty "segment" counts as "no record" and shows the empty
                // layout.
                if (object == null || TextUtils.isEmpty(object.optString("segment"))) {
                    initEmptyView(view);
                } else {
                    RecentlySleepRecord recentlySleepRecord = FastJsonUtils.fromJson(object, RecentlySleepRecord.class);
                    initNormalView(view, recentlySleepRecord);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is hidden here rather than in ok().
                dismissLoading();
            }
        });
    }

    private void initNormalView(View view, RecentlySleepRecord recentlySleepRecord) {
        if (getActivity() == null || view == null) {
            return;
        }
        if (recentlySleepRecord == null) {
            return;
        }
        // A ViewStub can be inflated only once, so this and initEmptyView must never both run for
        // the same view.
        viewStub.setLayoutResource(R.layout.layout_sleep_record_detail_normal);
        viewStub.inflate();
        llContent = view.findViewById(R.id.ll_content);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_duration = view.findViewById(R.id.tv_duration);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_awake_title = view.findViewById(R.id.tv_awake_title);
        TextView tv_light_title = view.findViewById(R.id.tv_light_title);
        TextView tv_deep_title = view.findViewById(R.id.tv_deep_title);
        TextView tv_awake_duration = view.findViewById(R.id.tv_awake_duration);
        TextView tv_light_duration = view.findViewById(R.id.tv_light_duration);
        TextView tv_deep_duration = view.findViewById(R.id.tv_deep_duration);
        SleepRecordProgressView progressView = view.findViewById(R.id.progress);
        SleepRecordChartView chartView = view.findViewById(R.id.sleep_record_chart);
        tv_date.setText(SleepRecordDetailUtils.getSleepDate(recentlySleepRecord.start_on, recentlySleepRecord.end_on));
        tv_duration.setText(setFontStyle(SleepRecordDetailUtils.getSleepDuration(recentlySleepRecord.start_on,
                recentlySleepRecord.end_on), -1, 30));
        tv_time.setText(SleepRecordDetailUtils.getSleepTime(recentlySleepRecord.start_on, recentlySleepRecord.end_on));
        chartView.setValue(recentlySleepRecord);
        // These are fractions of total_duration. The progress bar and percentage labels are built
        // from them.
        float sober_duration = (float) recentlySleepRecord.sober_duration / (float) recentlySleepRecord.total_duration;
        float shallow_duration = (float) recentlySleepRecord.shallow_duration / (float) recentlySleepRecord
                .total_duration;
        float deep_duration = (float) recentlySleepRecord.deep_duration / (float) recentlySleepRecord.total_duration;
        progressView.setProgress(sober_duration, shallow_duration, deep_duration);
        tv_awake_title.setText(getString(R.string.sleep_awake_radio,
                (int) (((double) (sober_duration * 100)) + 0.5)));
        tv_light_title.setText(getString(R.string.sleep_light_radio,
                (int) (((double) (shallow_duration * 100)) + 0.5)));
        // Deep is 100 minus the other two rounded values, so the three labels always sum to 100.
        // Example: 0.123 and 0.456 become 12 and 46, leaving 42.
        tv_deep_title.setText(getString(R.string.sleep_deep_radio,
                100 - (int) (((double) (sober_duration * 100)) + 0.5) - (int) (((double) (shallow_duration * 100)) +
                        0.5)));
        // Durations are split into hours and minutes, e.g. 135 becomes 2 and 15.
        String aw = getString(R.string.sleep_date,
                recentlySleepRecord.sober_duration / 60,
                recentlySleepRecord.sober_duration % 60);
        String light = getString(R.string.sleep_date,
                recentlySleepRecord.shallow_duration / 60,
                recentlySleepRecord.shallow_duration % 60);
        // The deep figure comes from the start-to-end span minus awake and light, not from
        // deep_duration. Example: 480 − 30 − 250 = 200, shown as 3 and 20.
        int d = SleepRecordDetailUtils.getTotalSleepDuration(recentlySleepRecord.start_on,
                recentlySleepRecord.end_on) - recentlySleepRecord.sober_duration - recentlySleepRecord
                .shallow_duration;
        String dp = getString(R.string.sleep_date,
                d / 60,
                d % 60);
        tv_awake_duration.setText(setFontStyle(aw, getResources().getColor(R.color.dark_gray), 24));
        tv_light_duration.setText(setFontStyle(light, getResources().getColor(R.color.dark_gray), 24));
        tv_deep_duration.setText(setFontStyle(dp, getResources().getColor(R.color.dark_gray), 24));
    }

    private void initEmptyView(View view) {
        if (view == null) {
            return;
        }
        viewStub.setLayoutResource(R.layout.layout_sleep_record_detail_empty);
        viewStub.inflate();
        llContent = view.findViewById(R.id.ll_content);
        Button bt_detail = view.findViewById(R.id.bt_detail);
        bt_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_detail) {
            //跳转sleep app
            jumpSleepApp();
        }
    }

    private void jumpSleepApp() {
        if (getActivity() == null) {
            return;
        }
        String sleepPackageName = "com.veldatia.sleep";
        if (AppUtils.isAppInstalled(getActivity(), sleepPackageName)) {
            try {
                // If the launch intent cannot be started, the store page opens as a fallback.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(sleepPackageName);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                BrowserActivity.comeOnBaby(getActivity(), "梦画", URL_AD_MONTH);
            }
        } else {
            BrowserActivity.comeOnBaby(getActivity(), "梦画", URL_AD_MONTH);
        }
    }

    /**
     * Precondition: number must contain "小时" followed later by "分". If either is missing, indexOf
     * gives −1 and setSpan throws. Only the digits before each unit get the size (in dp) and
     * colour.
     */
    private CharSequence setFontStyle(String number, int color, int size) {
        String hour = "小时";
        int hourIndex = number.indexOf(hour);
        String minute = "分";
        int minuteIndex = number.indexOf(minute);
        SpannableString spannableString = new SpannableString(number);
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), size)), 0,
                hourIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), size)),
                hourIndex + hour.length(), minuteIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, hourIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), hourIndex + hour.length(), minuteIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
