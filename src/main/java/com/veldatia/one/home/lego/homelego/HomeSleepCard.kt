/*
 * Home-screen sleep card that handles taps only. A click with a non-null view context routes
 * through HomeCardRouter.toSleepRecordActivityV2, and the click listener guards against repeated
 * clicks.
 */
package com.veldatia.one.home.lego.homelego

import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.router.HomeCardRouter

class HomeSleepCard(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_card_sleep, parent) {

    override fun bindEvent() {
        val view = view
        view?.setOnAvoidMultipleClickListener {
            view.context?.let {
                go(view)
            }
        }
    }

    private fun go(view: View) {
        view.context ?: return
        HomeCardRouter.toSleepRecordActivityV2()
    }

}
