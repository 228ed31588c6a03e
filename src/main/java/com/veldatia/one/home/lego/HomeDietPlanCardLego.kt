/*
 * Shows the diet plan home card with the card's title and a fixed icon, and opens the diet plan
 * screen when tapped.
 */
package com.veldatia.one.home.lego

import android.view.ViewGroup

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.model.home.ICardInfo
import com.veldatia.one.router.HomeCardRouter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.layout_home_card_child.view.*

class HomeDietPlanCardLego(val parent: ViewGroup,private val card: ICardInfo) : Lego<ICardInfo>(R.layout.layout_home_card_child, parent) {

    override fun bindEvent() {
        view?.apply {
            tv_card_name.text = card.title()
            iv_card_icon.setImageResource(R.drawable.common_ic_home_food_plan)
            // The click handler is registered through setOnAvoidMultipleClickListener. It logs
            // click_home_food_plan to MobclickAgent before it routes to the diet plan screen.
            rl_content.setOnAvoidMultipleClickListener {
                MobclickAgent.onEvent(context, "click_home_food_plan")
                HomeCardRouter.toDietPlanActivityV2()
            }
        }
    }
}
