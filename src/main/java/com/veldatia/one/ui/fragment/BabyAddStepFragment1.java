/*
 * First step of adding a baby. It shows two choices and, on a tap, passes the chosen sex to the
 * hosting BabyAddActivity and asks that activity to move to the next step.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.BabyAddActivity;

public class BabyAddStepFragment1 extends BaseFragment {
    public BabyAddStepFragment1() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment BabyAddStepFragment1.
     */
    public static Fragment newInstance() {
        BabyAddStepFragment1 fragment = new BabyAddStepFragment1();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_baby_add_step1, container, false);
        // Fills the bindings through BabyAddStepFragment1_ViewBinding, which routes both choice
        // taps to onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_add_girl, R.id.tv_add_boy})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach here; for any other id, sex would stay the
        // empty string.
        String sex = "";
        switch (view.getId()) {
            // For example, tapping tv_add_boy yields "male" and tapping tv_add_girl yields
            // "female".
            case R.id.tv_add_boy:
                sex = "male";
                break;
            case R.id.tv_add_girl:
                sex = "female";
                break;
        }
        // When the fragment is hosted by another activity or is detached, the tap does nothing.
        // setSex runs before next, so the value is set before the activity advances.
        if (getActivity() != null && getActivity() instanceof BabyAddActivity) {
            ((BabyAddActivity) getActivity()).setSex(sex);
            ((BabyAddActivity) getActivity()).next();
        }
    }
}
