/*
 * Callbacks for home list taps on a possibly null user item, or for adding family.
 */
package com.veldatia.one.app.home.ui.adapter

import com.belnofen.common_library.model.baby.HomeViewUserBean

interface OnBabyListViewItemClickListener {
    fun onItemClick(bean: HomeViewUserBean?)
    fun onAddFamily()
}
