/*
 * Binds HealthModel rows for the manageable list and switches behaviour on the status field
 * between EDIT and NORMAL. In NORMAL a tap opens the item's url and fires page-view events chosen
 * by item_code. In EDIT a tap toggles the row's checkbox and item.display, but refuses when the
 * row is displayed and at most one displayed non-gray item remains. A long press in EDIT hands the
 * holder to the constructor's block. Listeners are reattached on every bind, so recycled holders
 * act on their current item.
 */
package com.veldatia.one.app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.home.HealthModel
import me.drakeet.multitype.ItemViewBinder

class HealthServiceVB(val block: ((holder: SimpleRcvViewHolder) -> Unit)) : ItemViewBinder<HealthModel, SimpleRcvViewHolder>() {
    var status = NORMAL

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_health_service_manager, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthModel) {
        val box = holder.getView<CheckBox>(R.id.checkbox)
        box?.let {
            it.isChecked = item.display
            it.visibility = if (status == EDIT) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.tv_tool_name)?.text = item.item_name
        // Returns true in both modes, so long presses are consumed even when block is not called.
        holder.itemView?.setOnLongClickListener {
            if (status == EDIT) {
                block.invoke(holder)
            }
            return@setOnLongClickListener true
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            if (status != EDIT) {
                openToolsActivity(holder.itemView.context, item)
            } else {
                // With two displayed non-gray rows the count is 2, so unchecking one is allowed;
                // with only one left, tapping any displayed row shows a toast instead.
                if (getCheckItemCount() <= 1 && item.display) {
                    BHToastUtil.show("最少需选择一张")
                } else {
                    box?.isChecked = !(box?.isChecked ?: false)
                    // If the checkbox view is absent, the toggle does nothing and display is set
                    // to true.
                    item.display = box?.isChecked ?: true
                }
            }
        }
        holder.getView<ImageView>(R.id.iv_edit)?.setVisible(status == EDIT)
        holder.getView<ImageView>(R.id.iv_right_arrow)?.setVisible(status != EDIT)
    }

    private fun openToolsActivity(context: Context, item: HealthModel) {
        BooheeScheme.handleUrl(context, item.url)
        // The url is always handled first, and item codes not listed here trigger no event.
        when (item.item_code) {
            "chronic_risk_manage" -> SensorsApi.app_view_health_card_homepage("健康报告页", "慢病")
            "pre_pregnant_manage" -> {
                SensorsApi.app_view_health_card_homepage("健康报告页", "备孕")
                if (item.url.contains("pregnancy_evaluation_welcome")) {
                    SensorsApi.app_view_pregnant_guide("健康报告", "备孕")
                }
            }
            "pregnant_manage" -> if (item.url.contains("pregnancying_evaluation")) {
                SensorsApi.app_view_pregnant_guide("健康报告", "孕期")
            }
            "breastfeeding_manage" -> if (item.url.contains("postpartum_evaluation")) {
                SensorsApi.app_view_pregnant_guide("健康报告", "产后")
            }
            "weight_manage" -> SensorsApi.app_view_health_card_homepage("健康报告页", "体重管理")
            "decline_manage" -> SensorsApi.app_view_health_card_homepage("健康报告页", "免疫抗衰")
        }
    }

    private fun getCheckItemCount(): Int {
        // Scans every HealthModel in the adapter, not just rows from this binder, and counts those
        // with display set and is_gray clear.
        val items = adapter.items.filterIsInstance(HealthModel::class.java)
        return items.count { it.display && !it.is_gray }
    }

    companion object {
        /**
         * Any status other than EDIT behaves like NORMAL in this binder.
         */
        const val NORMAL = 1
        const val EDIT = 0
    }
}
