/*
 * Binds the baby-tool card on the home health page: it shows the tool name as the title and
 * handles taps on the whole card. A tap does one of two things. If the arrow checkbox is visible,
 * the card is being edited, so the tap toggles it and posts a "baby" CardCheckEdit. Otherwise,
 * once the permission check passes, it jumps to the baby page.
 */
package com.veldatia.one.home.lego.healthlego

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.utils.baby.BabyJumpHelper
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HealthRecordBabyLego(parent: ViewGroup, val bean: ToolsBean?) :
        Lego<ToolsBean>(R.layout.layout_home_baby, parent) {
    override fun bindEvent() {
        view?.apply {
            bean?.name?.let {
                findViewById<TextView>(R.id.tv_record_title).text = it
            }
            val checkBox = findViewById<CheckBox>(R.id.db_arrow)
            setOnAvoidMultipleClickListener {
                // A visible checkbox means edit mode, so the tap only changes selection and never
                // navigates.
                if (checkBox != null && checkBox.visibility == View.VISIBLE) {
                    checkBox.isChecked = !checkBox.isChecked
                    EventBus.getDefault().post(CardCheckEdit("baby", checkBox.isChecked))
                } else {
                    if (clickPermissionValidationV1()) {
                        go()
                    }
                }
            }
        }
    }

    private fun go() {
        // The lambda passed to BabyJumpHelper sends a page-view tracking call.
        BabyJumpHelper.onClick(context) {
            BabySensorsUtils.app_view_baby("健康记录内页")
        }
    }
}
