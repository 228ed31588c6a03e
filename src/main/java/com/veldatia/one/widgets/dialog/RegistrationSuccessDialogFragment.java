/*
 * Shows a titled message after a sign-up, with a single button whose job depends on state. Builder
 * writes content, state and listener straight onto a fragment it creates up front. build attaches
 * the FragmentManager, and show(activity) uses that manager only when the activity is still alive.
 */
package com.veldatia.one.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user the sign-up for a check-in group worked. When the check-in can start today
 * (state true) its button starts it through the listener; otherwise it only closes the dialog.
 */
public class RegistrationSuccessDialogFragment extends DialogFragment {

    public interface OnPunchListener {
        void onPunch();
    }

    private String content;
    private boolean state;
    private OnPunchListener listener;
    private FragmentManager fragmentManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle("报名成功")
                .setMessage(content);
        // state picks the button. true wires it to the listener, and false gives a button that
        // only dismisses. With a null listener the true case also just dismisses.
        if (state) {
            builder.setPositiveButton("去打卡", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPunch();
                    }
                }
            });
        } else {
            builder.setPositiveButton("知道了", null);
        }
        return builder.create();
    }

    /**
     * Skips showing for a null or finishing activity, or when build got no FragmentManager.
     */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || fragmentManager == null) {
            return;
        }
        show(fragmentManager, "RegistrationSuccessDialogFragment");
    }

    public static class Builder {
        /**
         * Created together with the Builder, and each setter writes straight onto it, so build
         * returns this same instance every time it is called.
         */
        private final RegistrationSuccessDialogFragment fragment = new RegistrationSuccessDialogFragment();

        public Builder setContent(String content) {
            fragment.content = content;
            return this;
        }

        public Builder setState(boolean state) {
            fragment.state = state;
            return this;
        }

        public Builder setListener(OnPunchListener listener) {
            fragment.listener = listener;
            return this;
        }

        public RegistrationSuccessDialogFragment build(FragmentManager fragmentManager) {
            fragment.fragmentManager = fragmentManager;
            return fragment;
        }
    }
}
