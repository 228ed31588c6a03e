/*
 * Shows a wheel picker of period durations from 2 to 15 days and keeps the last value selected,
 * which callers read through getDuration. The wheel starts on the default of 5, and that value is
 * returned if the user never scrolls.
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

public class DurationFragment extends BaseFragment implements WheelPicker.OnItemSelectedListener{

    WheelPicker mWheelpicker;

    private List<Integer> mList = new ArrayList<>();

    private int duration = 5;

    public static DurationFragment newInstance() {
        DurationFragment fragment = new DurationFragment();
        return fragment;
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_duration, container, false);
        mWheelpicker = (WheelPicker) view.findViewById(R.id.wheelpicker);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for(int i = 2 ; i <= 15; i++){
            mList.add(i);
        }
        mWheelpicker.setData(mList);
        // The list starts at 2, so a value converts to its position by subtracting 2. The default
        // of 5 becomes position 3.
        mWheelpicker.setSelectedItemPosition(duration -2);
        mWheelpicker.setOnItemSelectedListener(this);
    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Position p maps to 2 + p, so position 3 gives 5 and position 13 gives 15.
        duration = mList.get(position);
    }

    public int getDuration() {
        return duration;
    }
}
