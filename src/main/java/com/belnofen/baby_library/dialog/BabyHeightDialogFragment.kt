/*
 * Bottom dialog that lets the user pick a length on a ruler and posts the chosen value on the
 * event bus when saved. show() records the age, starting length and title, then displays the
 * dialog. onViewCreated then themes the views, wires the close and save buttons, and sets the
 * ruler range from the age. The ruler listener writes each new value into the shared heightEvent
 * and the on-screen label, and save posts that same object. show must run before the view is
 * built, because initView reads the fields it sets.
 */
package com.belnofen.baby_library.dialog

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
import com.belnofen.baby_library.entity.BabyCurrentLengthEvent
import com.belnofen.common_library.widgets.BooheeRulerView
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class BabyHeightDialogFragment : BaseBottomDialogFragmentV2() {
    /**
     * Holds the length being edited. The same instance is changed by show, the ruler listener and
     * the range check, and it is the object that save posts.
     */
    private var heightEvent: BabyCurrentLengthEvent = BabyCurrentLengthEvent(73f)
    /**
     * Stays 0 unless show gets a non-null age, so the default case uses the 35–110 range.
     */
    private var currentAge = 0f
    private var title = "当前身长"

    companion object {

        fun newInstance(): BabyHeightDialogFragment {
            return BabyHeightDialogFragment()
        }

    }

    fun show(
        fragmentManager: FragmentManager,
        tag: String,
        length: Float?,
        title: String,
        age: Float?
    ) {
        // When age is null, the passed length is ignored and heightEvent keeps its earlier value.
        // An age above 3 (for example 4) with a null length starts at 140. An age of exactly 3
        // counts as small and starts at 73.
        if (age != null) {
            currentAge = age
            if (currentAge > 3) {
                heightEvent.length = length ?: 140f
            } else {
                heightEvent.length = length ?: 73f
            }
        }
        this.title = title
        // The fields are set before calling the base show, so initView reads the new title and
        // length.
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_height, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        val min: Float
        val max: Float

        if (currentAge > 3) {
            min = 80.0f
            max = 200.0f
            // A starting length outside the range is reset to that range's default. For example,
            // age 5 with length 75 is below 80, so it becomes 140.
            if (heightEvent.length > max.toInt() || heightEvent.length < min) {
                heightEvent.length = 140f
            }
        } else {
            min = 35.0f
            max = 110.0f
            if (heightEvent.length > max || heightEvent.length < min) {
                heightEvent.length = 73f
            }
        }

        view!!.findViewById<BooheeRulerView>(R.id.rv_height).init(min, max, heightEvent.length, 1f, 10,
            object : BooheeRulerView.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // Skips callbacks after the fragment is removed, since view!! below would
                    // throw once the view is gone.
                    if (isRemoved) {
                        return
                    }
                    heightEvent.length = value
                    // Shows the raw Float text, so a value of 73 appears as "73.0".
                    view!!.findViewById<TextView>(R.id.tv_height).text = "${heightEvent.length}"
                }
            })
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_title).text = title

        view!!.findViewById<BooheeRulerView>(R.id.rv_height)
            .setIndicatorColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_unit).setTextColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_save)
            .setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<TextView>(R.id.tv_height).setTextColor(AppResourcesManager.getBabyThemeColor())

        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Posts the mutable heightEvent itself rather than a copy, then closes the dialog.
            EventBusManager.sendEvent(context, "baby_current_length_event", heightEvent)
            dismiss()
        }

        // Runs after theming, and reads the age and length that show stored.
        initRulerView()

    }


}
