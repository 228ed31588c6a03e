/*
 * Bottom sheet that lets the user pick one girth type on a wheel and publishes the choice on
 * LiveDataBus. newInstance stores the starting title in arguments, and onAttach reads it back, so
 * the dialog must be created through newInstance. initView turns that title into a wheel position
 * and keeps index in step with scrolling. Save posts titleData[index] under KEY_GIRTH_SETTING and
 * dismisses; close only dismisses.
 */
package com.veldatia.one.app.tools.girth.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class GirthSettingDialog : BaseBottomDialogFragmentV2() {
    private val titleData = mutableListOf(
            "腰围",
            "大腿围",
            "小腿围",
            "臀围",
            "胸围",
            "手臂围"
    )
    /**
     * Wheel position of the current choice; set in initView, updated by the wheel listener, read
     * on save.
     */
    private var index = 0
    private var currentTitle = "腰围"

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if the arguments bundle or the string under this key is missing.
        currentTitle = arguments?.getString(KEY_GIRTH_SETTING)!!
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_girth_setting, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        // Maps the title to its list position; for example, "臀围" gives 3.
        index = titleData.indexOf(currentTitle.toString())
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
                .setData(titleData)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
                .setTypeface(Typeface.DEFAULT_BOLD, true)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
                .setSelectedItemPosition(index)
        // Only the third callback argument, the selected position, is kept.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
                .setOnItemSelectedListener { _, _, i -> index = i }
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)
                ?.setOnAvoidMultipleClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_save)
                ?.setOnAvoidMultipleClickListener {
                    // Observers on this key receive the chosen title string itself, not its
                    // position; the same key names the argument passed in.
                    LiveDataBus.get()
                            .with(KEY_GIRTH_SETTING)
                            .value = titleData[index]
                    dismiss()
                }
    }

    companion object {
        const val KEY_GIRTH_SETTING = "key_girth_setting_event"
        fun newInstance(title: String) = GirthSettingDialog().apply {
            val bundle = Bundle()
            bundle.putString(KEY_GIRTH_SETTING, title)
            arguments = bundle
        }
    }
}
