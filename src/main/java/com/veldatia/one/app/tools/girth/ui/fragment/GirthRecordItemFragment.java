/*
 * Shows one month of records for a single measure type as a calendar grid, and lets the user add
 * or edit a record. The month is kept in record_on as a year-month string. The previous and next
 * buttons shift it, update the label and flipper, and call requestRecords, which fetches that
 * month's list and rebuilds the grid adapter. Tapping a day or the record button opens a
 * GirthRecordFragment dialog, whose finish callback calls requestRecords again.
 */
package com.veldatia.one.app.tools.girth.ui.fragment;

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
import butterknife.Unbinder;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.Measure;
import com.veldatia.one.ui.fragment.GirthRecordFragment;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.GirthRecordCalendarAdapter;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.model.other.GirthRecordItemBean;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GirthRecordItemFragment extends LazyInitFragment {
    /**
     * Argument key under which newInstance stores the measure type that onCreate reads back.
     */
    private static final String GIRTH_RECORD_TYPE = "girth_record_type";

    public static GirthRecordItemFragment newInstance(String girthRecordType) {
        GirthRecordItemFragment fragment = new GirthRecordItemFragment();
        Bundle args = new Bundle();
        args.putString(GIRTH_RECORD_TYPE, girthRecordType);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(com.veldatia.core.R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.calendar)
    NoScrollGridView calendar;
    @BindView(R.id.btn_record)
    Button btnRecord;

    private GirthRecordCalendarAdapter adapter;
    private String girthRecordType;
    /**
     * The shown month, written as a four-digit year followed by a two-digit month; it is compared
     * with the month captured in each request so late replies can be discarded.
     */
    private String record_on;
    /**
     * The dialog currently open, if any; it is replaced each time a day or the record button opens
     * a new one.
     */
    private BaseDialogFragmentV2 recordFragment;

    private List<GirthRecordItemBean> mRecords = new ArrayList<>();

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read only from the arguments, so the fragment has to be created through
        // newInstance.
        girthRecordType = getArguments().getString(GIRTH_RECORD_TYPE);
        // The calendar starts on the current month.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_record_item, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        initView();
        requestRecords();
    }

    private void initView() {
        // The stored month is parsed back into a date and formatted with a non-padded month for
        // the header label.
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
        // Each known type gets its own button label, and any other type keeps the label from the
        // layout.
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
        } else if (Measure.MeasureType.ARM.getType().equals(girthRecordType)) {
            btnRecord.setText("记录手臂围");
        }
        calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks outside the range the adapter reports do nothing beyond analytics. The
                // adapter field is read at click time, so it is the one built by the latest reply.
                if (position < adapter.startPosition() || position >= adapter.endPosition()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Days after now are refused with a toast instead of opening the dialog.
                if (adapter.getDate(position).after(new Date())) {
                    BHToastUtil.show(R.string.cannot_update_after_today);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // An already shown dialog is closed first so that only one is open; allowing state
                // loss avoids an exception after the fragment's state was saved.
                if (recordFragment != null && recordFragment.isAdded()) {
                    recordFragment.dismissAllowingStateLoss();
                }
                // The day's existing record from the adapter is passed to the dialog together with
                // the formatted date.
                GirthRecordItemBean itemBean = adapter.getData(position);
                recordFragment = GirthRecordFragment.newInstance(girthRecordType,
                        DateHelper.format(adapter.getDate(position)), itemBean);
                recordFragment.show(getChildFragmentManager(), "GirthRecordFragment");
                // After the dialog finishes, the month is fetched again so the grid shows the
                // change.
                recordFragment.setChangeListener(new BaseDialogFragmentV2.onChangeListener() {
                    @Override
                    public void onFinish() {
                        requestRecords();
                    }
                });
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.btn_previous, R.id.btn_record})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // getYM moves the stored month by the given offset, +1 here and -1 below, and the
                // result is reformatted to the same year-month pattern before the label, flipper
                // and data are refreshed.
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showNext();
                requestRecords();
                break;
            case R.id.btn_previous:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showPrevious();
                requestRecords();
                break;
            case R.id.btn_record:
                // The record button always opens the dialog for today with no existing record.
                recordFragment = GirthRecordFragment.newInstance(girthRecordType, DateHelper.format(new Date()), null);
                recordFragment.show(getActivity(), getChildFragmentManager(), "GirthRecordFragment");
                recordFragment.setChangeListener(() -> requestRecords());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestRecords() {
        // The loading indicator shown here is dismissed in onFinish.
        showLoading();
        // The requested month is captured so a reply can be checked against the month shown when
        // it arrives. For example, after two quick taps on next, the first reply's month differs
        // from record_on and that reply is dropped.
        final String month = record_on;
        RecordApi.getMeasureMonthList(girthRecordType, month, getActivity(), new OkHttpCallback() {
            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (null == object) {
                    return;
                }
                // A response for a month that is no longer shown, or after the view is gone, is dropped.
                if (!TextUtils.equals(month, record_on) || calendar == null) {
                    return;
                }
                // Old records are cleared even when the reply holds none, so an empty month shows
                // a grid without records.
                mRecords.clear();
                List<GirthRecordItemBean> temp = FastJsonUtils.parseList(object.optString("records"), GirthRecordItemBean.class);
                if (!DataUtils.isEmpty(temp)) {
                    mRecords.addAll(temp);
                }

                if (!TextUtils.isEmpty(month)) {
                    // A new adapter is built for the fetched month on each reply, replacing the
                    // one the click listener uses.
                    adapter = new GirthRecordCalendarAdapter(getActivity(), DateFormatUtils.string2date(month, "yyyyMM"), mRecords);
                    calendar.setAdapter(adapter);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and nulled because unbinding twice throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
