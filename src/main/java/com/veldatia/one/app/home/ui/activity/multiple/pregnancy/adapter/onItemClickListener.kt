/*
 * Callback through which PregnancyWeekItemAdapter reports the week number of a tapped tile.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

interface onItemClickListener {
    fun onItemClick(week: Int)
}
