/*
 * Declares a fragment that adds nothing to LazyInitFragment2.
 */
package com.veldatia.one.ui.fragment

import com.belnofen.common_library.base.LazyInitFragment2

class ShopFragmentCategoryGoodsV3 : LazyInitFragment2()
