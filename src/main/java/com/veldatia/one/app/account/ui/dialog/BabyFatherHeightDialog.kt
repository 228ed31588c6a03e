/*
 * Shows a bottom-sheet ruler for choosing a father's height between 100 and 230 in steps of 1. It
 * starts at 165 unless show passes another value. The chosen value is kept as a string in a
 * FatherHeightEvent. On save, the event is stamped with the position given to newInstance and
 * posted under the key baby_father_height_event, and then the dialog closes.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.model.FatherHeightEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

class BabyFatherHeightDialog : BaseBottomDialogFragment() {
    /**
     * Set only by newInstance and not kept in arguments. It is copied into the event on save, so
     * the receiver gets it back.
     */
    private var position: Int = 0
    private var heightEvent: FatherHeightEvent = FatherHeightEvent()

    /**
     * The start value for the ruler. show replaces it only when given a non-null height, and it
     * must be set before the view is built.
     */
    private var height = 165f

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        height: Float?
    ) {
        height?.let {
            this.height = it
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_baby_father_height, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Seeds the event so that saving without touching the ruler still sends the start value;
        // for example, 165f becomes "165.0".
        heightEvent.height = height.toString()
        requireView().findViewById<BooheeRulerView>(R.id.rv_height)
            .init(
                100f, 230f, this.height, 1f, 10
            ) { value ->
                if (isRemoved) return@init
                // The guard above drops ruler callbacks once the fragment is being removed.
                // Otherwise, the event and the label change together.
                heightEvent.height = value.toString()
                requireView().findViewById<TextView>(R.id.tv_height).text = value.toString()
            }
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            heightEvent.position = position
            EventBusManager.sendEvent(context, "baby_father_height_event", heightEvent)
            dismiss()
        }
        initRulerView()
    }

    companion object {

        fun newInstance(position: Int): BabyFatherHeightDialog {
            val dialog = BabyFatherHeightDialog()
            dialog.position = position
            return dialog
        }
    }
}
