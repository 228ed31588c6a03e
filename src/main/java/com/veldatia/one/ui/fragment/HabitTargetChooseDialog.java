/*
 * Dialog in which the user picks one health habit as a target. Creating the view sets up a
 * vertical list with a ChooseAdapter and requests the habit list from RecordApi. The "habits" JSON
 * string becomes HealthHabit objects, and these become unselected SelectHabitData rows that
 * replace the adapter data. Confirm needs a selection from the adapter and hands it, together with
 * the dialog, to the listener given to show. The dialog does not dismiss itself. Lifecycle
 * overrides forward to Sensors analytics tracking.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.ChooseAdapter;
import com.belnofen.common_library.model.other.HealthHabit;
import com.veldatia.one.model.SelectHabitData;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HabitTargetChooseDialog extends DialogFragment {
    /**
     * The class name serves as the fragment tag, so show can find and remove an earlier instance.
     */
    private static final String TAG = HabitTargetChooseDialog.class.getName();
    @BindView(R.id.rcy_choose_habit)
    RecyclerView rcyChooseHabit;
    @BindView(R.id.progressBar)
    ProgressBar  progressBar;


    private ConfirmClickListener confirmClickListener;
    private ChooseAdapter        mChooseAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar and lets a touch outside the dialog cancel it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_habit_target_choose, container, false);
        // Views must be bound before initView, which uses rcyChooseHabit.
        ButterKnife.bind(this, view);
        initView();
        // The request starts after the adapter exists, so processData can fill it.
        getHabitList();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcyChooseHabit.setLayoutManager(linearLayoutManager);
        mChooseAdapter = new ChooseAdapter(getContext());
        rcyChooseHabit.setAdapter(mChooseAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Sets the window to full width and 400dp high, with dip2px converting to pixels; this
        // runs again on every resume.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 400));
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * The spinner shows until onFinish. A missing or empty "habits" value returns silently and
     * leaves the list empty; a failure shows the server message as a toast.
     */
    private void getHabitList() {
        progressBar.setVisibility(View.VISIBLE);
        RecordApi.getHealthHabitList(getContext(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                String habits = json.optString("habits");
                if(TextUtils.isEmpty(habits)){
                    return;
                }
                List<HealthHabit> healthHabits = FastJsonUtils
                        .parseList(habits, HealthHabit.class);
                processData(healthHabits);
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                // Checks the spinner for null before hiding it in case the bound field is empty
                // when the callback finishes.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null or empty list returns early and leaves earlier rows in place. Otherwise each habit
     * copies its id and name; for example, two habits give two rows, both with isSelected false.
     */
    private void processData(List<HealthHabit> healthHabits) {
        if (DataUtils.isEmpty(healthHabits)) return;
        List<SelectHabitData> list = new ArrayList<>();
        for (int i = 0; i < healthHabits.size(); i++) {
            SelectHabitData selectHabitData = new SelectHabitData();
            selectHabitData.id = healthHabits.get(i).id;
            selectHabitData.name = healthHabits.get(i).name;
            selectHabitData.isSelected = false;
            list.add(selectHabitData);
        }
        mChooseAdapter.replaceData(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With no selection, a toast asks the user to pick a target habit. With no listener, confirm
     * does nothing.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if(mChooseAdapter.getSelectHabitData() == null){
            BHToastUtil.show("请选择一个目标习惯");
            return;
        }
        if (confirmClickListener != null)
            confirmClickListener.onClick(mChooseAdapter.getSelectHabitData(), this);
    }

    /**
     * Removes any dialog already shown under TAG, then shows a new one with the listener set
     * directly in a field. Exceptions are caught and dropped, so the call returns normally even if
     * no dialog appears.
     */
    @SuppressLint("CommitTransaction")
    public static void show(FragmentManager fragmentManager, ConfirmClickListener listener) {
        try {
            Fragment prev = fragmentManager.findFragmentByTag(TAG);
            if (prev != null) {
                fragmentManager.beginTransaction().remove(prev).commit();
            }
            HabitTargetChooseDialog newFragment = new HabitTargetChooseDialog();
            newFragment.confirmClickListener = listener;
            newFragment.show(fragmentManager, TAG);
        } catch (Exception e) {
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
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

    /**
     * The dialog is passed along because confirming does not dismiss it.
     */
    public interface ConfirmClickListener {
        public void onClick(SelectHabitData selectHabitData, HabitTargetChooseDialog dialog);
    }


}
