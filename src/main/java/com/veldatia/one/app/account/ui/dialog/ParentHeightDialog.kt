/*
 * Bottom dialog for choosing a height on a ruler tinted with the parent theme colour, which posts
 * a HeightEvent on the default EventBus when saved. show(fragmentManager, tag, height) sets the
 * starting value before the view exists. initRulerView then copies that value into heightEvent and
 * passes it to the ruler, whose change callback keeps heightEvent and the height label in step.
 * The close button dismisses without posting.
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
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import de.greenrobot.event.EventBus
import com.veldatia.one.app.account.util.requireView

class ParentHeightDialog : BaseBottomDialogFragment() {
    private var heightEvent = HeightEvent()
    /**
     * Starting value used when show receives a null height or when the plain show is called. It
     * lives only in this field and is not stored in the arguments.
     */
    private var height = 165f

    fun show(fragmentManager: FragmentManager, tag: String, height: Float?) {
        if (height != null) {
            this.height = height
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView =
                inflater!!.inflate(R.layout.dialog_height_parent, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Seeds the event so that saving without moving the ruler still posts the starting value,
        // e.g. 165f becomes "165.0".
        heightEvent.height = height.toString()
        requireView().findViewById<BooheeRulerView>(R.id.rv_height).setIndicatorColor(
                AppResourcesManager.getParentThemeColor())
        requireView().findViewById<TextView>(R.id.tv_height)
                .setTextColor(AppResourcesManager.getParentThemeColor())
        requireView().findViewById<TextView>(R.id.tv_height_unit)
                .setTextColor(AppResourcesManager.getParentThemeColor())

        requireView().findViewById<BooheeRulerView>(R.id.rv_height).init(100f, 230f, height, 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        // After the fragment is removed the callback returns early, so late ruler
                        // updates change neither the event nor the label.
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
            // Posts the same heightEvent instance that the ruler callback has been updating.
            EventBus.getDefault().post(heightEvent)
            dismiss()
        }
        initRulerView()
    }

    companion object {
        fun newInstance(): ParentHeightDialog {
            return ParentHeightDialog()
        }
    }
}
