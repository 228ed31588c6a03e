/*
 * Shows one month of girth measurements of a single type, taken from the arguments, in a calendar
 * grid, and opens GirthRecordFragment dialogs to add or edit a day's entry. record_on holds the
 * shown month as a yyyyMM string. The left and right arrows shift it by one month, flip the
 * ViewFlipper and call requestRecords, which fetches that month through RecordApi and rebuilds the
 * calendar adapter. onCreate sets the type and month, onCreateView binds the views, and only
 * onFragmentFirstVisible sets up the label and grid listener and makes the first request. Each
 * dialog's finish callback re-requests the month, so saved changes show in the grid.
 */
package com.veldatia.one.ui.fragment;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.GirthRecordItemBean;
import com.veldatia.one.model.mine.Measure;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.GirthRecordCalendarAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GirthRecordItemFragment extends LazyInitFragment {

    /**
     * Argument key under which newInstance stores the measurement type and onCreate reads it back.
     */
    private static final String GIRTH_RECORD_TYPE = "girth_record_type";
    @BindView(R.id.txt_date)
    TextView                     txtDate;
    @BindView(R.id.calendar)
    NoScrollGridView             calendar;
    @BindView(R.id.flipper)
    ViewFlipper                  flipper;
    @BindView(R.id.btn_record)
    Button                       btnRecord;
    private String                    girthRecordType;
    /**
     * Shown month as a yyyyMM string; starts at the current month in onCreate, and requestRecords
     * compares each response against it.
     */
    private String                    record_on;
    /**
     * Replaced by a new adapter on each accepted response; it stays null until the first one
     * arrives.
     */
    private GirthRecordCalendarAdapter adapter;
    /**
     * Records of the shown month; cleared and refilled on each accepted response and handed to
     * each new adapter.
     */
    private List<GirthRecordItemBean> mRecords    = new ArrayList<>();
    /**
     * Last dialog opened, kept so a calendar tap can dismiss it before opening another.
     */
    private BaseDialogFragment        recordFragment;

    public GirthRecordItemFragment() {

    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.btn_record})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_left:
                // getYM shifts the yyyyMM value back by one month; the result is formatted to
                // yyyyMM for state and reformatted to the year/month display pattern for the
                // title.
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                // The flipper steps in the same direction as the month change; the grid contents
                // come from the adapter that requestRecords rebuilds.
                flipper.showPrevious();
                requestRecords();
                break;
            case R.id.rl_right:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showNext();
                requestRecords();
                break;
            case R.id.btn_record:
                // Opens the dialog for today's date with no existing record, so this button always
                // starts a new entry for the current day.
                recordFragment = GirthRecordFragment.newInstance(girthRecordType, DateHelper.format(new Date()), null);
                recordFragment.show(getChildFragmentManager(), "GirthRecordFragment");
                // The listener is attached after show; when the dialog finishes, the shown month
                // is fetched again.
                recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        requestRecords();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Puts the type in the arguments so the fragment can read it in onCreate, including after the
     * system recreates it.
     */
    public static GirthRecordItemFragment newInstance(String girthRecordType) {
        GirthRecordItemFragment fragment = new GirthRecordItemFragment();
        Bundle params = new Bundle();
        params.putString(GIRTH_RECORD_TYPE, girthRecordType);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        girthRecordType = getArguments().getString(GIRTH_RECORD_TYPE);
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_record_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        initView();
        requestRecords();
    }

    private void initView() {
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
        // Picks the button label by type; a type matching none of the six keeps the label from the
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions from startPosition up to, but not including, endPosition map to
                // days of the shown month; taps outside that range are ignored.
                if (position >= adapter.startPosition()
                        && position < adapter.endPosition()) {
                    Date temp = adapter.getDate(position);
                    // A day after the current moment is rejected with a toast instead of opening a
                    // dialog.
                    if (temp.after(new Date())) {
                        BHToastUtil.show(R.string.cannot_update_after_today);
                    } else {
                        // A dialog still attached is dismissed first, so taps on two days do not
                        // stack two dialogs.
                        if (null != recordFragment && recordFragment.isAdded()) {
                            recordFragment.dismissAllowingStateLoss();
                        }
                        // The day's record from the adapter is passed to the dialog together with
                        // the formatted date of the tapped cell.
                        GirthRecordItemBean record = adapter.getData(position);
                        recordFragment = GirthRecordFragment.newInstance(girthRecordType,
                                DateHelper.format(adapter.getDate(position)), record);
                        recordFragment.show(getChildFragmentManager(), "GirthRecordFragment");
                        recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                            @Override
                            public void onFinish() {
                                requestRecords();
                            }
                        });
                    }
                }
            }
        });
    }

    private void requestRecords() {
        showLoading();
        // Captures the month at request time. A reply is applied only if record_on still equals
        // it: if the user moves from month A to month B before A's reply arrives, requestMonth A
        // differs from record_on B and that reply is dropped.
        final String requestMonth = record_on;
        RecordApi.getMeasureMonthList(girthRecordType, requestMonth, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (object != null && TextUtils.equals(requestMonth, record_on)) {
                    mRecords.clear();
                    // Parses the records field as a JSON list; an empty result leaves mRecords
                    // empty, so the grid shows the month without entries.
                    String records = object.optString("records");
                    List<GirthRecordItemBean> temp = FastJsonUtils.parseList(records, GirthRecordItemBean.class);
                    if (!DataUtils.isEmpty(temp)) {
                        mRecords.addAll(temp);
                    }
                    if (!TextUtils.isEmpty(record_on)) {
                        // A fresh adapter is built for the month on each reply instead of updating
                        // the old one.
                        adapter = new GirthRecordCalendarAdapter(getActivity(), DateFormatUtils.string2date(record_on, "yyyyMM"), mRecords);
                        calendar.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator that requestRecords shows before sending the
                // request.
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
