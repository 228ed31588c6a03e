/*
 * Asks for location services to be switched on and offers two ways out. One button opens the
 * system location settings and the other reports the refusal through an optional listener. Either
 * show overload displays it; the two-argument one first skips a null or finishing activity.
 */
package com.veldatia.one.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to switch on location, which the scale search needs. "去设置" opens the location
 * settings; "取消" goes on without it and tells the listener.
 */
public class ScaleLocationDialog extends DialogFragment {

    public interface IClickListener {
        void onCancleClick();
    }

    /**
     * Optional; with none set, the cancel button only closes the dialog.
     */
    private IClickListener listener;

    public void setOnClickListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows without checking the activity; the overload below adds that check.
     */
    public void show(FragmentManager manager) {
        show(manager, "ScaleLocationDialog");
    }

    public void show(Activity activity, FragmentManager manager) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("打开定位服务")
                .setMessage("连接体脂秤需要打开手机的定位服务")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The intent is started from the fragment. The button tap dismisses
                            // the dialog whether or not a settings screen opens.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (ActivityNotFoundException ignored) {
                            // No settings screen on this device; the dialog just closes.
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button reaches the listener; closing the dialog with back or
                        // an outside tap does not.
                        if (listener != null) {
                            listener.onCancleClick();
                        }
                    }
                })
                .create();
    }
}
