/*
 * The day count travels through the fragment arguments. newInstance stores it, and onViewCreated
 * reads it into the bound text view and posts a dismissal on the root view for SHOW_MS later.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The toast-like dialog after a daily check-in: shows the streak's day count and closes itself
 * after a moment.
 */
public class EverydayCheckInToastFragment extends DialogFragment {

    private static final String EXTRA_DAYS = "extra_days";
    /**
     * Delay in milliseconds between onViewCreated and the automatic dismissal: 2000 gives two
     * seconds.
     */
    private static final long SHOW_MS = 2000;

    @BindView(R.id.tv_continue_days)
    TextView tvContinueDays;

    public static EverydayCheckInToastFragment newInstance(int days) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_DAYS, days);
        EverydayCheckInToastFragment fragment = new EverydayCheckInToastFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void show(FragmentManager manager) {
        // Uses a fixed tag, so the manager can find this dialog again by that tag.
        show(manager, "EverydayCheckInToastFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_everyday_check_in_toast, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvContinueDays.setText(String.valueOf(getArguments().getInt(EXTRA_DAYS)));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be closed or detached when the delay ends.
                // dismissAllowingStateLoss also avoids failing when the host state has already
                // been saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, SHOW_MS);
    }
}
