/*
 * Answer view for the postpartum stage, using the breastfeeding project code and a fixed label for
 * the topic-switch event.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.util.AttributeSet
import com.veldatia.core.util.SensorsApi

class PostpartumAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAnswerView(context, attrs, defStyleAttr) {
    /**
     * A getter, not a stored value, so it is ready when the base constructor reads it.
     */
    override val projectCode: String
        get() = BaseAnswerConstant.BREAST_FEEDING

    override fun app_click_fast_qa_change_topic_ck() {
        SensorsApi.app_click_fast_qa_change_topic_ck("产后")
    }
}
