/*
 * A bottom dialog with a numeric keypad for entering today's step count by hand. Digit and back
 * keys edit the number in tvStep, and the number never goes past 99999 or becomes empty. Confirm
 * stores the difference between the entered count and the step manager's current count, tagged
 * with today's date. It posts an UpdateStepEvent with the entered value and sends two actions to
 * StepCounterService, one to save steps before the difference is stored and one to refresh its
 * notification after. Cancel closes without saving.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.R;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.tools.step.service.StepCounterService;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.UpdateStepEvent;
import com.veldatia.one.model.ManualStepDiffModel;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class ManualStepDialogFragment extends DialogFragment {

    @BindView(com.veldatia.one.R.id.rl_top_root)
    RelativeLayout rlTop;
    @BindView(R.id.tv_cancel)
    TextView       tvCancel;
    @BindView(com.veldatia.boohee_shop.R.id.tv_confirm)
    TextView       tvConfirm;
    @BindView(com.veldatia.one.R.id.tv_step)
    TextView       tvStep;

    public static ManualStepDialogFragment newInstance() {
        return new ManualStepDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.dialog_manual_step, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom-anchored and not closed by outside taps, so only cancel or confirm ends input;
        // the decor view gets 20dp side padding while the window spans the full width.
        Dialog dialog = new Dialog(getActivity(), com.veldatia.one.R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.veldatia.one.R.style.DialogBottomInOut);
        window.getDecorView().setPadding(ViewUtils.dip2px(MyApplication.getContext(), 20), 0,
                ViewUtils.dip2px(MyApplication.getContext(), 20), 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        return dialog;
    }

    /**
     * Appends the digit to the current text, except when the text is a lone "0", which is replaced
     * instead. Pressing 0 on "0" gives "1", and pressing 7 on "0" gives "7".
     */
    private void updateStep(int number) {
        String stepStr = tvStep.getText().toString();

        if (stepStr.length() == 1 && stepStr.equals("0")) {
            if (number == 0) {
                number = 1;
            }
            stepStr = String.valueOf(number);
        } else {
            stepStr += number;

            // Caps the value at 99999. Example: "99999" plus 1 gives 999991, which exceeds the cap
            // and is reset to "99999"; at most six digits are parsed, so int never overflows.
            if (Integer.parseInt(stepStr) > 99999) {
                stepStr = "99999";
            }
        }

        tvStep.setText(stepStr);
    }

    private void deleteStep() {
        String stepStr = tvStep.getText().toString();

        // A single digit falls back to "0" rather than an empty string, so parseInt on confirm
        // always has a number: "123" becomes "12", and "5" becomes "0".
        if (stepStr.length() == 1) {
            stepStr = "0";
        } else {
            stepStr = stepStr.substring(0, stepStr.length() - 1);
        }

        tvStep.setText(stepStr);
    }

    /**
     * Order matters: the service is asked to save first, the difference is stored and broadcast,
     * and only then is the notification refreshed.
     */
    private void saveStepDiffAndNotify() {
        Intent saveStepsIntent = new Intent(getContext(), StepCounterService.class);
        saveStepsIntent.setAction("com.veldatia.one.step:action_save_steps");

        try {
            // From Android O background service starts are restricted, so startForegroundService
            // is used; any start failure is logged and the rest still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(saveStepsIntent);
            } else {
                getActivity().startService(saveStepsIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no current step from the step manager nothing is stored or posted, although the
        // save request has already gone to the service.
        if (StepManagerProxy.getInstance().getStepManager().getCurrentStep() == null) {
            return;
        }

        int currentStep = StepManagerProxy.getInstance().getStepManager().getCurrentStep().step;
        int inputStep = Integer.parseInt(tvStep.getText().toString());

        // Example: 3000 counted and 5000 entered stores 2000; entering less than counted stores a
        // negative difference.
        int diff = inputStep - currentStep;

        // The difference is saved together with today's date.
        StepsPreference.putManualStepDiff(new ManualStepDiffModel(diff, DateHelper.today()));

        EventBus.getDefault().post(new UpdateStepEvent(inputStep));

        Intent updateNotificationIntent = new Intent(getContext(), StepCounterService.class);
        updateNotificationIntent.setAction("com.veldatia.one.step:action_update_notification");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(updateNotificationIntent);
            } else {
                getActivity().startService(updateNotificationIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({
            com.veldatia.one.R.id.btn_back, com.veldatia.one.R.id.btn0, com.veldatia.one.R.id.btn1, com.veldatia.one.R.id.btn2, com.veldatia.one.R.id.btn3, com.veldatia.one.R.id.btn4, com.veldatia.one.R.id.btn5, com.veldatia.one.R.id.btn6, com.veldatia.one.R.id.btn7, com.veldatia.one.R.id.btn8, com.veldatia.one.R.id.btn9, R.id.tv_cancel, com.veldatia.boohee_shop.R.id.tv_confirm
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.veldatia.one.R.id.btn0:
                updateStep(0);
                break;
            case com.veldatia.one.R.id.btn1:
                updateStep(1);
                break;
            case com.veldatia.one.R.id.btn2:
                updateStep(2);
                break;
            case com.veldatia.one.R.id.btn3:
                updateStep(3);
                break;
            case com.veldatia.one.R.id.btn4:
                updateStep(4);
                break;
            case com.veldatia.one.R.id.btn5:
                updateStep(5);
                break;
            case com.veldatia.one.R.id.btn6:
                updateStep(6);
                break;
            case com.veldatia.one.R.id.btn7:
                updateStep(7);
                break;
            case com.veldatia.one.R.id.btn8:
                updateStep(8);
                break;
            case com.veldatia.one.R.id.btn9:
                updateStep(9);
                break;
            case R.id.tv_cancel:
                // Allowing state loss lets the dialog close even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case com.veldatia.boohee_shop.R.id.tv_confirm:
                saveStepDiffAndNotify();
                dismissAllowingStateLoss();
                break;
            case com.veldatia.one.R.id.btn_back:
                deleteStep();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The remaining overrides only forward lifecycle changes to analytics tracking.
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
