/*
 * A Lego card that shows a chronic-disease scene title from HomeScenesData and, when tapped, opens
 * the scene URL after a permission check. bindEvent finds the title view, sets the click handler
 * and applies any bean passed to the constructor. refreshData stores its data even before binding,
 * so a later bind or click uses it.
 */
package com.veldatia.one.home.lego.homelego

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomeChronicDiseaseScenesLego(parent: ViewGroup, var bean: HomeScenesData? = null) : Lego<ToolsBean>(com.veldatia.one.R.layout.card_chronic_disease_scenes, parent) {

    /**
     * This stays null until bindEvent runs, which is how refreshData knows whether it can set the
     * text.
     */
    private var chronicTitleTv: TextView? = null

    override fun bindEvent() {
        view?.apply {
            chronicTitleTv = findViewById(com.veldatia.one.R.id.tv_chronic_title)
            setOnAvoidMultipleClickListener {
                if(context != null){
                    go(this@apply)
                }
            }
            bean?.let {
                refreshData(it)
            }
        }
    }

    /**
     * Without braces, the if covers only the bean block. The URL and health-card event need a
     * passed permission check and non-null data, but both page statistics calls run on every
     * click.
     */
    private fun go(view: View) {//点击Card后执行的逻辑
        if(view.context != null){
            if(clickPermissionValidationV1())
                bean?.let {
                    it.data?.let {it1->
                        BooheeScheme.handleUrl(view.context, it1.url)
                        SensorsApi.app_view_health_card_homepage("首页","慢病")
                    }

                }
            app_view_evaluate_page("multi_health_card")
            statisticsRegistrationPage("multi_health_card")
        }
    }

    /**
     * The data is stored first, so a call made before bindEvent is still shown when binding
     * happens. Null data or null inner data leaves the current text unchanged.
     */
    fun refreshData(data: HomeScenesData?) {
        bean = data
        if(chronicTitleTv == null){
            return
        }
        data?.let {
            data.data?.let {
                chronicTitleTv?.setNoEmptyText(it.text)
            }

        }
    }


}
