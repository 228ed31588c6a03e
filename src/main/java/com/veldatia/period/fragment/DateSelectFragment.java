/*
 * Dialog that lists dates ending at the given end date, newest first, with one date preselected.
 * On confirm it passes the adapter's selected date to the select listener, if one is set, and then
 * dismisses. Title, start and end are written both to fields and to the argument bundle.
 * onViewCreated reads them back from the bundle, so they survive when the fragment is recreated.
 */
package com.veldatia.period.fragment;

import com.belnofen.common_library.base.BaseDialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.adapter.DateAdapter;
import com.veldatia.period.model.SelectDateBean;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonDateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DateSelectFragment extends BaseDialogFragment implements View.OnClickListener{


    ImageView iv_close;
    TextView mTvTitle;
    ListView mListview;
    Button btn_confirm;
    DateAdapter mDateAdapter;
    private List<SelectDateBean> mDates;
    private String mTitle;
    private Date start;
    private Date end;
    @Override public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            // Close dismisses the dialog without calling the listener.
            dismissAllowingStateLoss();
        } else if (viewId == R.id.btn_confirm) {
            // The dialog dismisses whether or not a listener is set. The adapter it reads from
            // exists only after onViewCreated has run.
            if(mOnSelectListener != null){
                mOnSelectListener.onSelect(mDateAdapter.getSelectDate());
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * The fields are set directly, and the same values go into the arguments. That way
     * onViewCreated can restore them after the system recreates the fragment and the direct field
     * values are gone.
     */
    public static DateSelectFragment newInstance(String title, Date start, Date end){
        DateSelectFragment fragment = new DateSelectFragment();
        fragment.mTitle = title;
        fragment.start = start;
        fragment.end = end;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("start", start);
        args.putSerializable("end", end);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_date_select, container, false);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mListview = (ListView) view.findViewById(R.id.listview);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        return view;
    }

    // At most the last 30 days up to end, newest first, with the newest preselected
    private List<SelectDateBean> getDateList(Date start, Date end) {
        List<SelectDateBean> dateBeenList;
        // If either bound is null, the list is empty and the dialog shows no dates.
        if (start == null || end == null) {
            dateBeenList = new ArrayList<>();
        } else {
            Date begin;
            // For example, if start is 45 days before end, begin becomes end shifted by -30 days.
            // If start is 10 days before end, begin stays at start.
            if (MoonDateFormatUtils.differentDays(start, end) > 30) {
                begin = MoonDateFormatUtils.getDay(end, -30);
            } else {
                begin = start;
            }
            dateBeenList = new ArrayList<>();
            List<Date> dateList = MoonDateFormatUtils.getDatesBetweenTwoDate(begin, end);
            // Reversing puts the date nearest end at index 0, and that is the entry the loop below
            // preselects.
            Collections.reverse(dateList);
            if (!MoonDataUtils.isEmpty(dateList)) {
                for (int i = 0; i < dateList.size(); i++) {
                    // Only index 0 is marked selected, so exactly one date starts selected
                    // whenever the list is not empty.
                    dateBeenList.add(i == 0 ? new SelectDateBean(dateList.get(i), true)
                            : new SelectDateBean(dateList.get(i), false));
                }
            }
        }
        return dateBeenList;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The arguments are null only when the fragment was not built through newInstance. In that
        // case the fields keep their values, and start and end may be null, which gives an empty
        // list.
        if (args != null) {
            mTitle = args.getString("title");
            start = (Date) args.getSerializable("start");
            end = (Date) args.getSerializable("end");
        }
        mTvTitle.setText(mTitle);

        // Builds the list here because start and end come from the fragment arguments, and the views
        // exist by now.
        mDates = getDateList(start, end);
        // The confirm handler later asks this adapter for the selected date, so it must be created
        // before the button can be pressed.
        mDateAdapter = new DateAdapter(getActivity(), mDates);
        mListview.setAdapter(mDateAdapter);
    }
}
