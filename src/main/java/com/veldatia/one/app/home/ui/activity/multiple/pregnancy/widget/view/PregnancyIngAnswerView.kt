/*
 * Answer card that gives BaseAnswerView a fixed project code and its own tracking label for the
 * change-topic click.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.util.AttributeSet
import com.veldatia.core.util.SensorsApi

/**
 * 怀孕专属回答卡片
 */
class PregnancyIngAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAnswerView(context, attrs, defStyleAttr) {
    /**
     * Same constant on every read; the base view's use of it applies unchanged.
     */
    override val projectCode: String get() {
        return "pregnant"
    }

    override fun app_click_fast_qa_change_topic_ck() {
        SensorsApi.app_click_fast_qa_change_topic_ck("孕期")
    }
}
