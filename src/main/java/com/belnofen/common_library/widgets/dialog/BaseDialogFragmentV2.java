package com.belnofen.common_library.widgets.dialog;

import com.belnofen.common_library.base.BaseDialogFragment;

/**
 * Centre dialog base; subclasses place and size their window themselves.
 */
public class BaseDialogFragmentV2 extends BaseDialogFragment {

    private onChangeListener changeListener;

    public void setChangeListener(onChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Tells the listener that the dialog has saved its change. */
    protected void callChangeListener() {
        if (changeListener != null) {
            changeListener.onFinish();
        }
    }

    public interface onChangeListener {
        void onFinish();
    }
}
