/*
 * Runs the sex and height step of new-user setup on the User passed to newInstance. onViewCreated
 * shows the current sex and starts the ruler, and row taps and ruler moves write straight into the
 * user. next fixes sex_type before asking NewUserInitActivity for the birthday step, while back
 * asks the activity to remove this step.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.model.User;
import com.belnofen.common_library.widgets.BooheeRulerView;

/**
 * New-user setup step for sex and height: a tap on a row stores sex_type ("1" male, "2" female),
 * the ruler stores the height in cm, and next goes on to the birthday step.
 */
public class ProfileInitHeightSexFragment extends BaseFragment {

    TextView tvHeight;
    BooheeRulerView rvHeight;
    ImageView iv_male;
    ImageView iv_female;
    TextView tv_male;
    TextView tv_female;
    TextView btn_next;

    private User user;

    public static ProfileInitHeightSexFragment newInstance(User user) {
        ProfileInitHeightSexFragment fragment = new ProfileInitHeightSexFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_init_height_sex, container, false);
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
        showSex(user.isMale());
        initHeightRuler();
        VIewExKt.setOnAvoidMultipleClickListener(btn_next, (OnAvoidMultipleClickListener) v -> next());
    }

    /** Bound to ll_male and ll_female. */
    void onClick(View v) {
        // Only ll_male means male; every other id that reaches here, including ll_female, stores
        // "2".
        boolean male = v.getId() == R.id.ll_male;
        user.sex_type = male ? "1" : "2";
        showSex(male);
    }

    private void showSex(boolean male) {
        // The selected side is drawn at full opacity and the other at 0.3, so exactly one side
        // looks active.
        iv_male.setAlpha(male ? 1f : 0.3f);
        tv_male.setAlpha(male ? 1f : 0.3f);
        iv_female.setAlpha(male ? 0.3f : 1f);
        tv_female.setAlpha(male ? 0.3f : 1f);
    }

    private void initHeightRuler() {
        // An unset height starts the ruler at 160 cm.
        float height = user.height == 0f ? 160f : user.height;
        updateHeight(height);
        // The ruler spans 100 to 230 cm and opens at height, for example 160 for a new user; each
        // move passes the new value to updateHeight.
        rvHeight.init(100f, 230f, height, 10f, 10, value -> {
            // Ruler callbacks can still arrive after the fragment is removed, and those are
            // dropped.
            if (isRemoved()) {
                return;
            }
            updateHeight(value);
        });
    }

    private void updateHeight(float value) {
        // The user is updated on every ruler move, not only on next, so leaving the step keeps the
        // last height.
        user.height = value;
        // String.valueOf on a float shows a decimal, for example 170.0 rather than 170.
        tvHeight.setText(String.valueOf(value));
    }

    private void next() {
        if (isRemoved()) {
            return;
        }
        // A user who never tapped a row keeps the sex shown, which isMale() reads as male.
        user.sex_type = user.isMale() ? "1" : "2";
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.nextBirthdayFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the birthday step, back leaves sex_type and height in the user as last set.
        super.onBackPressed();
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeProfileInitHeightSexFragment();
        }
    }
}
