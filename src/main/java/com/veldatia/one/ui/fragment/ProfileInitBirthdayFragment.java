/*
 * Runs the birthday step of new-user setup on the User handed in by newInstance. initPicker picks
 * the starting date and embeds a year-month-day wheel in pickerLayout. The starting date and every
 * wheel change go through updateDateView, which checks the age against now, sets the notice and
 * the next button, and writes the date into the user. next and onBackPressed hand control back to
 * NewUserInitActivity.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.model.User;

import java.util.Calendar;
import java.util.Date;

/**
 * New-user setup step for the birthday: an inline date wheel writes User.birthday as yyyy-MM-dd.
 * Under 15 years next is disabled; from 15 to 18 a guardian notice shows.
 */
public class ProfileInitBirthdayFragment extends BaseFragment {

    TextView btnNext;
    LinearLayout pickerLayout;
    TextView tvBirth;
    TextView tvNoUse;
    LinearLayout ll_no_user;

    /**
     * Captured once, when the fragment is created, so ages are measured against that moment and
     * not against the time of each scroll.
     */
    private final Date now = new Date();
    /**
     * Set only by newInstance, as a plain field rather than an argument, so edits go straight into
     * the object passed in.
     */
    private User user;

    public static ProfileInitBirthdayFragment newInstance(User user) {
        ProfileInitBirthdayFragment fragment = new ProfileInitBirthdayFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_init_birthday_v785, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("基本信息");
        }
        initPicker();
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, (OnAvoidMultipleClickListener) v -> next());
    }

    private void initPicker() {
        Calendar selected = Calendar.getInstance();
        Date stored = TextUtils.isEmpty(user.birthday) ? null : DateFormatUtils.string2date(user.birthday, "yyyy-MM-dd");
        if (stored == null) {
            // No usable birthday: January 1 of the year 22 years back.
            String def = (Calendar.getInstance().get(Calendar.YEAR) - 22) + "-1-1";
            selected.setTime(DateFormatUtils.string2date(def, "yyyy-MM-dd"));
        } else {
            selected.setTime(stored);
        }
        // Both the confirm callback and the change listener format the date and pass it to
        // updateDateView, so the age check and user.birthday follow the wheel as it scrolls.
        TimePickerView pvTime = new TimePickerBuilder(getContext(),
                (date, v) -> updateDateView(DateFormatUtils.date2string(date, "yyyy-MM-dd")))
                .setDate(selected)
                .setTimeSelectChangeListener(date -> updateDateView(DateFormatUtils.date2string(date, "yyyy-MM-dd")))
                .setDecorView(pickerLayout)
                .setLayoutRes(R.layout.layout_picker_view, v -> {
                })
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(0xFF24AD9D)
                .build();
        // Back may not close the wheel; it is embedded in the page, and onBackPressed handles
        // leaving the step.
        pvTime.setKeyBackCancelable(false);
        pvTime.show(false);
        // Applies the starting date once, so the label, notice and button state match it before
        // any scroll; this also writes the default into user.birthday.
        updateDateView(DateFormatUtils.date2string(selected.getTime(), "yyyy-MM-dd"));
    }

    private void updateDateView(String birth) {
        // isRemoved drops callbacks that arrive after the fragment has left, and an empty string
        // leaves everything unchanged.
        if (isRemoved() || TextUtils.isEmpty(birth)) {
            return;
        }
        // These are used below as the points where the age passes 18 and 15; if either cannot be
        // computed, the method returns without touching the user.
        Date year18 = DateFormatUtils.getYear(birth, 18);
        Date year15 = DateFormatUtils.getYear(birth, 15);
        if (year18 == null || year15 == null) {
            return;
        }
        // There are three bands: before year15 the notice shows and next is disabled; between
        // year15 and year18 the notice shows with next enabled; from year18 on, the notice area is
        // made invisible.
        if (now.getTime() < year18.getTime()) {
            if (now.getTime() < year15.getTime()) {
                tvNoUse.setText("你的年龄太小，不适合使用本App");
                btnNext.setEnabled(false);
            } else {
                tvNoUse.setText("未成年人请在父母的陪同下使用本App");
                btnNext.setEnabled(true);
            }
            ll_no_user.setVisibility(View.VISIBLE);
        } else {
            ll_no_user.setVisibility(View.INVISIBLE);
            btnNext.setEnabled(true);
        }
        // The date is stored even when next is disabled, so a too-young date stays in
        // user.birthday until the user scrolls or goes back.
        user.birthday = birth;
        tvBirth.setText(DateFormatUtils.string2String(birth, "yyyy年M月d日"));
    }

    private void next() {
        if (isRemoved()) {
            return;
        }
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.nextToadyWeightFragment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Null makes the next visit fall back to the 22-year default.
        user.birthday = null;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeProfileInitBirthdayFragment();
        }
    }
}
