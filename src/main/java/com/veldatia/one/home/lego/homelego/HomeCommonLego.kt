/*
 * Renders a home-page tool card whose title and tap target are chosen by the type string given at
 * construction, either "sleep_record" or "poo_record". bindEvent sets the title first, then
 * installs a click listener that logs an analytics event with source "homepage" and routes to the
 * matching screen. Any other type keeps the layout's own title, and taps on it do nothing.
 */
package com.veldatia.one.home.lego.homelego

import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.router.HomeCardRouter
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomeCommonLego(parent: ViewGroup, val type: String) : Lego<ToolsBean>(R.layout.view_home_common_lego, parent) {

    override fun bindEvent() {
        val view = view
        val tvTitle = view?.findViewById<TextView>(R.id.tv_lego_title)
        // The title is set only when the layout actually contains tv_lego_title.
        if (type == "sleep_record" && tvTitle != null) {
            tvTitle.text = "睡眠"
        } else if (type == "poo_record" && tvTitle != null) {
            tvTitle.text = "便便记录"
        }
        view?.apply {
            this.setOnAvoidMultipleClickListener {
                this.apply {
                    if (context != null) {
                        // type is matched again here instead of reusing the title branch, so both
                        // when-lists must gain the same entry when a type is added.
                        when (type) {
                            "sleep_record" -> {
                                SensorsUtils.app_view_sleep_record("homepage")

                                HomeCardRouter.toSleepRecordActivityV3()
                            }
                            "poo_record" -> {
                                SensorsUtils.app_view_bowel_health("homepage")
                                CommonRouter.toPoopRecordMain()
                            }
                        }
                    }
                }
            }
        }

    }
}
