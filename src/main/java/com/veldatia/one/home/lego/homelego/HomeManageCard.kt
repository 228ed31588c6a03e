/*
 * Shows a home card that opens HomeCustomManagerActivity when either the card or its title button
 * is tapped. It also lets the host switch its container background between none and a dashed grey
 * drawable.
 */
package com.veldatia.one.home.lego.homelego

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.main.HomeCustomManagerActivity
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.widgets.LineGraph

class HomeManageCard(parent: ViewGroup) : Lego<Any>(R.layout.layout_home_card_manage, parent) {
    private var mLine: LineGraph? = null

    override fun bindEvent() {
        view?.also { rootView ->
            mLine = rootView.findViewById(R.id.line_graph) as? LineGraph
            rootView.setOnAvoidMultipleClickListener {
                go(rootView)
            }
            // The title is found with an id from the core module's R class. Both it and the root
            // view call go.
            val tvTitle = rootView.findViewById(com.veldatia.core.R.id.tv_title) as? SuperButton
            tvTitle?.setOnAvoidMultipleClickListener {
                go(rootView)
            }
            loadData()
        }
    }

    internal fun go(view: View) {
        val context = view.context
        if (context != null) {
            HomeCustomManagerActivity.comeOnBaby(context)
        }
    }

    private fun loadData() {

    }

    /**
     * isEven true clears the container background, since resource 0 removes it. false applies
     * shape_dash_grey_12. Nothing happens while the view is null.
     */
    fun refreshStatus(isEven: Boolean) {
        view?.also { rootView ->
            val llContainer = rootView.findViewById(R.id.ll_home_card_manager_container) as? LinearLayout
            llContainer?.also {
                if (isEven) {
                    llContainer.setBackgroundResource(0)
                } else {
                    llContainer.setBackgroundResource(R.drawable.shape_dash_grey_12)
                }
            }
        }
    }
}
