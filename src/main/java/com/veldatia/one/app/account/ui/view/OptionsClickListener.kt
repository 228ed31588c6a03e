/*
 * Callback for an option tap, with its index, answer and selection state.
 */
package com.veldatia.one.app.account.ui.view

import com.veldatia.one.model.mine.Answer

interface OptionsClickListener {
    fun click(
        index: Int,
        answer: Answer,
        selected: Boolean
    )
}
