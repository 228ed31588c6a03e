package com.belnofen.common_library.widgets.dialog;

import com.belnofen.common_library.base.BaseDialogFragment;

/**
 * Centre dialog base; subclasses place and size their window themselves.
 */
public class BaseDialogFragmentV2 extends BaseDialogFragment {

    public interface onChangeListener extends BaseDialogFragment.onChangeListener {
    }
}
