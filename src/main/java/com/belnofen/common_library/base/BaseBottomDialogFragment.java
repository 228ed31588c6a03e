/*
 * Restyles the dialog's window each time the fragment starts. This runs after the base onStart,
 * when the dialog and its window exist, and pins the window to the screen's bottom edge.
 */
package com.belnofen.common_library.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen across its full width, as tall as its content.
 */
public class BaseBottomDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // With no dialog or no window, the method returns and the window keeps its default layout.
        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding drop the default frame, so the content
        // can reach both screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changed attributes take effect on the shown window only once they are written back with
        // setAttributes.
        window.setAttributes(attrs);
    }
}
