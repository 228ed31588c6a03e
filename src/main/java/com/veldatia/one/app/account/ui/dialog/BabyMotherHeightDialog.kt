/*
 * Lets the user pick a mother's height on a bottom-sheet ruler that spans 100 to 230 in steps of
 * 1, opening at 165 or at the height passed to show. A MotherHeightEvent tracks the ruler value as
 * a string. Saving copies in the position from newInstance, posts the event under
 * baby_mother_height_event and dismisses the dialog.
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
import com.belnofen.common_library.model.MotherHeightEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

class BabyMotherHeightDialog : BaseBottomDialogFragment() {

    private var position: Int = 0
    private var heightEvent: MotherHeightEvent = MotherHeightEvent()

    /**
     * The default start value. show replaces it only when given a non-null height, and it must be
     * set before the view is built.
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
        val view = inflater!!.inflate(R.layout.dialog_baby_mother_height, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Saving before any ruler movement still sends a height; for example, the default gives
        // "165.0".
        heightEvent.height = height.toString()
        requireView().findViewById<BooheeRulerView>(R.id.rv_height)
            .init(100f, 230f, height, 1f, 10) { value ->
                if (isRemoved) return@init
                // Ruler changes that arrive after the fragment is being removed are dropped by the
                // guard above. Otherwise, the event and the label change together.
                heightEvent.height = value.toString()
                requireView().findViewById<TextView>(R.id.tv_height).text = value.toString()
            }
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The position is written only at save time, and it stays 0 when the dialog is built
            // without newInstance.
            heightEvent.position = position
            EventBusManager.sendEvent(context, "baby_mother_height_event", heightEvent)
            dismiss()
        }
        initRulerView()
    }

    companion object {

        fun newInstance(position: Int): BabyMotherHeightDialog {
            val dialog = BabyMotherHeightDialog()
            dialog.position = position
            return dialog
        }
    }
}
