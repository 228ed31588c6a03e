/*
 * The button only dismisses the dialog; onDismiss then finishes the host activity, so every way of
 * closing the dialog also ends that screen.
 */
package com.veldatia.one.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnofen.common_library.base.BaseDialogFragment
import com.veldatia.one.R

/**
 * Shown once a meal has been saved: confirms it, and closing it closes the screen that saved it.
 */
class CreateSetMealDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_set_meal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_create_set_meal_ok).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Runs after any dismissal, not only the button's; when the fragment has no activity the
     * finish is skipped.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance() = CreateSetMealDialog()
    }
}
