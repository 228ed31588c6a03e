/*
 * Callback for a tapped answer item, giving its id and answer text.
 */
package com.belnofen.baby_library.adapter

interface PregnancyAnswerItemClickListener {
    fun onItemClick(id: Int, answer: String?)
}
