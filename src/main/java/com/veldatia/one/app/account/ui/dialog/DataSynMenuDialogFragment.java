/*
 * Shows a small popup menu at the top-right of the screen with two actions, data sync and unbind.
 * Two flags passed at creation decide how each action looks and whether it responds. newInstance
 * stores the flags in the argument bundle and onCreate reads them back. onViewCreated colours each
 * action as active or greyed out, and onClick posts an EventBus event and dismisses only when the
 * matching flag allows it. Views are bound in onCreateView and released in onDestroyView through
 * the stored Unbinder.
 */
package com.veldatia.one.app.account.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.one.R;
import com.veldatia.one.app.account.event.CancelHealthKitAuthorizationEvent;
import com.veldatia.one.app.account.event.DataSynMenuEvent;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class DataSynMenuDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_data_syn)
    TextView  tv_data_syn;
    @BindView(R.id.tv_unbind)
    TextView  tv_unbind;
    /**
     * Copied from the arguments in onCreate; both stay false when no arguments are set, which
     * leaves both actions greyed out and inert.
     */
    private boolean isBinding    = false;
    private boolean allSynStatus = false;
    private Unbinder unbinder;

    /**
     * The flags travel in the argument bundle so the system restores them when it recreates the
     * fragment; the keys must match the ones read in onCreate.
     */
    public static DataSynMenuDialogFragment newInstance(boolean isBinding, boolean allSynStatus) {
        Bundle arg = new Bundle();
        arg.putBoolean("isBinding", isBinding);
        arg.putBoolean("allSynStatus", allSynStatus);
        DataSynMenuDialogFragment fragment = new DataSynMenuDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @OnClick({R.id.tv_data_syn, R.id.tv_unbind})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without an activity the tap only closes the dialog; the analytics call is repeated here
        // because the early return skips the one at the end.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_dialog:
                break;
            case R.id.tv_data_syn:
                // Sync needs both flags: with isBinding true and allSynStatus false the tap does
                // nothing and the dialog stays open, matching the grey text set in onViewCreated.
                if (isBinding && allSynStatus) {
                    EventBus.getDefault().post(new DataSynMenuEvent());
                    dismiss();
                }
                break;
            case R.id.tv_unbind:
                if (isBinding) {
                    EventBus.getDefault().post(new CancelHealthKitAuthorizationEvent());
                    dismiss();
                }
                break;
            // Any view id not handled above closes the dialog.
            default:
                dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isBinding = getArguments().getBoolean("isBinding");
            allSynStatus = getArguments().getBoolean("allSynStatus");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colours mirror onClick: both flags true makes both actions dark; bound without sync
        // greys only sync; not bound greys both.
        if (isBinding) {
            if (allSynStatus) {
                tv_data_syn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_373D52));
            } else {
                tv_data_syn.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_A8ACBC));
            }
            tv_unbind.setTextColor(ContextCompat.getColor(getContext(), R.color.color_373D52));
        } else {
            tv_data_syn.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_A8ACBC));
            tv_unbind.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_A8ACBC));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the view becomes the content of the Dialog built in
        // createDialog; the binder is kept so onDestroyView can release the bound views.
        View contentView = inflater.inflate(R.layout.dialog_data_syn_menu, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so the binder is cleared after its single use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        // The dialog closes on an outside touch, and its background is transparent so only the
        // layout's own shape shows. The window is sized to its content and anchored top-end, 80
        // pixels down from the top.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.y = 80;
            window.setAttributes(wl);
        }
        return dialog;
    }
}
