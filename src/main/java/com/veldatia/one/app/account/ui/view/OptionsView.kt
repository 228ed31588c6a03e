/*
 * Wraps one answer option. getView inflates a row showing the answer title and adds a click
 * handler that selects the option once and reports it to the listener. The text view is kept so
 * that setSelected can change the highlight later.
 */
package com.veldatia.one.app.account.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.model.mine.Answer

class OptionsView constructor(
    var index: Int,
    var answer: Answer
) {
    /**
     * Refers to the view from the most recent getView call, so a second call rebinds it to the new
     * row.
     */
    private var answerTextView: TextView? = null

    fun getView(context: Context, listener: OptionsClickListener?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_options, null, false)
        answerTextView = rootView.findViewById(R.id.tv_question)
        answerTextView?.text = answer.title
        answerTextView?.setOnAvoidMultipleClickListener {
            // Selected options ignore taps, so a tap can only select, and the listener always
            // receives true here; only setSelected can deselect.
            if (answerTextView == null || answerTextView?.isSelected == true) {
                return@setOnAvoidMultipleClickListener
            }
            answerTextView?.isSelected = true
            listener?.click(index, answer, answerTextView?.isSelected ?: false)
        }
        return rootView
    }

    /**
     * Sets the selected state of the answer text.
     */
    fun setSelected(selected: Boolean) {
        // answerTextView stays null until getView has been called
        answerTextView?.isSelected = selected
    }
}
