/*
 * A small menu dialog anchored to the top-end corner of the screen, with a weight-claim entry and
 * an optional data-sync entry. newInstance stores the sync flag in the arguments, and
 * onViewCreated reads it back. The sync row appears only when AppUtils.isHuaWei() is true and the
 * flag was set. Tapping sync posts a WeightDataSyncMenuEvent and then dismisses the dialog. The
 * claim row is shown only when a stored WeightScale has a non-empty sn, and a red dot appears when
 * the stored "show_weight_claim_red_dots" preference is true.
 */
package com.veldatia.one.app.tools.weight.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.AppUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.event.WeightDataSyncMenuEvent;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.WeightScale;

import de.greenrobot.event.EventBus;

public class WeightSettingMenuDialogFragment extends BaseDialogFragment {

    private boolean isShowSync;

    public static final String SHOW_SYNC = "show_sync";

    /**
     * The flag goes through the arguments Bundle rather than a field, so onViewCreated can read it
     * from getArguments().
     */
    public static WeightSettingMenuDialogFragment newInstance(boolean isShowSync) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_SYNC, isShowSync);

        WeightSettingMenuDialogFragment dialogFragment = new WeightSettingMenuDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @OnClick(R.id.tv_data_syn)
    public void onClick(View v) {
        // Dismisses in every path. When no activity is attached, it dismisses without posting any
        // event.
        if (getActivity() == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.ll_dialog:
                break;
            case R.id.tv_data_syn:
                EventBus.getDefault().post(new WeightDataSyncMenuEvent());
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_weight_setting_menu, null);
        // Binding is what wires the annotated onClick method to the tv_data_syn view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WeightScale scale = OnePreference.getWeightScale();
        // Both a stored scale and a non-empty serial are needed for the claim row to show. A
        // missing scale or an empty sn hides it.
        if (scale != null && !TextUtils.isEmpty(scale.sn)) {
            view.findViewById(R.id.fl_weight_claim)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.fl_weight_claim)
                    .setVisibility(View.GONE);
        }

        View tv_weight_claim = view.findViewById(R.id.tv_weight_claim);
        tv_weight_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonRouter.toWeightClaim();
                dismiss();
            }
        });

        // The red dot's visibility comes from a stored boolean that defaults to false, so the dot
        // stays hidden until that key is set to true.
        boolean boolValue = UserRepository.getBooleanValue("show_weight_claim_red_dots", false);
        view.findViewById(R.id.view_red_dot)
                .setVisibility(boolValue ? View.VISIBLE : View.GONE);

        // When AppUtils.isHuaWei() is false, the sync row and its divider line stay hidden
        // whatever flag was passed in.
        if (AppUtils.isHuaWei()) {
            isShowSync = getArguments().getBoolean(SHOW_SYNC, false);
            view.findViewById(R.id.tv_data_syn)
                    .setVisibility(isShowSync ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.view_line)
                    .setVisibility(isShowSync ? View.VISIBLE : View.GONE);
        } else {
            view.findViewById(R.id.tv_data_syn)
                    .setVisibility(View.GONE);
            view.findViewById(R.id.view_line)
                    .setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        // A plain Dialog that closes on an outside tap. Its window is sized to its content and
        // pinned to the top-end corner.
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        if (window != null) {
            // ColorDrawable(0) is a fully transparent color, so only the inflated layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.END | Gravity.TOP);

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y moves the window down from the top edge by this many pixels.
            attrs.y = 80;
            window.setAttributes(attrs);
        }

        return dialog;
    }
}
