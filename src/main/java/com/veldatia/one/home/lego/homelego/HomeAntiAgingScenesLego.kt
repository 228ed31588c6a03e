/*
 * Shows a title and text from HomeScenesData and, on tap, opens that data's url via schemeProvider
 * and logs analytics. bindEvent finds the two views, sets the click listener on the card root and
 * replays any bean given earlier. refreshData stores the data first, so data passed before
 * bindEvent is shown once bindEvent runs.
 */
package com.veldatia.one.home.lego.homelego

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeScenesData
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.provider.schemeProvider
import com.belnofen.common_library.widgets.Lego

class HomeAntiAgingScenesLego(
    parent: ViewGroup,
    var bean: HomeScenesData? = null
) : Lego<ToolsBean>(R.layout.card_anti_aging_scenes, parent) {

    private var antiTitle: TextView? = null
    private var antiText: TextView? = null

    override fun bindEvent() {
        view?.apply {
            antiTitle = findViewById(R.id.tv_anti_title)
            antiText = findViewById(R.id.tv_anti_text)
            setOnAvoidMultipleClickListener {
                context?.let { go(this) }
            }
            bean?.let {
                refreshData(it)
            }
        }
    }


    private fun go(view: View) {
        view.context?.let {
            // The url is opened and the health card event logged only when this returns true and
            // bean.data is non-null; a null url still logs the event.
            if (clickPermissionValidationV1()) {
                bean?.data?.let { scenes ->
                    scenes.url?.let {
                        schemeProvider().handleUrl(view.context, it)
                    }
                    SensorsApi.app_view_health_card_homepage("首页", "免疫抗衰")
                }
            }
            // These two calls run on every tap that has a context, whether or not the check above
            // passed.
            app_view_evaluate_page("multi_health_card")
            statisticsRegistrationPage("multi_health_card")
        }
    }

    fun refreshData(data: HomeScenesData?) {
        bean = data
        // A null antiTitle means bindEvent has not found the views yet; bean is already saved for
        // bindEvent to replay.
        antiTitle ?: return
        data?.data?.apply {
            antiTitle?.setNoEmptyText(title)
            antiText?.setNoEmptyText(text)
        }
    }

}
