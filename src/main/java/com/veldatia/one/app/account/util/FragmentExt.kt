package com.veldatia.one.app.account.util

import android.support.v4.app.Fragment
import android.view.View
import com.veldatia.one.app.account.util.requireView

/**
 * The fragment's root view; throws while there is none (before onCreateView, after
 * onDestroyView). The support library this app builds against has no Fragment.requireView().
 */
fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
