/*
 * Shows one month of a parent's weight records on a calendar, together with the parent's latest
 * weight, and opens a record dialog for the chosen day or for today. record_on holds the month
 * shown. requestRecords fetches that month and rebuilds mSchemeMap, attaching each record to its
 * day. The button label, selectedRecord and onClick then look days up in that map by
 * Calendar.toString. Views are bound and the EventBus registered in onCreateView, while the first
 * fetch waits for onFragmentFirstVisible. The latest weight and the scale data come from the host
 * only when it is a ParentWeightRecordActivity.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.fragment.ParentWeightRecordFragment;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.model.ScaleUserModel;
import com.belnofen.common_library.model.family.ParentWeightRsp;
import com.belnofen.common_library.model.family.WeightData;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parent's weight calendar: the month's records marked on the calendar, the parent's latest
 * weight, and recording a weight for the selected day (by hand or with the scale).
 */
public class ParentWeightCalendarFragment extends LazyInitFragment {

    /**
     * Argument keys written by getInstance; onCreateView reads the user key and token back under
     * them.
     */
    private static final String ROLE_USER_KEY = "role_user_key";
    private static final String ROLE_TOKEN = "role_token";
    private static final String PARENT_ID = "parent_id";

    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.tv_previous_date)
    TextView tvPreviousDate;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.chart_calendar)
    CalendarView mCalendarView;
    @BindView(R.id.layout_root)
    public LinearLayout rootView;
    @BindView(R.id.btn_record)
    SuperButton btnRecord;
    @BindView(R.id.btn_scale_record)
    SuperButton btnScaleRecord;
    @BindView(R.id.sbt_record_weight)
    SuperButton sbtRecordWeight;
    @BindView(R.id.ll_weight_record)
    LinearLayout llWeigbhtRecord;
    @BindView(R.id.tv_last_weight_1)
    TextView tv_last_weight;
    @BindView(R.id.tv_weight_unit_1)
    TextView tv_weight_unit;
    @BindView(R.id.tv_weight_update_time)
    TextView tv_weight_update_time;
    @BindView(R.id.tv_weight_update_day)
    TextView tv_weight_update_day;

    private String roleUserKey;
    private String roleToken;
    /** The month shown, as yyyyMM. */
    private String record_on;
    /**
     * Days of the shown month that have a record, keyed by the toString of a day built by
     * getCalendar. Each successful fetch clears and refills it, so it never holds another month.
     */
    private final Map<String, Calendar> mSchemeMap = new HashMap<>();
    /**
     * Starts as today, so the record button has a day before any tap.
     */
    private Calendar mSelectCalendar;

    public static ParentWeightCalendarFragment getInstance(String roleUserKey, String roleToken, String parentId) {
        ParentWeightCalendarFragment fragment = new ParentWeightCalendarFragment();
        Bundle args = new Bundle();
        args.putString(ROLE_USER_KEY, roleUserKey);
        args.putString(ROLE_TOKEN, roleToken);
        args.putString(PARENT_ID, parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_calendar_parent, container, false);
        // Binding has to come first, because every later call in this method touches bound views.
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);
        roleUserKey = getArguments().getString(ROLE_USER_KEY);
        roleToken = getArguments().getString(ROLE_TOKEN);
        // The month shown starts as the current one, in the yyyyMM form the record request takes.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
        txt_date.setText(DateFormatUtils.date2string(new Date(), "yyyy年M月"));
        initCalendar();
        changeScaleBindStatus();
        showLatestWeight();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first fetch is made here, not in onCreateView.
        requestRecords();
    }

    private void initCalendar() {
        mSelectCalendar = getCalendar(new Date());
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mSelectCalendar = calendar;
                updateRecordButton();
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            // The month is padded to two digits so record_on stays yyyyMM: month 3 ends in "03",
            // month 11 in "11".
            record_on = year + (month < 10 ? "0" : "") + month;
            txt_date.setText(year + "年" + month + "月");
            requestRecords();
        });
        // Days after today take no records.
        mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Returning true marks a day as intercepted, and a tap on it reaches only
                // onCalendarInterceptClick.
                return calendar.getTimeInMillis() > System.currentTimeMillis();
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                if (isClick) {
                    BHToastUtil.show(R.string.cannot_update_after_today);
                }
            }
        });
        // The scale button uses a listener that filters repeated taps; the other buttons go
        // through onClick.
        VIewExKt.setOnAvoidMultipleClickListener(btnScaleRecord, (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) view -> startScaleRecord());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** The record dialog saved a weight: it closes, and the member's data is read again. */
    public void onEventMainThread(RefreshWeightPhotoEvent event) {
        // The dialog is looked up by the tag showRecordDialog gave it in the child manager.
        // dismissAllowingStateLoss still closes it when the state has already been saved, and
        // LatestWeightEvent then goes out to its subscribers.
        Fragment dialog = getChildFragmentManager().findFragmentByTag(ParentWeightRecordFragment.TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
        EventBus.getDefault().post(new LatestWeightEvent());
    }

    /** Reloads the shown month and the latest weight, after a record was added or changed. */
    public void refreshWeight() {
        // The host may call this while the fragment is detached, when its views are gone.
        if (!isAdded()) {
            return;
        }
        showLatestWeight();
        requestRecords();
    }

    private void requestRecords() {
        // The neighbour month labels are worked out from record_on one month back and one forward,
        // before the request, so they update even if the request fails.
        tvPreviousDate.setText(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyy年M月"));
        tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyy年M月"));
        // Paired with dismissLoading in onFinish.
        showLoading();
        // The record API takes the role's user key and token in its phone and type places.
        RecordApi.getWeightsList(record_on, getActivity(), roleUserKey, roleToken, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // A reply that arrives after the fragment has left its activity is dropped before
                // it touches any view.
                if (!isAdded()) {
                    return;
                }
                // The map is emptied before refilling, so a record deleted since the last fetch
                // loses its mark.
                mSchemeMap.clear();
                List<WeightRecord> records = FastJsonUtils.parseList(jsonObject.optString("records"), WeightRecord.class);
                if (records != null) {
                    for (WeightRecord record : records) {
                        Date date = DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd");
                        // A record whose date does not parse as yyyy-MM-dd is left off the
                        // calendar.
                        if (date == null) {
                            continue;
                        }
                        Calendar calendar = getCalendar(date);
                        Calendar.Scheme scheme = new Calendar.Scheme();
                        scheme.setObj(record);
                        calendar.addScheme(scheme);
                        // A new Calendar is built for each record, so two records on the same day
                        // leave only the later one in the map.
                        mSchemeMap.put(calendar.toString(), calendar);
                    }
                }
                mCalendarView.setSchemeDate(mSchemeMap);
                // The selected day may have gained or lost a record, so its label is worked out
                // again.
                updateRecordButton();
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

    /** The record of the selected day, or null. */
    private WeightRecord selectedRecord() {
        // A day outside the shown month is never in the map, so it reads as having no record. Only
        // the first scheme's object counts.
        Calendar calendar = mSelectCalendar == null ? null : mSchemeMap.get(mSelectCalendar.toString());
        if (calendar == null || calendar.getSchemes() == null || calendar.getSchemes().isEmpty()) {
            return null;
        }
        Object obj = calendar.getSchemes().get(0).getObj();
        return obj instanceof WeightRecord ? (WeightRecord) obj : null;
    }

    private void updateRecordButton() {
        // The label follows whether the selected day has a record, matching whether the dialog
        // will add or edit.
        btnRecord.setText(selectedRecord() == null ? "记录体重" : "修改体重");
    }

    private void showLatestWeight() {
        WeightData data = parentData();
        // The section is hidden when there is no parent data or the weight is not above zero.
        if (data == null || NumberUtils.safeParseFloat(data.getWeight()) <= 0) {
            llWeigbhtRecord.setVisibility(View.GONE);
            return;
        }
        llWeigbhtRecord.setVisibility(View.VISIBLE);
        tv_last_weight.setText(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(),
                NumberUtils.safeParseFloat(data.getWeight()))));
        tv_weight_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        String latestAt = data.getLatest_weight_at();
        Date latest = TextUtils.isEmpty(latestAt) ? null : DateFormatUtils.string2date(latestAt, "yyyy-MM-dd");
        if (latest == null) {
            tv_weight_update_time.setText("");
            tv_weight_update_day.setText("");
            return;
        }
        tv_weight_update_time.setText(DateFormatUtils.date2string(latest, "yyyy年M月d日"));
        // Both ends go through getCalendar, which keeps only year, month and day, so the hour is
        // ignored. A latest date two days back gives 2 and "2天前"; today, or a later date, shows
        // "今天".
        long days = (getCalendar(new Date()).getTimeInMillis() - getCalendar(latest).getTimeInMillis())
                / (24L * 60 * 60 * 1000);
        tv_weight_update_day.setText(days <= 0 ? "今天" : days + "天前");
    }

    private WeightData parentData() {
        // Any other host gives null, which hides the latest weight and makes startScaleRecord do
        // nothing.
        if (getActivity() instanceof ParentWeightRecordActivity) {
            ParentWeightRsp rsp = ((ParentWeightRecordActivity) getActivity()).getParentWeightRsp();
            return rsp == null ? null : rsp.getData();
        }
        return null;
    }

    /** The scale button shows only while a scale is bound; manual recording is always offered. */
    public void changeScaleBindStatus() {
        btnScaleRecord.setVisibility(ScaleBindingHelper.isBindScale() ? View.VISIBLE : View.GONE);
    }

    private void startScaleRecord() {
        WeightData data = parentData();
        if (data == null) {
            return;
        }
        // An empty latest weight is passed on as an empty string.
        String latest = data.getWeight_record().getData().getLatest();
        ScaleBindingHelper.startScan(getActivity(), 106, new ScaleUserModel(String.valueOf(data.getId()),
                data.getUser_key(), data.getToken(), data.getHeight(), TextUtils.isEmpty(latest) ? "" : latest,
                String.valueOf(data.getAge()), data.getSex(), data.getBirthday()));
    }

    @OnClick({R.id.btn_record, R.id.sbt_record_weight, R.id.iv_weight_to_parent_record,
            R.id.iv_weight_to_parent_record_unit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_record) {
            // The selected day's record is edited when there is one, else a new one is made.
            Date day = mSelectCalendar == null ? new Date() : new Date(mSelectCalendar.getTimeInMillis());
            showRecordDialog(selectedRecord(), day);
        } else {
            // The other entries record today's weight.
            Calendar today = getCalendar(new Date());
            // The map holds only the shown month. When another month is on screen, today's record
            // is not found and the dialog opens for a new record.
            Calendar marked = mSchemeMap.get(today.toString());
            Object obj = marked == null || marked.getSchemes() == null || marked.getSchemes().isEmpty()
                    ? null : marked.getSchemes().get(0).getObj();
            showRecordDialog(obj instanceof WeightRecord ? (WeightRecord) obj : null, new Date());
        }
    }

    private void showRecordDialog(WeightRecord record, Date day) {
        // A null record opens the dialog for a new entry; the day goes in as yyyy-MM-dd.
        ParentWeightRecordFragment.newInstance(record, DateFormatUtils.date2string(day, "yyyy-MM-dd"), true)
                .show(getActivity(), getChildFragmentManager(), ParentWeightRecordFragment.TAG);
    }

    private static Calendar getCalendar(Date date) {
        // Only year, month and day are set, so every Calendar built here for the same date gives
        // the same toString key, whatever hour the Date held.
        Calendar calendar = new Calendar();
        calendar.setYear(DateHelper.getYear(date));
        calendar.setMonth(DateHelper.getMonth(date));
        calendar.setDay(DateHelper.getDay(date));
        return calendar;
    }
}
