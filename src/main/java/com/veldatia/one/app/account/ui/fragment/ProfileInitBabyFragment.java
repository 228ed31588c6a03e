/*
 * Lets the user pick the baby's birth date on an inline wheel picker drawn inside pickerLayout.
 * The picker is built in onCreateView. It allows dates from January 1 three years before the
 * current year up to today, and opens on the date one month before today. Each wheel change writes
 * the date as yyyy-MM-dd into user.baby_birthday_local and shows it in tvBirth in the yyyy年M月d日
 * form. Next calls toBreastfeedQuestion on the host activity. Back clears the stored birthday and
 * asks the activity to remove this fragment and the question fragment.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.content.Context;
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

public class ProfileInitBabyFragment
        extends BaseFragment {

    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.picker_layout)
    LinearLayout pickerLayout;
    @BindView(R.id.btn_next)
    TextView     btnNext;
    /**
     * This is the shared User the picker writes into; only newInstance sets it, since no arguments
     * are stored.
     */
    private User user;

    public static ProfileInitBabyFragment newInstance(User user) {
        ProfileInitBabyFragment profileInitBabyFragment = new ProfileInitBabyFragment();
        profileInitBabyFragment.user = user;
        return profileInitBabyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_baby, container, false);
        // Binding comes before initPicker, which uses pickerLayout as the picker's container and
        // writes to tvBirth.
        ButterKnife.bind(this, v);
        initPicker();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("下一步");
        }
        // The click has two guards, the helper's own and ViewUtils.isFastDoubleClick. Clicks are
        // also ignored once the fragment is removed.
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                if (!isRemoved() && !ViewUtils.isFastDoubleClick()) {
                    onChangeProfile();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so btnNext is already bound here.
        initView();
    }

    private void initView() {
        btnNext.setText("下一步");
    }

    /**
     * The stored value keeps the yyyy-MM-dd pattern; only the label uses the yyyy年M月d日 pattern,
     * with no leading zeros on the month and day.
     */
    private void updateDateView(String dateString) {
        user.baby_birthday_local = dateString;
        tvBirth.setText(DateFormatUtils.string2String(dateString, "yyyy年M月d日"));
    }

    public void onChangeProfile() {
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.toBreastfeedQuestion();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());// 把当前时间赋给日历
        // The picker opens on the date one month before today.
        calendar.add(Calendar.MONTH, -1);
        Date date = calendar.getTime();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateFormatUtils.date2date(date, "yyyy-MM-dd"));
        // The range starts on January 1 of the current year minus three, built as a string in the
        // form year-1-1.
        int startYear = Calendar.getInstance().get(Calendar.YEAR) - 3;
        String startTime = startYear + "-1-1";
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(DateFormatUtils.string2date(startTime, "yyyy-MM-dd"));
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(DateFormatUtils.date2date(new Date(), "yyyy-MM-dd"));
        // This select callback only sets tvBirth to the raw yyyy-MM-dd text and leaves the User
        // unchanged. The change listener below updates user on each wheel move.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {//添加OnTimeSelectListener监听器
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBirth.setText(DateFormatUtils.date2string(date, "yyyy-MM-dd"));
            }
        }).setRangDate(startDate, endDate).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                updateDateView(DateFormatUtils.date2string(date, "yyyy-MM-dd"));
            }
        }).setDecorView(pickerLayout)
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
        // selectedDate is the one-month-back date, so the wheels open there.
        pvTime.setDate(selectedDate);
        // The picker does not close on the back key, so back reaches this fragment's
        // onBackPressed.
        pvTime.setKeyBackCancelable(false);
        // The argument turns off the show animation.
        pvTime.show(false);
        // The one-month-back default is stored at once, so user has a birthday even if the wheel
        // is never moved.
        updateDateView(DateFormatUtils.date2string(date, "yyyy-MM-dd"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the field means that leaving backwards drops the picked birthday from the
        // shared User.
        user.baby_birthday_local = null;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeProfileInitBabyFragment();
            activity.removeQuestionFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
