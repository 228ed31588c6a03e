/*
 * Shows a bottom dialog where the user picks a daily step goal from a fixed list. initView reads
 * the stored goal, fills the list and shows it through SettingStepGoalAdapter, whose selection
 * callback updates mSelectStep. The confirm button writes that value back to StepsPreference and
 * posts an UpdateGoalStep event, while cancel drops the choice.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.UpdateGoalStep;
import com.veldatia.one.ui.adapter.SettingStepGoalAdapter;
import com.veldatia.one.ui.base.BHDialogFragmentV4;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingStepGoalDialog extends BHDialogFragmentV4 {
    @BindView(R.id.rv_goal_list)
    RecyclerView rvGoalList;
    /**
     * Candidate goals given to the adapter; filled by initView.
     */
    private List<Integer> stepList = new ArrayList<>();
    /**
     * Goal chosen in the dialog; it starts at the stored goal and is saved only on confirm.
     */
    private int mSelectStep;


    public static SettingStepGoalDialog newInstance() {
        SettingStepGoalDialog dialog = new SettingStepGoalDialog();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_step_goal, container, false);
        // Must run before initView, which uses rvGoalList.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mSelectStep = StepsPreference.getGoalStep();
        // i runs from 2 to 10, giving nine goals from 4000 to 20000 in steps of 2000; for example,
        // i = 3 adds 6000.
        for (int i = 2; i < 11; i++) {
            stepList.add(2000 * i);
        }
        rvGoalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the stored goal together with the list as the starting selection.
        SettingStepGoalAdapter adapter = new SettingStepGoalAdapter(stepList, mSelectStep);
        rvGoalList.setAdapter(adapter);
        adapter.setOnSelectStepListener(new SettingStepGoalAdapter.OnSelectStepListener() {
            @Override
            public void onSelectStep(int step) {
                mSelectStep = step;
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    /**
     * Builds a full-width, content-height window pinned to the bottom with the slide-in animation
     * style. Decor padding is removed so the content reaches the screen edges, and styling is
     * skipped if the dialog has no window.
     */
    private Dialog createDialog() {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.setCanceledOnTouchOutside(false); // 禁止外部点击取消
        Window window = mDialog.getWindow();

        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomInOut);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;

            case R.id.tv_confirm:
                // Comparing with the stored value avoids a write and an event when the goal is
                // unchanged, e.g. stored 8000 and selected 8000.
                if (mSelectStep != StepsPreference.getGoalStep()) {
                    StepsPreference.putGoalStep(mSelectStep);
                    EventBus.getDefault().post(new UpdateGoalStep());
                }
                // dismissAllowingStateLoss still closes the dialog after the host state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
        }
    }
}
