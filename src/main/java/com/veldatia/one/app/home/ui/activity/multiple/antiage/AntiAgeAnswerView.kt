/*
 * Answer view built on BaseAnswerView that supplies a fixed project code and its own tracking call
 * for the change-topic click.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import android.content.Context
import android.util.AttributeSet
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.BaseAnswerView

class AntiAgeAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAnswerView(context, attrs, defStyleAttr) {
    override val projectCode: String get() {
        return "sleep"
    }

    /**
     * Sends a fixed label string with the change-topic click event.
     */
    override fun app_click_fast_qa_change_topic_ck() {
        SensorsApi.app_click_fast_qa_change_topic_ck("备孕")
    }
}
