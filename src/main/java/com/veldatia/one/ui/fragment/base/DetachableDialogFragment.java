package com.veldatia.one.ui.fragment.base;

import com.belnofen.common_library.base.BaseDialogFragment;

/**
 * Base of the scale dialogs that outlive their readings: a dialog fragment whose owner keeps it
 * and asks isRemoved() or isAdded() before handing it a new reading, once it may have been
 * dismissed or detached.
 */
public class DetachableDialogFragment extends BaseDialogFragment {
}
