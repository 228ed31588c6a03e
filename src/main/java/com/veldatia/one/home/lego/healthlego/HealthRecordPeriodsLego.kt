/*
 * Renders a home-screen card for the period record tool from the ToolsBean given at construction.
 * bindEvent fills the title and wires a click that either toggles edit-mode selection or opens the
 * period screen. It then either shows a MoonStatusView with a headline built from doc1 and doc2,
 * or hides the status view and shows doc2 alone. The card draws once from its bean and has no
 * refresh path.
 */
package com.veldatia.one.home.lego.healthlego

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.widgets.MoonStatusView
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import java.util.ArrayList

class HealthRecordPeriodsLego(parent: ViewGroup, val bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_health_record_periods_record, parent) {

    /**
     * Headline view whose visibility and text depend on which of doc1 and doc2 are present.
     */
    private var titleTv: TextView? = null

    override fun bindEvent() {
        val itemLayout = view
        if (itemLayout != null) {
            titleTv = itemLayout.findViewById<TextView>(R.id.tv_deadline_and_tip)
            bean?.name?.let {
                itemLayout.findViewById<TextView>(R.id.tv_record_title).text = it
            }
            val checkBox = itemLayout.findViewById<CheckBox>(R.id.checkBox)
            // While the checkbox is visible the tap only toggles selection and posts a
            // CardCheckEdit tagged periods_record; otherwise, if clickPermissionValidationV1
            // passes, it logs analytics and opens the period screen.
            itemLayout.setOnAvoidMultipleClickListener {
                if (checkBox != null && checkBox.getVisibility() == View.VISIBLE) {
                    checkBox.isChecked = !checkBox.isChecked
                    EventBus.getDefault().post(CardCheckEdit("periods_record", checkBox.isChecked))
                } else if (clickPermissionValidationV1()) {
                    val context = itemLayout.context
                    if (context != null) {
                        MobclickAgent.onEvent(context, "click_home_mc")
                        SensorsUtils.viewPeriod(context, "health_record")
                        toMoonMainActivity("健康记录列表")
                    }
                }
            }

            val sections = bean?.data?.sections
            // Non-empty sections switch the card to the status-view layout, and the headline then
            // follows four cases on doc1 and doc2.
            if (!ListUtil.isEmpty(sections)) {
                val statusView = itemLayout.findViewById<MoonStatusView>(R.id.moon_status_view)
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE)
                    // The fallback empty list only satisfies the non-null parameter, since
                    // sections were checked non-empty just above.
                    statusView.init(bean?.data?.sections ?: ArrayList<ToolsBean.Section>())
                }
                // Both texts missing hides the headline.
                if (TextUtils.isEmpty(bean?.data?.doc1) && TextUtils.isEmpty(bean?.data?.doc2)) {
                    titleTv?.visibility = View.GONE
                } else if (!TextUtils.isEmpty(bean?.data?.doc1) && !TextUtils.isEmpty(bean?.data?.doc2)) {
                    titleTv?.visibility = View.VISIBLE
                    titleTv?.setNoEmptyText(bean?.data?.doc1)
                    titleTv?.setBoldText(bean?.data?.docSpecial, bean?.data?.doc1 + bean?.data?.doc2, 19, Color.parseColor("#373D52"))
                } else if (TextUtils.isEmpty(bean?.data?.doc1)) {
                    titleTv?.visibility = View.VISIBLE
                    titleTv?.setBoldText(bean?.data?.docSpecial, bean?.data?.doc2.toString(), 19, Color.parseColor("#373D52"))
                } else {
                    titleTv?.visibility = View.VISIBLE
                    titleTv?.setNoEmptyText(bean?.data?.doc1)
                }
            } else {
                // Without sections the status view is hidden and the headline always shows doc2,
                // whatever doc1 holds.
                val statusView = itemLayout.findViewById<MoonStatusView>(R.id.moon_status_view)
                if (statusView != null) {
                    statusView.setVisibility(View.GONE)
                }
                titleTv?.visibility = View.VISIBLE
                titleTv?.setNoEmptyText(bean?.data?.doc2)
            }
        }
    }
}
