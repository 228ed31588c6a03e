/*
 * Bottom dialog with a height ruler from 100 to 230, starting at the value passed to show, or 160
 * when none is given. The ruler listener writes each value into a HeightEvent and the tv_height
 * label. Save posts that event through EventBusManager under "health_information_height_select"
 * only when the chosen value differs from the starting one. Both buttons dismiss the dialog.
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
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

class HeightDialogFragment : BaseBottomDialogFragment() {
    /**
     * Holds the picked height as a string; initRulerView resets it to the start value, so an
     * untouched ruler compares equal on Save.
     */
    private var heightEvent = HeightEvent()
    private var height = 160f

    companion object {
        fun newInstance(): HeightDialogFragment {
            return HeightDialogFragment()
        }
    }

    /**
     * A null height keeps the current value, which is 160 on a fresh instance; show must be called
     * before the view is created, because initRulerView reads height.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, height: Float?) {
        if (height != null) {
            this.height = height
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
                inflater!!.inflate(R.layout.dialog_height, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        heightEvent.height = height.toString()
        requireView().findViewById<BooheeRulerView>(R.id.rv_height).init(100f, 230f, height, 10f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        // Skips updates once the fragment is removed, since requireView would
                        // throw.
                        if (isRemoved) {
                            return
                        }
                        heightEvent.height = value.toString()
                        requireView().findViewById<TextView>(R.id.tv_height).text = value.toString()
                    }
                })
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Compares Float.toString results, so a start of 160f and an unchanged ruler both give
            // "160.0" and no event is sent.
            if (heightEvent.height != height.toString()) {
                EventBusManager.sendEvent(context, "health_information_height_select", heightEvent)
            }
            dismiss()
        }
        initRulerView()
    }


}
