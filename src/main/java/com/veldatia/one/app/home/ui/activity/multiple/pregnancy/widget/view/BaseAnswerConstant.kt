/*
 * Project codes that each answer view passes to its answer and topic fragments as a plain string.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

class BaseAnswerConstant {
    companion object {
        const val PREGNANT = "pregnant" // 妊娠
        const val BREAST_FEEDING = "breastfeeding" // 哺乳
        const val ANTI_AGI = "sleep" // 抗衰老
        const val FOSTER = "foster" // 养胎
    }

}
