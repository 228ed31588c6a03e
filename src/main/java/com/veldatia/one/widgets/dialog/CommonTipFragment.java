/*
 * Shows a dialog with a title and one dismissing button. It is created through Builder, which
 * copies the title and the FragmentManager onto a new fragment.
 */
package com.veldatia.one.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A tip with a title and one button that closes it.
 */
public class CommonTipFragment extends DialogFragment {

    private String title;
    private FragmentManager fragmentManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null listener on the positive button means a tap only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setPositiveButton("知道了", null)
                .create();
    }

    /**
     * Does nothing when the builder got a null FragmentManager.
     */
    public void show() {
        if (fragmentManager != null) {
            show(fragmentManager, "CommonTipFragment");
        }
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonTipFragment build(FragmentManager fragmentManager) {
            CommonTipFragment fragment = new CommonTipFragment();
            fragment.title = title;
            fragment.fragmentManager = fragmentManager;
            return fragment;
        }
    }
}
