/*
 * Variant of the parent height picker that also carries a caller-given position into the posted
 * HeightEvent. newInstance stores the position both in a field and in the fragment arguments, and
 * onCreateView reads it back from the arguments. The save button stamps the position onto the
 * event just before posting it on the default EventBus. Height follows the ruler flow: show sets
 * the start value, initRulerView seeds the event, and the ruler callback updates it.
 */
package com.veldatia.one.app.account.ui.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import de.greenrobot.event.EventBus
import com.veldatia.one.app.account.util.requireView

class ParentHeightDialogV2 : BaseBottomDialogFragment() {
    private var heightEvent = HeightEvent()
    private var height = 165f
    /**
     * Stays 0 when the dialog is built without newInstance(position) and has no arguments.
     */
    private var position: Int = 0

    fun show(fragmentManager: FragmentManager, tag: String, height: Float?) {
        if (height != null) {
            this.height = height
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Falls back to the current field when the arguments or the key are missing. For example,
        // newInstance(3) puts 3 in both places, so this yields 3 either way.
        position = arguments?.getInt(KEY_POSITION, position) ?: position
        val rootView =
                inflater!!.inflate(R.layout.dialog_height_parent_v1, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Seeds the event so that an untouched ruler still posts a height, e.g. "165.0" for the
        // default.
        heightEvent.height = height.toString()
        requireView().findViewById<BooheeRulerView>(R.id.rv_height).init(100f, 230f, height, 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        // Skips updates after removal so that a late callback writes neither the
                        // event nor the label.
                        if (isRemoved) {
                            return
                        }
                        heightEvent.height = value.toString()
                        requireView().findViewById<TextView>(R.id.tv_height)
                                .text = "$value"
                    }

                })
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The position is set at save time, so the event always carries the value read in
            // onCreateView.
            heightEvent.position = position
            EventBus.getDefault().post(heightEvent)
            dismiss()
        }
        initRulerView()
    }

    companion object {
        private const val KEY_POSITION = "position"

        /**
         * Position is kept in the fragment arguments and read back into a plain field.
         */
        fun newInstance(position: Int): ParentHeightDialogV2 {
            val dialog = ParentHeightDialogV2()
            dialog.position = position
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            // Keeping the value in the arguments lets onCreateView recover it when the framework
            // recreates the fragment and only the arguments survive.
            dialog.arguments = args
            return dialog
        }
    }
}
