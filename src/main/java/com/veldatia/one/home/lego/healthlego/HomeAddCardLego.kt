/*
 * A Lego bound to ToolsBean that inflates layout_home_add_card. bindEvent finds rl_add_card and,
 * on a click, routes to the health record screen with true. The click goes through the
 * setOnAvoidMultipleClickListener extension.
 */
package com.veldatia.one.home.lego.healthlego

import android.view.ViewGroup
import android.widget.RelativeLayout

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

/**
 * 健康卡片录入lego
 */
class HomeAddCardLego(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_add_card, parent) {
    private var addCardLayout: RelativeLayout? = null
    override fun bindEvent() {
        // If view is null, nothing is looked up and no listener is attached.
        view?.let {
            addCardLayout = it.findViewById(R.id.rl_add_card)
            addCardLayout?.setOnAvoidMultipleClickListener {
                CommonRouter.toHealthRecordActivity(true)
            }
        }
    }
}
