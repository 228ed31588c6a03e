/*
 * Receives an option's id and title when an answer tap is accepted.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

interface PregnancyAnswerItemClickListener {
    fun onItemClick(question_id: Int,answer: String?)
}
