/*
 * Shows a wheel picker of cycle lengths from 15 to 90 days and keeps the last value the user
 * selects, which callers read through getCycle. The wheel starts on 28. If the user never moves
 * the wheel, getCycle still returns the matching default held in mCycle.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;

import java.util.ArrayList;
import java.util.List;

public class CycleFragment extends BaseFragment implements WheelPicker.OnItemSelectedListener{
    private WheelPicker mWheelpicker;

    private List<Integer> mList = new ArrayList<>();

    /**
     * This default must agree with the preselected wheel position of 13. It is what getCycle
     * returns until onItemSelected fires.
     */
    private int mCycle = 28;

    public static CycleFragment newInstance() {
        CycleFragment fragment = new CycleFragment();
        return fragment;
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_cycle, container, false);
        mWheelpicker = (WheelPicker) view.findViewById(R.id.wheelpicker);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fills 76 entries, 15 through 90, so index p holds 15 + p.
        for(int i = 15 ; i <= 90; i++){
            mList.add(i);
        }
        mWheelpicker.setData(mList);
        // position 13 corresponds to the default cycle of 28 days
        mWheelpicker.setSelectedItemPosition(13);
        mWheelpicker.setOnItemSelectedListener(this);

    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The position maps back through mList, so position 13 gives 15 + 13 = 28 and position 0
        // gives 15.
        mCycle = mList.get(position);
    }

    public int getCycle() {
        return mCycle;
    }
}
