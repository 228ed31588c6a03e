/*
 * Lets the user pick a baby's birth date on a wheel date picker limited to the last 18 years,
 * shows the chosen date as text, and hands it to the hosting add-baby activity. initView builds
 * the picker once the view is bound, seeding its selection from the stored user's birthday or
 * today. Each wheel change rewrites the label from the picker's current year, month and day. The
 * next button reads the same selection through getSelectData and sends it to the activity.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.qqtheme.framework.picker.DatePicker;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.BabyAddActivity;
import com.veldatia.one.datalayer.database.UserRepository;

import java.util.Calendar;

public class BabyAddStepFragment2 extends BaseFragment {

    @BindView(R.id.picker_layout)
    LinearLayout pickerLayout;
    /**
     * Created in initView and read later by the wheel listeners and getSelectData, so it stays
     * null until onViewCreated has run.
     */
    private DatePicker picker;
    @BindView(R.id.tv_birth)
    TextView tvBirth;

    public static Fragment newInstance() {
        return new BabyAddStepFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_add_step2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The range runs from today minus 18 years up to today, so a future date or an older date
        // cannot be picked.
        Calendar startCa = Calendar.getInstance();
        Calendar endCa = Calendar.getInstance();
        startCa.add(Calendar.YEAR, -18);
        picker = new DatePicker(getActivity());
        picker.setDividerColor(getActivity().getResources().getColor(R.color.divider_color));
        picker.setTextColor(getActivity().getResources().getColor(R.color.light_gray));
        picker.setLabelTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        picker.setUseWeight(true);
        // Calendar.MONTH counts from zero, so one is added for the picker: March is 2 in Calendar
        // and is passed as 3.
        picker.setRangeEnd(endCa.get(Calendar.YEAR), endCa.get(Calendar.MONTH) + 1, endCa.get
                (Calendar.DAY_OF_MONTH));
        picker.setRangeStart(startCa.get(Calendar.YEAR), startCa.get(Calendar.MONTH) + 1,
                startCa.get(Calendar.DAY_OF_MONTH));
        // The stored birthday is expected as "year-month-day"; when it is empty the wheels start
        // on today's date.
        String baby_birthday = UserRepository.getUser().baby_birthday;
        if (TextUtils.isEmpty(baby_birthday)) {
            picker.setSelectedItem(endCa.get(Calendar.YEAR), endCa.get(Calendar.MONTH) + 1, endCa
                    .get(Calendar.DAY_OF_MONTH));
        } else {
            // "2019-3-5" splits into three parts and selects 2019, 3, 5; any other part count
            // skips selection, and a non-numeric part makes Integer.valueOf throw
            // NumberFormatException.
            String[] birthdateArray = baby_birthday.split("-");
            if (birthdateArray.length == 3) {
                picker.setSelectedItem(Integer.valueOf(birthdateArray[0]), Integer.valueOf
                        (birthdateArray[1]), Integer.valueOf(birthdateArray[2]));
            }
        }
        picker.setResetWhileWheel(false);
        // Each callback joins the wheeled value with the other two current selections, so wheeling
        // the year to "2020" shows "2020-" plus the current month and day; the null check stops
        // updates when the label is not bound.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                if (tvBirth == null) {
                    return;
                }
                tvBirth.setText(year + "-" + picker.getSelectedMonth() + "-" + picker
                        .getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                if (tvBirth == null) {
                    return;
                }
                tvBirth.setText(picker.getSelectedYear() + "-" + month + "-" + picker
                        .getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                if (tvBirth == null) {
                    return;
                }
                tvBirth.setText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" +
                        day);
            }
        });
        // The label is filled only after the picker's view is added, so it shows the initial
        // selection before any wheel moves.
        pickerLayout.addView(picker.getContentView());
        tvBirth.setText(getSelectData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns "" while the picker is null, which the click handler treats as nothing to submit.
     */
    private String getSelectData() {
        if (picker == null)
            return "";
        return picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker
                .getSelectedDay();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        if (getActivity() != null && getActivity() instanceof BabyAddActivity) {
            // The birthday is set on the activity before requestAddBaby, so the request uses this
            // date; nothing is sent unless the host is a BabyAddActivity.
            if (!TextUtils.isEmpty(getSelectData())) {
                ((BabyAddActivity) getActivity()).setBirthday(getSelectData());
                ((BabyAddActivity) getActivity()).requestAddBaby();
            }
        }
    }
}
