/*
 * Bottom dialog that lets the user choose whether to use a wallet amount. newInstance stores the
 * amount and the current choice in the arguments. onCreateDialog builds the bottom-anchored
 * window, onCreateView binds the views, initView fills the two radio buttons from the arguments,
 * and onResume sizes the window to three fifths of the screen height. Picking an option reports it
 * through OnCheckListener and closes the dialog. The cancel button closes it without calling the
 * listener.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BHDialogFragmentV4;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectWalletDialog extends BHDialogFragmentV4 {

    private static final String WALLET_MONEY = "walletMoney";
    private static final String IS_USE_WALLET = "isUseWallet";
    @BindView(R.id.rb_discount)
    RadioButton rbDiscount;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.rb_disuse)
    RadioButton rbDisuse;
    @BindView(R.id.rg_select)
    RadioGroup rgSelect;
    @BindView(R.id.bt_cancel)
    Button btCancel;

    private OnCheckListener mListener;

    /**
     * The values go into the arguments Bundle, which the framework restores with the fragment, so
     * initView can still read them after the fragment is recreated.
     */
    public static SelectWalletDialog newInstance(double walletMoney, boolean isUseWallet) {
        SelectWalletDialog dialog = new SelectWalletDialog();
        Bundle args = new Bundle();
        args.putDouble(WALLET_MONEY, walletMoney);
        args.putBoolean(IS_USE_WALLET, isUseWallet);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_wallet, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return initDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height is the screen height divided by 5, then times 3, in int math. A 1920 pixel
        // screen gives 384 * 3 = 1152, and 1921 also gives 1152 because the division truncates
        // first. btCancel is bound in onCreateView, which runs before onResume.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    getScreenDisplayPoint(btCancel).y / 5 * 3);
        }
    }

    private void initView() {
        // Without arguments, nothing is checked or labelled and the change listener is never
        // attached.
        if (getArguments() == null) {
            return;
        }
        double walletMoney = getArguments().getDouble(WALLET_MONEY);
        boolean isUseWallet = getArguments().getBoolean(IS_USE_WALLET);
        // The starting check is set before the listener is attached, so it does not fire the
        // listener and close the dialog at once.
        if (isUseWallet) {
            rbDiscount.setChecked(true);
        } else {
            rbDisuse.setChecked(true);
        }

        // The wallet amount is passed as the format argument of sw_discount.
        rbDiscount.setText(getString(R.string.sw_discount, walletMoney));
        rbDisuse.setText(getString(R.string.sw_disuse_wallet));
        tvCondition.setText(getString(R.string.sw_use_condition));

        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than the two buttons keeps the default of true. The
                // listener hears the choice first, then the dialog closes, then the change is
                // tracked.
                boolean isUseWallet = true;

                switch (checkedId) {
                    case R.id.rb_discount:
                        isUseWallet = true;
                        break;
                    case R.id.rb_disuse:
                        isUseWallet = false;
                        break;
                }
                if (mListener != null) {
                    mListener.OnCheckListener(isUseWallet);
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private Dialog initDialog() {
        // The window is anchored to the bottom with its own animation, no decor padding and full
        // width; onResume later replaces the height. A missing window returns the plain dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Returns the screen size in pixels from the view's window service. A missing service yields
     * Point(0, 0), and before HONEYCOMB_MR2 the older getWidth and getHeight calls are used.
     */
    public static Point getScreenDisplayPoint(View view) {
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return new Point();
        }
        Display display = windowManager.getDefaultDisplay();
        Point screenPoint;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenPoint = new Point();
            display.getSize(screenPoint);
        } else {
            screenPoint = new Point(display.getWidth(), display.getHeight());
        }
        return screenPoint;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }

    /**
     * Receives true when the wallet option is chosen and false for the option not to use it.
     */
    public interface OnCheckListener {
        void OnCheckListener(boolean isChecked);
    }


    @OnClick(R.id.bt_cancel)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }
}
