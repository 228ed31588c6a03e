/*
 * Bottom-sheet dialog for choosing a baby's head measurement on a ruler from 30 to 60 and
 * publishing it over the event bus. Before the base show, show seeds headEvent and turns a null
 * length into 45. onViewCreated then colours the views, wires Close and Save, and builds the ruler
 * from the seed. Ruler moves update headEvent and the tv_height label, and Save sends headEvent
 * under "baby_current_head_event".
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyCurrentHeadEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class BabyCurrentHeadDialogFragment : BaseBottomDialogFragmentV2() {

    /**
     * Shared by show, the ruler callback and Save; 45 is the default length.
     */
    private var headEvent: BabyCurrentHeadEvent = BabyCurrentHeadEvent(45f)

    companion object {

        fun newInstance(): BabyCurrentHeadDialogFragment {
            return BabyCurrentHeadDialogFragment()
        }
    }

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        length: Float?
    ) {
        headEvent.length = length ?: 45f
        this.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_current_head, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Resets a seed outside the ruler's 30 to 60 bounds to 45, so 25 and 62 both become 45 and
        // the ruler never starts off its scale.
        if (headEvent.length < 30f || headEvent.length > 60f) {
            headEvent.length = 45f
        }

        view!!.findViewById<BooheeRulerView>(R.id.rv_height).init(30f, 60f, headEvent.length, 1f, 10) {
            // Skips callbacks that arrive after the fragment is removed, when the view!! lookup
            // below could fail.
            if (isRemoved) return@init
            headEvent.length = it
            view!!.findViewById<TextView>(R.id.tv_height).text = headEvent.length.toString()
        }
    }

    private fun initView() {
        view!!.findViewById<BooheeRulerView>(R.id.rv_height).setIndicatorColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_save).setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_unit).setTextColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_height).setTextColor(AppResourcesManager.getBabyThemeColor())

        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            EventBusManager.sendEvent(context, "baby_current_head_event", headEvent)
            dismiss()
        }
        initRulerView()
    }

}
