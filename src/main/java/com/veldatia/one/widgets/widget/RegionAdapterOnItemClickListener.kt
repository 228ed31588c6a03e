/*
 * Callback that receives the region name tapped in ProvinceAdapter.
 */
package com.veldatia.one.widgets.widget

interface RegionAdapterOnItemClickListener {
    fun onItemClick(region: String)
}
