/*
 * Shows one month of weight records as a calendar grid and lets the user page between months, open
 * the record for a day, or add one for today. The month is kept as a yyyyMM string in record_on.
 * Each month change, each record dialog's finish callback and each RefreshWeightEvent calls
 * requestRecords. That method loads the month from RecordApi when a network is available and from
 * WeightRecordDao otherwise, then builds a new WeightCalendarAdapter. The first load waits until
 * the fragment first becomes visible.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.model.mine.BaseRecord;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.model.modeldao.WeightRecordDao;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.HttpUtils;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.WeightCalendarAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 体重记录日历
 */
public class WeightCalendarFragment extends LazyInitFragment implements AdapterView
        .OnItemClickListener {

    @BindView(R.id.layout_root)
    public LinearLayout rootView;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.calendar)
    NoScrollGridView calendarGrid;

    /**
     * Month being shown, in the pattern yyyyMM; it is the only input to each load and to the
     * label.
     */
    private String record_on;
    private WeightCalendarAdapter adapter;
    /**
     * Last dialog opened from this fragment, kept so it can be dismissed before another one opens
     * and so activity results can be forwarded to it.
     */
    private BaseDialogFragment recordFragment;
    /**
     * Reused on every load: it is cleared and then filled with the month's records before a new
     * adapter is built around it.
     */
    private List<BaseRecord> mRecords = new ArrayList<>();

    public static WeightCalendarFragment getInstance() {
        WeightCalendarFragment weightFragment = new WeightCalendarFragment();
        return weightFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_weight_calendar, container, false);
        ButterKnife.bind(this, layout);
        // Registered here and unregistered in onDestroyView, so refresh events are handled only
        // while a view exists.
        EventBus.getDefault().register(this);
        initDate();
        initView();
        return layout;
    }


    private void initView() {
        calendarGrid.setOnItemClickListener(this);
    }

    private void initDate() {
        // Starts at the current month; the label shows the same month in the longer display
        // pattern.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
        txt_date.setText(DateFormatUtils.date2string(DateFormatUtils.string2date
                (record_on, "yyyyMM"), "yyyy年M月"));
    }

    private void requestRecords() {
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            // Captured so the reply can be compared with record_on when it arrives.
            final String requestMonth = record_on;
            RecordApi
                    .getWeightsList(record_on, getActivity(), new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject json) {
                            super.ok(json);
                            // If the user has paged to another month while the request was
                            // running, the stale reply is dropped instead of filling the grid with
                            // the wrong month.
                            if (!TextUtils.equals(requestMonth, record_on)) {
                                return;
                            }
                            mRecords.clear();
                            // A null or empty parse result leaves mRecords empty, so the month is
                            // drawn with no records.
                            List<WeightRecord> records = FastJsonUtils.parseList(json.optString
                                    ("records").toString(), WeightRecord.class);
                            if (records != null && records.size() > 0) {
                                mRecords.addAll(records);
                                // Records from the server are reversed before display; records
                                // from the local DAO in the offline branch keep their order.
                                Collections.reverse(mRecords);
                            }
                            if (!TextUtils.isEmpty(record_on)) {
                                adapter = new WeightCalendarAdapter(WeightCalendarFragment.this.getActivity(), DateFormatUtils
                                        .string2date(record_on, "yyyyMM"),
                                        mRecords);
                                calendarGrid.setAdapter(adapter);
                            }
                        }

                        @Override
                        public void fail(String message) {
                            BHToastUtil.show(message);
                        }

                        @Override
                        public void onFinish() {
                            // Hides the loading indicator that was shown before the request.
                            WeightCalendarFragment.this.dismissLoading();
                        }
                    });
        } else {
            // Without a network the month is read synchronously from the local WeightRecordDao,
            // and no loading indicator is shown.
            mRecords.clear();
            WeightRecordDao dao = new WeightRecordDao(getActivity());
            List<WeightRecord> weightRecords = dao.getMonthLists(DateHelper.parseFromString
                    (record_on, "yyyyMM"));
            if (weightRecords != null && weightRecords.size() > 0) {
                mRecords.addAll(weightRecords);
            }
            if (!TextUtils.isEmpty(record_on)) {
                adapter = new WeightCalendarAdapter(getActivity(), DateFormatUtils.string2date
                        (record_on, "yyyyMM"), mRecords);
                if (calendarGrid != null) {
                    calendarGrid.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.btn_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // record_on is replaced by the result of getYM with -1, formatted as yyyyMM; the
                // right arrow passes 1 instead. The label, flipper and grid then follow the new
                // value.
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1),
                        "yyyyMM");
                txt_date.setText(DateFormatUtils.date2string(DateFormatUtils.string2date
                        (record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showPrevious();
                requestRecords();
                break;
            case R.id.rl_right:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1),
                        "yyyyMM");
                txt_date.setText(DateFormatUtils.date2string(DateFormatUtils.string2date
                        (record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showNext();
                requestRecords();
                break;
            case R.id.btn_record:
                // New record dialog with no existing data, dated today.
                recordFragment = WeightRecordFragment.newInstance(null, DateHelper.format(new
                        Date()));
                recordFragment.show(getChildFragmentManager(), "weight_record");
                // Reloads the month once the dialog reports it has finished, so a saved record
                // shows in the grid.
                recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        requestRecords();
                    }
                });
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions from startPosition up to, but not including, endPosition are handled;
        // taps outside that range do nothing.
        if (position >= adapter.startPosition() && position < adapter.endPosition()) {
            // Days after the current moment cannot be edited and only show a toast.
            if (adapter.getDate(position).after(new Date())) {
                BHToastUtil.show(R.string.cannot_update_after_today);
            } else {
                // A dialog that is still attached is dismissed first, so only one record dialog is
                // open at a time.
                if (recordFragment != null && recordFragment.isAdded()) {
                    recordFragment.dismissAllowingStateLoss();
                }
                WeightRecord data = (WeightRecord) adapter.getData(position);
                // A day with no record, or with a record that isByHand, opens
                // WeightRecordFragment; any other record opens ScaleRecordFragment.
                if (data == null || data.isByHand()) {
                    recordFragment = WeightRecordFragment.newInstance(data, DateHelper.format
                            (adapter.getDate(position)));
                    recordFragment.show(getChildFragmentManager(), "weight_record");
                } else {
                    recordFragment = ScaleRecordFragment.newInstance(data, DateHelper.format
                            (adapter.getDate(position)));
                    recordFragment.show(getChildFragmentManager(), "scale_record");
                }
                recordFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        requestRecords();
                    }
                });
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered here are passed on to the last dialog opened from this fragment, if
        // there is one.
        if (recordFragment != null) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(RefreshWeightEvent event) {
        requestRecords();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first load happens here rather than in onCreateView, when LazyInitFragment reports
        // that the fragment is visible for the first time.
        requestRecords();
    }
}
