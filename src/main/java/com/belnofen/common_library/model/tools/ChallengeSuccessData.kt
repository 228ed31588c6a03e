/*
 * Record of a passed challenge: order_amount is a Float, amount and surplus_days are strings, and
 * only both image fields accept null.
 */
package com.belnofen.common_library.model.tools

data class  ChallengeSuccessData(
        val title: String,
        val amount: String,
        val order_amount: Float,
        val is_alert: Boolean,
        val challenge_doc: String,
        val surplus_days: String,
        val id: String,
        val is_last_gift: Boolean,
        val passed_img: String?,
        val grant_img : String?
)
