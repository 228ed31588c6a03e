/*
 * Declares the app's abstract base for fragments built on the shared library's recycler-view
 * fragment.
 */
package com.veldatia.one.ui.base

import com.belnofen.common_library.base.BaseRecyclerViewFragment

abstract class RecyclerViewFragment : BaseRecyclerViewFragment()
