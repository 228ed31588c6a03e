/*
 * Shows one month of weight records on a calendar, marks each day that has a record, and fills a
 * bottom panel with the selected day's record. The month to load is kept in record_on. The
 * fragment's first visibility, any month change and several EventBus events call requestRecords,
 * which fetches that month and rebuilds mSchemeMap. The map is pushed into the CalendarView and
 * then read by updateBottomLayout for mSelectCalendar. Record dialogs opened from the panel or
 * buttons reload the same way through their change listener, and scale binding events switch which
 * record buttons are shown.
 */
package com.veldatia.one.app.tools.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.datalayer.httphelper.ResponseData;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.mine.BaseRecord;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.fragment.ScaleRecordFragment;
import com.veldatia.one.ui.fragment.WeightRecordFragment;
import com.veldatia.one.utils.WeightRecordHelperV2;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.base.calendar.CalendarUtils;
import com.veldatia.one.event.RefreshScaleEvent;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends LazyInitFragment, so the first network load waits for onFragmentFirstVisible rather than
 * running in onCreateView.
 */
public class WeightCalendarFragment extends LazyInitFragment {
    @BindView(2131300483)
    TextView tvPreviousDate;
    @BindView(2131300344)
    TextView tvNextDate;
    @BindView(com.veldatia.core.R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.bt_today)
    SuperButton bt_today;
    @BindView(2131296570)
    SuperButton btnRecord;
    @BindView(R.id.btn_scale_record)
    SuperButton btnScaleRecord;
    @BindView(R.id.btn_change_weight)
    SuperButton btn_change_weight;
    @BindView(R.id.layout_root)
    public LinearLayout rootView;
    @BindView(2131296638)
    public CalendarView mCalendarView;
    @BindView(R.id.ll_select_weight_info)
    LinearLayout ll_select_weight_info;
    @BindView(R.id.tv_select_weight)
    TextView tv_select_weight;
    @BindView(R.id.tv_weight_more)
    TextView tv_weight_more;
    @BindView(R.id.tv_select_fat)
    TextView tv_select_fat;
    @BindView(R.id.tv_scale_weight_unit)
    TextView tv_scale_weight_unit;
    @BindView(R.id.tv_scale_fat_unit)
    TextView tv_scale_fat_unit;
    @BindView(R.id.tv_fat_title)
    TextView tv_fat_title;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_weight_photo)
    TextView tv_weight_photo;

    /**
     * Holds the loaded month's records in the reverse of the response order; it is cleared and
     * refilled on each successful load.
     */
    List<BaseRecord> mRecords = new ArrayList<>();
    /**
     * Stays true until the first successful load, which then selects today and scrolls the
     * calendar to it exactly once.
     */
    boolean isJumpCurrent = true;
    /**
     * Keyed by Calendar.toString() of a day built in getSchemeCalendar; updateBottomLayout looks
     * up mSelectCalendar.toString(), so a selection finds a record only when the two strings
     * match. Two records on the same day share a key, so the later one in response order replaces
     * the earlier one.
     */
    Map<String, Calendar> mSchemeMap = new HashMap<>();
    /**
     * Set by the select listener or by the first load; updateBottomLayout and the month-change
     * callback read it without a null check, so it must be set before either runs.
     */
    Calendar mSelectCalendar;
    /**
     * Month being shown, as four-digit year plus two-digit month; it is the query argument of
     * getWeightsList and the base for the previous and next labels.
     */
    String record_on;
    /**
     * Last dialog opened for adding or editing a record; onActivityResult forwards results to it.
     */
    private BaseDialogFragmentV2 recordFragment;
    private WeightRecordHelperV2 mHelper;
    /**
     * Subscription to the photo picker dialog; it is released after the first non-empty result.
     */
    private Disposable disposable;

    public static WeightCalendarFragment getInstance() {
        return new WeightCalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_calendar, container, false);
        // Views must be bound before initDate, initListener and changeScaleBindStatus, because all
        // three touch bound views at once.
        ButterKnife.bind(this, view);
        // Registration is undone in onDestroyView; the onEventMainThread handlers below receive
        // events only between these two points.
        EventBus.getDefault().register(this);
        initDate();
        initListener();
        changeScaleBindStatus();
        // May click btnRecord immediately, so the listeners and the calendar must already be set
        // up; that click path does not use mHelper, which is created only on the next line.
        openWeightRecordDialog();
        mHelper = new WeightRecordHelperV2(getContext());
        return view;
    }

    private void openWeightRecordDialog() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Casts the host to WeightRecordActivity without checking, so this fragment only works
            // inside that activity.
            if (((WeightRecordActivity) activity).openRecordPop) {
                // btnRecord is bound with the same id that onClick handles, so this opens the
                // new-record dialog for the selected day.
                btnRecord.performClick();
            }
        }
    }

    private void initDate() {
        // Formats the current month as "yyyyMM" and then parses it back, so the label shows the
        // same month that the first load requests.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
        txt_date.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
    }

    private void initListener() {
        if (mCalendarView == null) {
            return;
        }
        mCalendarView.clearSingleSelect();
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mSelectCalendar = calendar;
                updateBottomLayout();
                // Year, month and day are compared with today.
                if (mCalendarView.getSelectedCalendar().getYear() == mCalendarView.getCurYear() && mCalendarView.getSelectedCalendar().getMonth() == mCalendarView.getCurMonth() && (mCalendarView.getSelectedCalendar().getDay() == mCalendarView.getCurDay())) {
                    selectDay(false);
                } else {
                    selectDay(true);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            // Pads the month to two digits so record_on keeps the "yyyyMM" form; for example,
            // month 7 gives year + "07" and month 11 gives year + "11".
            if (month < 10) {
                record_on = year + "0" + month;
            } else {
                record_on = "" + year + month;
            }
            txt_date.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
            // After reload, the panel is refreshed only if the selected day lies in the newly
            // shown month; otherwise the record, info and change views are hidden, since that
            // day's data is no longer in mSchemeMap.
            requestRecords(o -> {
                if (year == mSelectCalendar.getYear() && month == mSelectCalendar.getMonth()) {
                    updateBottomLayout();
                } else {
                    btn_change_weight.setVisibility(View.GONE);
                    ll_select_weight_info.setVisibility(View.GONE);
                    btnRecord.setVisibility(View.GONE);
                }
            });
            // When the shown month is the current one, only the day is compared with today; in any
            // other month the today button is enabled.
            if (year == mCalendarView.getCurYear() && month == mCalendarView.getCurMonth()) {
                if (mCalendarView.getSelectedCalendar().getDay() != mCalendarView.getCurDay()) {
                    selectDay(true);
                } else {
                    selectDay(false);
                }
            } else {
                selectDay(true);
            }
        });
        mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Blocks any day whose timestamp is later than the current moment (negative diff),
                // so future days cannot be selected.
                long time = calendar.getTimeInMillis();
                long diff = new Date().getTime() - time;
                return diff < 0;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                // Toasts only when the user taps the blocked day, not when the block comes from
                // code.
                if (!isClick) {
                    return;
                }
                BHToastUtil.show(R.string.cannot_update_after_today);
            }
        });
        // Starts a scale scan through a listener that ignores repeated quick taps; 100 is passed
        // to startScan as is.
        VIewExKt.setOnAvoidMultipleClickListener(btnScaleRecord, (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) view -> ScaleBindingHelper.startScan(getActivity(), 100));
    }

    private void requestRecordsAndRefreshLayout() {
        // Reload used by events, first visibility and dialog change listeners; it always refreshes
        // the panel for mSelectCalendar after a successful load.
        requestRecords(o -> updateBottomLayout());
    }

    private void requestRecords(ResponseData data) {
        // getYM shifts record_on by minus one and plus one month, and the result is reformatted
        // through "yyyyMM" into the display pattern for the side labels.
        tvPreviousDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM"), "yyyyMM"), "yyyy年M月"));
        tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM"), "yyyyMM"), "yyyy年M月"));
        // Paired with dismissLoading in onFinish, which runs whether the request succeeds or
        // fails.
        showLoading();
        RecordApi.getWeightsList(record_on, getActivity(), "", "", new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // Both collections are cleared only on success; on failure the old month's marks
                // and records stay.
                mRecords.clear();
                mSchemeMap.clear();
                List<WeightRecord> weightRecords = FastJsonUtils.parseList(jsonObject.
                        optString("records"), WeightRecord.class);
                if (!ListUtil.isEmpty(weightRecords)) {
                    mRecords.addAll(weightRecords);
                    Collections.reverse(mRecords);
                    for (WeightRecord record : weightRecords) {
                        // Each record_on is parsed as "yyyy-MM-dd", and its year, month and day
                        // become the calendar key.
                        int year = DateHelper.getYear(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        int month = DateHelper.getMonth(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        int day = DateHelper.getDay(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        Calendar calendar = getSchemeCalendar(year, month, day, record);
                        mSchemeMap.put(calendar.toString(), calendar);
                    }
                }
                // Pushes the rebuilt map even when it is empty, which clears the marks left from
                // the previous month.
                if (!TextUtils.isEmpty(record_on) && mCalendarView != null) {
                    mCalendarView.setSchemeDate(mSchemeMap);
                }
                if (null != mCalendarView && isJumpCurrent) {
                    isJumpCurrent = false;
                    // Today is selected in code before the panel callback runs, so
                    // updateBottomLayout has a day to look up on the first load.
                    mSelectCalendar = CalendarUtils.INSTANCE.getCalendar(mCalendarView.getCurYear(),
                            mCalendarView.getCurMonth(), mCalendarView.getCurDay());
                    // The scroll to today is posted to the view 200 ms later, not run in line.
                    mCalendarView.postDelayed(() -> {
                        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
                    }, 200);
                }
                if (data != null) {
                    // Passes the parsed list, which may be empty; the callback never runs on
                    // failure, so the panel keeps its old state then.
                    data.onResponse(weightRecords);
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void updateBottomLayout() {
        // A day without a key, or with an empty scheme list, gets the add-record button; otherwise
        // the first scheme's object drives the panel.
        Calendar calendar = mSchemeMap.get(mSelectCalendar.toString());
        List<Calendar.Scheme> schemes;
        if (calendar != null) {
            schemes = calendar.getSchemes();
        } else {
            schemes = new ArrayList<>();
        }
        if (ListUtil.isEmpty(schemes)) {
            btnRecord.setVisibility(View.VISIBLE);
            ll_select_weight_info.setVisibility(View.GONE);
            btn_change_weight.setVisibility(View.GONE);
        } else {
            Calendar.Scheme scheme = schemes.get(0);
            Object obj = scheme.getObj();
            // Only WeightRecord objects are shown; any other object leaves the panel unchanged.
            if (obj instanceof WeightRecord) {
                WeightRecord record = (WeightRecord) obj;
                // The weight is converted by WeightUnitManager to the current unit, so
                // WeightUnitChangeEvent reloads to refresh both the value and its label.
                tv_scale_weight_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
                btnRecord.setVisibility(View.GONE);
                ll_select_weight_info.setVisibility(View.VISIBLE);
                btn_change_weight.setVisibility(View.VISIBLE);
                iv_camera.setImageResource(hasPhoto(record) ? R.drawable.ic_photo_dark : R.drawable.ic_camera_dark);
                tv_weight_photo.setText(hasPhoto(record) ? "查看照片" : "记录改变");
                // Body fat is shown only if it parses to a value above zero; INVISIBLE rather than
                // GONE keeps the row's layout the same either way.
                if (NumberUtils.safeParseFloat(record.bodyfat) > 0) {
                    tv_select_fat.setVisibility(View.VISIBLE);
                    tv_fat_title.setVisibility(View.VISIBLE);
                    tv_scale_fat_unit.setVisibility(View.VISIBLE);
                    tv_select_fat.setText(record.bodyfat);
                } else {
                    tv_select_fat.setVisibility(View.INVISIBLE);
                    tv_fat_title.setVisibility(View.INVISIBLE);
                    tv_scale_fat_unit.setVisibility(View.INVISIBLE);
                }
                // Click listeners are set again on every refresh, so they always capture the
                // record now shown. Manual records have no extra detail view: tapping the info row
                // only reports the click.
                if (record.isByHand()) {
                    tv_select_weight.setText(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(), NumberUtils.safeParseFloat(record.weight))));
                    tv_weight_more.setVisibility(View.GONE);
                    ll_select_weight_info.setOnClickListener(v -> {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    btn_change_weight.setOnClickListener(v -> {
                        // Passes the day of the keyed calendar, or the current date if the key was
                        // missing, as the dialog's record date.
                        recordFragment = WeightRecordFragment.newInstance(record, DateFormatUtils.date2string(calendar != null ? new Date(calendar.getTimeInMillis()) : new Date(), "yyyy-MM-dd"));
                        recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");
                        recordFragment.setChangeListener(() -> requestRecordsAndRefreshLayout());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    iv_camera.setOnClickListener(v -> {
                        boolean hasPhoto = hasPhoto(record);
                        if (hasPhoto) {
                            mHelper.goLargeImage(getActivity(), record);
                        } else {
                            // On the first non-empty pick, sends the first photo with type
                            // "record", the record date and the weight rounded to one decimal,
                            // then disposes; an empty emission keeps the subscription open.
                            disposable = mHelper.showTakePhotoDialog().subscribe(strings -> {
                                if (strings != null && strings.size() > 0) {
                                    String photo = ListUtil.isEmpty(strings) ? "" : strings.get(0);
                                    mHelper.sendRequest("record", NumberUtils.formatFloatWithOneDouble(NumberUtils.safeParseFloat(record.weight)), record.record_on, photo, "", "");
                                    SubscriptionHelper.unsubscribe(disposable);
                                }
                            });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    tv_select_weight.setText(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(), NumberUtils.safeParseFloat(record.weight))));
                    tv_weight_more.setVisibility(View.VISIBLE);
                    ll_select_weight_info.setOnClickListener(v -> {
                        // Dismisses a scale dialog that is still attached before opening a new one
                        // in the activity's fragment manager, so two do not stack.
                        if (recordFragment != null && recordFragment.isAdded()) {
                            recordFragment.dismissAllowingStateLoss();
                        }
                        recordFragment = ScaleRecordFragment.newInstance(record, record.record_on, false);
                        recordFragment.show(getActivity(), getActivity().getSupportFragmentManager(), "scale_record");
                        recordFragment.setChangeListener(() -> requestRecordsAndRefreshLayout());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    btn_change_weight.setOnClickListener(v -> {
                        recordFragment = WeightRecordFragment.newInstance(record, DateFormatUtils.date2string(calendar != null ? new Date(calendar.getTimeInMillis()) : new Date(), "yyyy-MM-dd"));
                        recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");
                        recordFragment.setChangeListener(() -> requestRecordsAndRefreshLayout());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    iv_camera.setOnClickListener(v -> {
                        boolean hasPhoto = hasPhoto(record);
                        if (hasPhoto) {
                            mHelper.goLargeImage(getActivity(), record);
                        } else {
                            disposable = mHelper.showTakePhotoDialog().subscribe(strings -> {
                                if (strings == null || strings.size() <= 0) {
                                    return;
                                }
                                String photo = ListUtil.isEmpty(strings) ? "" : strings.get(0);
                                // Scale records are sent whole with type "scale" instead of a
                                // rebuilt weight and date.
                                mHelper.sendRequest("scale", record, photo, "", "");
                                SubscriptionHelper.unsubscribe(disposable);
                            });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        }
    }

    /**
     * Builds a day that carries exactly one scheme holding the record; updateBottomLayout reads it
     * back through schemes.get(0).getObj().
     */
    final Calendar getSchemeCalendar(int year, int month, int day, WeightRecord record) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar.Scheme scheme = new Calendar.Scheme();
        scheme.setObj(record);
        calendar.addScheme(scheme);
        return calendar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles four ids: next month, previous month, the btnRecord id and the today button; every
     * click is reported to the tracking helper after the switch.
     */
    @OnClick({2131298956, 2131298984, 2131296570, 2131296465})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131298984:
                if (null != mCalendarView) {
                    mCalendarView.scrollToNext(true);
                }
                break;
            case 2131298956:
                if (null != mCalendarView) {
                    mCalendarView.scrollToPre(true);
                }
                break;
            case 2131296570:
                // Opens an empty record dialog (null record) dated to the calendar's selected day;
                // unlike the other cases, this one does not check mCalendarView for null.
                recordFragment = WeightRecordFragment.newInstance(null, DateFormatUtils.date2string(new Date(mCalendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd"));
                recordFragment.show(getActivity(), getChildFragmentManager(), "weight_record");
                recordFragment.setChangeListener(() -> requestRecordsAndRefreshLayout());
                break;
            case R.id.bt_today:
                if (null != mCalendarView) {
                    mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the last opened dialog.
        if (null != recordFragment) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each of these events reloads the current month and refreshes the panel.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        requestRecordsAndRefreshLayout();
    }

    public void onEventMainThread(RefreshWeightPhotoEvent event) {
        requestRecordsAndRefreshLayout();
    }

    public void onEventMainThread(LatestWeightEvent event) {
        requestRecordsAndRefreshLayout();
    }

    public void onEventMainThread(WeightUnitChangeEvent event) {
        requestRecordsAndRefreshLayout();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    protected void onFragmentFirstVisible() {
        requestRecordsAndRefreshLayout();
    }

    /**
     * Device and scale events only re-check binding; they do not reload records.
     */
    public void onEventMainThread(QNBleDevice event) {
        changeScaleBindStatus();
    }

    public void onEventMainThread(RefreshScaleEvent event) {
        changeScaleBindStatus();
    }

    public void changeScaleBindStatus() {
        // When a scale is bound, the scale button is shown and btnRecord gets its manual-entry
        // label; otherwise the scale button is hidden and the default label is used.
        if (ScaleBindingHelper.isBindScale()) {
            btnScaleRecord.setVisibility(View.VISIBLE);
            btnRecord.setText("手动记录");
        } else {
            btnScaleRecord.setVisibility(View.GONE);
            btnRecord.setText("记录体重");
        }
    }

    public void selectDay(Boolean enable) {
        // Returns early when the fragment is detached, because the color lookups need a context.
        if (getContext() == null) {
            return;
        }
        // Enabled uses the main color for both text and stroke, disabled uses the grey for both;
        // setUseShape applies the new stroke.
        bt_today.setEnabled(enable);
        bt_today.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.main_color : R.color
                .common_color_DFE0E5));
        bt_today.setShapeStrokeColor(ContextCompat.getColor(getContext(), !enable ? R.color.common_color_DFE0E5 : R.color.main_color));
        bt_today.setUseShape();
    }

    private boolean hasPhoto(WeightRecord record) {
        // True only for a non-null record with a non-null, non-empty photo list; this choice
        // decides between viewing photos and taking one.
        if (record != null && record.photos != null && record.photos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
