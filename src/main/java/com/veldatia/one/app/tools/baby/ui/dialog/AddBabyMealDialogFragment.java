/*
 * Shows a dialog with no title that offers breakfast, lunch, dinner and cancel buttons for a given
 * record_on value. newInstance stores record_on in the arguments and onCreate reads it back.
 * onCreateView inflates the layout and binds the click handler. A meal button opens
 * AddBabyFoodListActivity with that meal's code and record_on, and every click then dismisses the
 * dialog. The other lifecycle overrides pass their events on to the SensorsData tracking helper.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.ui.activity.AddBabyFoodListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddBabyMealDialogFragment extends DialogFragment {
    private static final String RECORD_ON = "record_on";
    private String record_on;

    public static AddBabyMealDialogFragment newInstance(String record_on) {
        Bundle args = new Bundle();
        args.putString(RECORD_ON, record_on);
        AddBabyMealDialogFragment fragment = new AddBabyMealDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One handler serves all four buttons, and every exit path dismisses the dialog and then
     * records the click.
     */
    @OnClick({
            R.id.tv_add_meal_breakfast,
            R.id.tv_add_meal_lunch,
            R.id.tv_add_meal_dinner,
            R.id.tv_cancel
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no activity nothing can be started, so the dialog just closes.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Breakfast, lunch and dinner pass 6, 7 and 8 in turn. Cancel and any other id only fall
        // through to the dismiss below.
        switch (view.getId()) {
            case R.id.tv_add_meal_breakfast:
                AddBabyFoodListActivity.start(getActivity(), 6, record_on);
                break;
            case R.id.tv_add_meal_lunch:
                AddBabyFoodListActivity.start(getActivity(), 7, record_on);
                break;
            case R.id.tv_add_meal_dinner:
                AddBabyFoodListActivity.start(getActivity(), 8, record_on);
                break;
            case R.id.tv_cancel:
            default:
                break;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record_on = getArguments().getString(RECORD_ON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this comes
        // ahead of inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_add_meal, null);
        // Binding attaches onClick to the four ids listed in its annotation.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Visibility, resume, view-creation and user-visible-hint callbacks are each forwarded to the
     * tracking helper after the superclass runs.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
