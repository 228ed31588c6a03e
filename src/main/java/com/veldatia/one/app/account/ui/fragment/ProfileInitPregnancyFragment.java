/*
 * Lets the user pick a date for user.pregnancy_date on an inline wheel picker drawn inside
 * pickerLayout. The range runs from today to 279 days ahead, and the wheel opens 139 days ahead.
 * Each wheel change stores the date as yyyy-MM-dd and shows it in tvBirth in the yyyy年M月d日 form.
 * Setup also calls the activity's setFinish, and every resume asks it to remove the question
 * fragment. Next moves to the pregnancy sport screen, and back clears pregnancy_date and removes
 * this fragment.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ProfileInitPregnancyFragment
        extends BaseFragment {

    @BindView(R.id.btn_next)
    TextView     btnNext;
    @BindView(R.id.tv_birth)
    TextView     tvBirth;
    @BindView(R.id.picker_layout)
    LinearLayout pickerLayout;
    /**
     * Set only by newInstance, since no arguments are stored; the picker writes pregnancy_date
     * into it.
     */
    private User user;

    public static ProfileInitPregnancyFragment newInstance(User user) {
        ProfileInitPregnancyFragment profileInitPregnancyFragment = new ProfileInitPregnancyFragment();
        profileInitPregnancyFragment.user = user;
        return profileInitPregnancyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_pregnancy, container, false);
        ButterKnife.bind(this, v);
        // The picker needs pickerLayout and tvBirth, so it is built after binding.
        initPicker();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("设置健康目标");
        }
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                if (!isRemoved() && !ViewUtils.isFastDoubleClick()) {
                    onChangeProfile();
                }
            }
        });
    }

    private void initView() {
        btnNext.setText("下一步");
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        // Called each time onActivityCreated runs; the cast has no null check, so the host must be
        // a NewUserInitActivity.
        activity.setFinish();
    }

    private void updateDateView(String dateString) {
        user.pregnancy_date = dateString;
        // The User keeps yyyy-MM-dd, and only the label gets the yyyy年M月d日 form.
        tvBirth.setText(DateFormatUtils.string2String(dateString, "yyyy年M月d日"));
    }

    public void onChangeProfile() {
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        // Unlike the baby screen, this has no null check on the activity.
        activity.toPregnancySportFragment();
    }

    private void initPicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Date m_date_plus = new Date();
        endDate.setTime(m_date_plus);
        // The end is now plus 279 days and keeps the current time of day; the start is today
        // passed through date2date.
        endDate.add(Calendar.DAY_OF_MONTH, 279);
        startDate.setTime(DateFormatUtils.date2date(new Date(), "yyyy-MM-dd"));
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {//添加OnTimeSelectListener监听器
            @Override
            public void onTimeSelect(Date date, View v) {
                // This only changes the label to raw yyyy-MM-dd; the change listener is what
                // updates user.
                tvBirth.setText(DateFormatUtils.date2string(date, "yyyy-MM-dd"));
            }
        }).setRangDate(startDate, endDate)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        updateDateView(DateFormatUtils.date2string(date, "yyyy-MM-dd"));
                    }
                })
                .setDecorView(pickerLayout)
                .setLayoutRes(com.veldatia.one.R.layout.layout_picker_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(0xFF24AD9D)
                .build();
        // The back key does not dismiss the picker, so back reaches this fragment's onBackPressed.
        pvTime.setKeyBackCancelable(false);
        pvTime.show(false);
        // The default is 139 days from now, which is inside the 0..279 day range. It is set after
        // show, so the wheels move to it.
        Calendar defaultDate = Calendar.getInstance();
        Date currentDate = new Date();
        defaultDate.setTime(currentDate);
        defaultDate.add(Calendar.DAY_OF_MONTH, 139);
        pvTime.setDate(defaultDate);
        // The default date is stored at once, so pregnancy_date is set even if the wheel is never
        // touched.
        updateDateView(DateFormatUtils.date2string(defaultDate.getTime(), "yyyy-MM-dd"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back clears the picked date from the shared User.
        user.pregnancy_date = null;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeProfileInitPregnancyFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            // This runs on every resume, including a return from later screens, not only the first
            // one.
            activity.removeQuestionFragment();
        }
    }

}
