/*
 * Shows a month calendar of diet records as a full-width dialog dropping from the top. A caller
 * must call setRecordOn with a yyyy-MM-dd date before the dialog is shown. That date is kept in
 * chooseDate and reduced to a yyyyMM month key in record_on. onActivityCreated titles the header
 * and loads that month's records. The arrow buttons shift record_on by one month, re-title, flip
 * and reload. Tapping a day inside the month reports it to the OnDateClickListener after a delay
 * and closes the dialog; the today button asks the listener to go back to today.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.DietRecord;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.calendar.DietCalendarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DietCalendarFragment extends BaseDialogFragment {
    /**
     * chooseDate keeps the full yyyy-MM-dd date passed in, while record_on holds only the yyyyMM
     * month key once initDate has run.
     */
    private String chooseDate;
    private String record_on;
    private DietCalendarAdapter adapter;
    /**
     * Reused list that is cleared on each response, so it only holds the latest month's records.
     */
    private List<DietRecord>    mRecords = new ArrayList<>();

    @BindView(R.id.calendar)
    GridView calendarGrid;

    @BindView(R.id.bt_today)
    public TextView bt_today;

    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.tv_date)
    TextView    tvDate;

    /**
     * Public field; setOnDateClickListener assigns the same reference.
     */
    public OnDateClickListener dateClickListener;

    public static DietCalendarFragment newInstance() {
        DietCalendarFragment fragment = new DietCalendarFragment();
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_diet_calendar, container, false);
        ButterKnife.bind(this, view);
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        // record_on must already be a yyyyMM key from setRecordOn; it is parsed and reformatted
        // with the yyyy年M月 pattern for the header.
        tvDate.setText(DateFormatUtils
                .date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
        getDietRecord();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        return initDialog();
    }

    private Dialog initDialog() {
        // Anchored to the top with 48dp of top padding, full width and wrap-content height.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTopInOut);
        window.getDecorView().setPadding(0, ViewUtils.dip2px(getContext(), 48), 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Must run before onActivityCreated, which reads record_on straight away.
     */
    public void setRecordOn( String record_on ) {
        this.record_on = record_on;
        chooseDate = record_on;
        initDate();
    }

    /**
     * Converts record_on in place from yyyy-MM-dd to yyyyMM.
     */
    private void initDate() {
        record_on = DateFormatUtils
                .date2string(DateFormatUtils.string2date(record_on, "yyyy-MM-dd"), "yyyyMM");
    }

    private void initListener() {
        calendarGrid.setOnItemClickListener(itemClickListener);
    }

    private void getDietRecord() {
        // The request is keyed by getNextMonthFirstDay of the shown month. The grid adapter is
        // rebuilt on each response with the month, the records and chooseDate.
        RecordApi.getCanRecordsDates(getContext(), DateFormatUtils.getNextMonthFirstDay(record_on),
                new JsonCallback(getContext()) {
                    @Override
                    public void ok( JSONObject object ) {
                        super.ok(object);
                        mRecords.clear();
                        List<DietRecord> records = FastJsonUtils
                                .parseList(object.optString("data"), DietRecord.class);
                        // A null or empty list leaves mRecords empty, but the calendar is still
                        // built.
                        if (records != null && records.size() > 0) {
                            mRecords.addAll(records);
                            // Records are reversed from the order in the response before the
                            // adapter gets them.
                            Collections.reverse(mRecords);
                        }
                        // An empty record_on skips the rebuild, and the grid keeps whatever
                        // adapter it had.
                        if (!TextUtils.isEmpty(record_on)) {
                            adapter = new DietCalendarAdapter(getContext(),
                                    DateFormatUtils.string2date(record_on, "yyyyMM"), mRecords,
                                    DateFormatUtils.string2date(chooseDate, "yyyy-MM-dd"));
                            calendarGrid.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view, final int position, long id ) {
            // Cells before startPosition or from endPosition on are ignored, and the dialog stays
            // open for them.
            if (position < adapter.startPosition() || position >= adapter.endPosition()) {
                return;
            }
            if (dateClickListener != null) {
                // The callback runs 500 ms later through the view's message queue, while dismissal
                // happens at once.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateClickListener.onDateClick(adapter.getDate(position));
                    }
                }, 500);
            }
            dismissAllowingStateLoss();
        }
    };

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.bt_today})
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.rl_left:
                // getYM moves the month back by one; the result is stored as yyyyMM, shown in the
                // header and the flipper animates backwards.
                record_on = DateFormatUtils
                        .date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                tvDate.setText(DateFormatUtils
                        .date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showPrevious();
                break;
            case R.id.rl_right:
                record_on = DateFormatUtils
                        .date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                tvDate.setText(DateFormatUtils
                        .date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                flipper.showNext();
                break;
            case R.id.bt_today:
                // The today button does nothing unless a listener is set; with one, it notifies
                // the listener and closes the dialog.
                if (dateClickListener != null) {
                    dateClickListener.onBackToTodayClick();
                    dismissAllowingStateLoss();
                }
                break;
            default:
                break;
        }
        // Runs after every click, reloading records for the current record_on, including after the
        // today button closes the dialog.
        getDietRecord();
    }

    public void setOnDateClickListener( OnDateClickListener listener ) {
        dateClickListener = listener;
    }

    public interface OnDateClickListener {

        void onDateClick( Date date );

        void onBackToTodayClick();
    }
}
