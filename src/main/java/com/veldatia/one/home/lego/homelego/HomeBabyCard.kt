/*
 * Shows a card on a shared layout with a title fixed in code, and sends each tap on the card root
 * to BabyJumpHelper.onClick.
 */
package com.veldatia.one.home.lego.homelego

import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.utils.baby.BabyJumpHelper
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomeBabyCard(
    parent: ViewGroup
) : Lego<ToolsBean>(R.layout.view_home_common_lego, parent) {

    override fun bindEvent() {
        view?.apply {
            findViewById<TextView>(
                R.id.tv_lego_title
            )?.apply {
                text = "宝宝档案"
            }
            setOnAvoidMultipleClickListener {
                // The lambda is handed to BabyJumpHelper, so whether and when this analytics event
                // fires depends on that helper, not on this card.
                BabyJumpHelper.onClick(context) {
                    BabySensorsUtils.app_view_baby("首页健康记录")
                }
            }
        }
    }
}
