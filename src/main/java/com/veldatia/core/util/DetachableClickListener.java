package com.veldatia.core.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * Wraps a dialog click listener so that the dialog does not keep it (and the screen it refers
 * to) alive after the dialog's window is gone: clearOnDetach drops the delegate then.
 */
public final class DetachableClickListener implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener delegate;

    private DetachableClickListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static DetachableClickListener wrap(DialogInterface.OnClickListener delegate) {
        return new DetachableClickListener(delegate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    /**
     * Call after the dialog is shown; its window's detach ends the delegate.
     */
    public void clearOnDetach(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        delegate = null;
                    }
                });
    }
}
