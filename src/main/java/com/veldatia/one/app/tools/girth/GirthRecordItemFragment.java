/*
 * Shows one month of girth measurements for a single body-part type in a calendar grid, and lets
 * the user open a recording dialog for today or for a past day. The type comes from the arguments
 * set by newInstance. record_on holds the shown month as yyyyMM: it starts at the current month in
 * onCreate, and the month arrows step it. First visibility, each month change and each finished
 * dialog call requestRecords, which fetches that month's list and rebuilds the calendar adapter
 * from it.
 */
package com.veldatia.one.app.tools.girth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.LazyInitFragment;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.Measure;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.ui.fragment.GirthRecordFragment;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.GirthRecordCalendarAdapter;
import com.belnofen.common_library.model.other.GirthRecordItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GirthRecordItemFragment extends LazyInitFragment {
    @BindView(R.id.calendar)
    NoScrollGridView calendar;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.txt_date)
    TextView txtDate;
    private static final String GIRTH_RECORD_TYPE = "girth_record_type";
    @BindView(R.id.btn_record)
    Button btnRecord;
    /**
     * The shown month in yyyyMM form; requestRecords reads it both to build the request and to
     * spot replies that no longer match.
     */
    private String record_on;
    /**
     * One list reused across loads; each accepted reply clears it before refilling it.
     */
    private List<GirthRecordItemBean> mRecords = new ArrayList<>();
    /**
     * Replaced on every accepted load, so the day-tap listener reads whichever adapter is
     * currently on the grid.
     */
    private GirthRecordCalendarAdapter adapter;
    /**
     * The last recording dialog opened, kept so a day tap can dismiss it before showing another.
     */
    private BaseDialogFragment recordFragment;
    private String girthRecordType;

    @OnClick({
            R.id.iv_previous_month,
            R.id.iv_next_month,
            R.id.btn_record
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous_month:
                // 上个月
                record_on = DateFormatUtils.date2string(
                        DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(
                        record_on, "yyyyMM"), "yyyy年M月"));
                // The flipper only animates; the grid's data comes from requestRecords, which is
                // why record_on is updated before the call.
                flipper.showPrevious();
                requestRecords();
                break;
            case R.id.iv_next_month:
                // 下个月
                record_on = DateFormatUtils.date2string(
                        DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(
                        record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showNext();
                requestRecords();
                break;
            case R.id.btn_record:
                // Records for today and passes no existing item, unlike day taps, which pass the
                // tapped cell's item.
                recordFragment = GirthRecordFragment.newInstance(girthRecordType,DateHelper.format(new Date()),null);
                recordFragment.show(getChildFragmentManager(), "GirthRecordFragment");
                // When the dialog finishes, the shown month is reloaded so the new entry appears.
                recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        requestRecords();
                    }
                });
                break;
        }
        // Reported once per click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Use this rather than the constructor, because onCreate reads the type from these arguments.
     */
    public static GirthRecordItemFragment newInstance(String type) {
        GirthRecordItemFragment fragment = new GirthRecordItemFragment();
        Bundle args = new Bundle();
        args.putString(GIRTH_RECORD_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance or restored from
        // such an instance.
        girthRecordType = getArguments().getString(GIRTH_RECORD_TYPE);
        // savedInstanceState is not consulted, so a recreated fragment starts again at the current
        // month.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_record_item, container, false);
        // Fields marked @BindView stay null until this bind runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // initView comes first so the header, the button label and the tap listener are set before
        // any data arrives.
        initView();
        requestRecords();
    }

    private void initView() {
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(
                record_on, "yyyyMM"), "yyyy年M月"));
        // A type matching none of these branches keeps the button text from the layout.
        if (Measure.MeasureType.WAIST.getType().equals(girthRecordType)) {
            btnRecord.setText("记录腰围");
        } else if (Measure.MeasureType.THIGH.getType().equals(girthRecordType)) {
            btnRecord.setText("记录大腿围");
        } else if (Measure.MeasureType.SHANK.getType().equals(girthRecordType)) {
            btnRecord.setText("记录小腿围");
        } else if (Measure.MeasureType.HIP.getType().equals(girthRecordType)) {
            btnRecord.setText("记录臀围");
        } else if (Measure.MeasureType.BRASS.getType().equals(girthRecordType)) {
            btnRecord.setText("记录胸围");
        }else if (Measure.MeasureType.ARM.getType().equals(girthRecordType)) {
            btnRecord.setText("记录手臂围");
        }
        calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only cells from startPosition up to, but not including, endPosition count as
                // days; other cells are only tracked.
                if (position >= adapter.startPosition()
                        && position < adapter.endPosition()) {
                    // Days after the current moment are refused with a toast; the tracking call is
                    // repeated here because the early return skips the one at the end.
                    if (adapter.getDate(position).after(new Date())) {
                        BHToastUtil.show(R.string.cannot_update_after_today);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    // Closes an earlier dialog that is still attached, so only one is shown at a
                    // time.
                    if (recordFragment!=null&&recordFragment.isAdded()){
                        recordFragment.dismissAllowingStateLoss();
                    }
                    GirthRecordItemBean bean = adapter.getData(position);
                    recordFragment = GirthRecordFragment.newInstance(girthRecordType,DateHelper.format(adapter.getDate(position)), bean);
                    recordFragment.show(getChildFragmentManager(),"GirthRecordFragment");
                    recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                        @Override
                        public void onFinish() {
                            requestRecords();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void requestRecords() {
        showLoading();
        // Captures the month this request is for. For example, stepping forward twice fires two
        // requests; if the first reply lands last, record_on no longer equals its captured month,
        // and that reply is dropped.
        final String requestedMonth = record_on;
        RecordApi.getMeasureMonthList(girthRecordType, record_on,getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // A null response, or one for a month no longer shown, leaves the calendar as it was.
                if (response == null || !TextUtils.equals(requestedMonth, record_on)) {
                    return;
                }
                // Cleared only after the stale check, so a dropped reply doesn't wipe the current
                // month's records.
                mRecords.clear();
                List<GirthRecordItemBean> records =
                        FastJsonUtils.parseList(
                                response.optString("records"), GirthRecordItemBean.class);
                // An empty result leaves mRecords empty, so the rebuilt grid shows no entries.
                if (!DataUtils.isEmpty(records)) {
                    mRecords.addAll(records);
                }
                if (!TextUtils.isEmpty(record_on)) {
                    // A fresh adapter is built for the month each time, rather than the old one
                    // being updated.
                    adapter = new GirthRecordCalendarAdapter(getActivity(),
                            DateFormatUtils.string2date(record_on, "yyyyMM"), mRecords);
                    calendar.setAdapter(adapter);
                }
            }

            @Override
            public void fail(String message) {
                // Only a toast; the calendar keeps whatever it showed before.
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                // Pairs with the showLoading call at the start of requestRecords.
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
