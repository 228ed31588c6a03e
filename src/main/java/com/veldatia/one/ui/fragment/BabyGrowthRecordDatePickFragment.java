/*
 * Shows a bottom-anchored dialog with a wheel date picker for choosing a growth-record date
 * between the baby's birthday and today. newInstance stores the initial date and birthday both as
 * fields and as arguments, and onViewCreated restores them from the arguments when the fields are
 * empty. Every wheel change rewrites pickDate and the formatted label. Confirming posts pickDate
 * in a BabyGrowthRecordDateChangeEvent on the default EventBus and closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class BabyGrowthRecordDatePickFragment extends BaseDialogFragment {

    public static final String TAG = "BabyGrowthRecordDatePickFragment";
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.picker_layout)
    LinearLayout pickerLayout;

    private DatePicker picker;
    /**
     * Holds the current choice in year-month-day form; it starts as the passed date, is replaced
     * on every wheel change, and is the value sent on confirm.
     */
    private String pickDate;
    /**
     * The earliest selectable date, parsed as "yyyy-MM-dd".
     */
    private String birthday;

    /**
     * The event is posted before dismiss, so listeners get the date while the dialog is still
     * closing; the click is reported to the analytics helper on every call, whatever the view id.
     */
    @OnClick({R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == com.belnofen.common_library.R.id.tv_confirm) {
            EventBus.getDefault().post(new AddBabyGrowthRecordFragment
                    .BabyGrowthRecordDateChangeEvent(pickDate));
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The fields give the values straight away, and the argument bundle lets them be read back
     * after the fragment is recreated, when the fields are empty.
     */
    public static BabyGrowthRecordDatePickFragment newInstance(String pickDate, String
            birthday) {
        BabyGrowthRecordDatePickFragment pickFragment = new BabyGrowthRecordDatePickFragment();
        pickFragment.pickDate = pickDate;
        pickFragment.birthday = birthday;
        Bundle args = new Bundle();
        args.putString("pickDate", pickDate);
        args.putString("birthday", birthday);
        pickFragment.setArguments(args);
        return pickFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_growth_record_date_pick, container,
                false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores both values only when pickDate is null, that is when the fragment was not built
        // through this newInstance call.
        if (pickDate == null && getArguments() != null) {
            pickDate = getArguments().getString("pickDate");
            birthday = getArguments().getString("birthday");
        }
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Styles the dialog window at the bottom, full screen width, with a transparent background
        // and the DialogRightInOut animation; if there is no window the styling is skipped.
        Window window = getDialog().getWindow();
        if (window == null)
            return;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogRightInOut);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {

        // The label shows pickDate re-formatted with the "yyyy年M月d日" pattern.
        tvDate.setText(DateFormatUtils.string2String(pickDate, "yyyy年M月d日"));

        Calendar startCa = Calendar.getInstance();
        Calendar endCa = Calendar.getInstance();
        Calendar pickCa = Calendar.getInstance();

        // A birthday of "2020-06-15" makes the range start at 2020, 6, 15, with the month shifted
        // by one because Calendar.MONTH is zero-based; the range ends today.
        startCa.setTime(DateFormatUtils.string2date(birthday, "yyyy-MM-dd"));
        pickCa.setTime(DateFormatUtils.string2date(pickDate, "yyyy-MM-dd"));

        picker = new DatePicker(getActivity());
        picker.setDividerColor(getActivity().getResources().getColor(R.color.divider_color));
        picker.setTextColor(getActivity().getResources().getColor(R.color.light_gray));
        picker.setLabelTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        picker.setUseWeight(true);
        picker.setRangeEnd(endCa.get(Calendar.YEAR), endCa.get(Calendar.MONTH) + 1, endCa.get
                (Calendar.DAY_OF_MONTH));
        picker.setRangeStart(startCa.get(Calendar.YEAR), startCa.get(Calendar.MONTH) + 1,
                startCa.get(Calendar.DAY_OF_MONTH));
        // The wheels open on the passed date, which is expected to fall inside the
        // birthday-to-today range.
        picker.setSelectedItem(pickCa.get(Calendar.YEAR), pickCa.get(Calendar.MONTH) + 1, pickCa
                .get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Skips updates once the fragment has been removed, so the bound label and field
                // are left alone.
                if (isRemoved()) {
                    return;
                }
                // Rebuilds pickDate from the wheeled value plus the other two current selections,
                // then refreshes the label in the same pattern.
                pickDate = year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay();
                tvDate.setText(DateFormatUtils.string2String(pickDate, "yyyy年M月d日"));
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                if (isRemoved()) {
                    return;
                }
                pickDate = picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay();
                tvDate.setText(DateFormatUtils.string2String(pickDate, "yyyy年M月d日"));
            }

            @Override
            public void onDayWheeled(int index, String day) {
                if (isRemoved()) {
                    return;
                }
                pickDate = picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day;
                tvDate.setText(DateFormatUtils.string2String(pickDate, "yyyy年M月d日"));
            }
        });
        // The picker's view is placed inside the bound layout only after the listener is set.
        pickerLayout.addView(picker.getContentView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
