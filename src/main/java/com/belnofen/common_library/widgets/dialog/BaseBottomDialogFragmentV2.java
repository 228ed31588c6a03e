package com.belnofen.common_library.widgets.dialog;

import com.belnofen.common_library.base.BaseBottomDialogFragment;

/**
 * Bottom-sheet dialog base used by the picker dialogs.
 */
public class BaseBottomDialogFragmentV2 extends BaseBottomDialogFragment {
}
