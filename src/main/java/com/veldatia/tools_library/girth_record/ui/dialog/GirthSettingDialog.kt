/*
 * Bottom dialog that lets the user pick one entry from a fixed list of titles on a wheel and
 * publish the choice on LiveDataBus. newInstance stores the starting title in the arguments,
 * onAttach reads it back into currentTitle, and initView turns it into the wheel's starting
 * position. The wheel listener keeps index in step with scrolling. Save posts titleData[index]
 * under KEY_GIRTH_SETTING and then dismisses, while close dismisses without posting.
 */
package com.veldatia.tools_library.girth_record.ui.dialog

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
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class GirthSettingDialog : BaseBottomDialogFragmentV2() {
    /**
     * Position in titleData of the wheel's current choice: set from currentTitle in initView,
     * changed by the wheel listener, and read when saving.
     */
    private var index = 0
    private var currentTitle = "腰围"
    private val titleData = listOf("腰围", "大腿围", "小腿围", "臀围", "胸围", "手臂围")

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Falls back to the first entry of titleData when there are no arguments or the key is
        // missing, for example when the dialog was not built through newInstance.
        currentTitle = arguments?.getString(KEY_GIRTH_SETTING) ?: "腰围"
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_girth_setting, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        // Must be computed before the wheel is positioned below, since setSelectedItemPosition
        // uses it.
        index = titleData.indexOf(currentTitle)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setData(titleData)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setTypeface(Typeface.DEFAULT_BOLD, true)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setSelectedItemPosition(index)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).onItemSelectedListener =
            object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, o: Any?, i: Int) {
                    index = i
                }
            }
    }

    private fun initClickListener() {
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // Observers of this bus channel receive the chosen title as a plain string, the same
            // value newInstance accepts as the starting title.
            LiveDataBus.get().with(KEY_GIRTH_SETTING).value = titleData[index]
            dismiss()
        }
    }

    companion object {
        fun newInstance(title: String): GirthSettingDialog {
            val dialog = GirthSettingDialog()
            val bundle = Bundle()
            bundle.putString(KEY_GIRTH_SETTING, title)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Serves both as the arguments key for the starting title and as the LiveDataBus channel
         * the chosen title is posted to.
         */
        const val KEY_GIRTH_SETTING = "key_girth_setting_event"
    }
}
