/*
 * Asks the user whether to stop a Kegel session and shows how long it has run. newInstance formats
 * the elapsed time into the arguments bundle, onAttach copies it into duration, and onViewCreated
 * shows it and wires three buttons. Each button logs a click event and dismisses the dialog.
 * Continuing posts true on the KEGEL_CONTINUE bus key and confirming posts true on KEGEL_EXIT, so
 * whoever observes those keys reacts, while closing posts nothing.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class KegelExitTipDialog : BaseDialogFragmentV2() {

    /**
     * The bus keys are public so observers can subscribe with the same strings; KEY_DURATION names
     * the formatted-time argument.
     */
    companion object {
        const val KEGEL_CONTINUE = "kegel_continue"
        const val KEGEL_EXIT = "kegel_exit"
        const val KEY_DURATION = "key_duration"

        /**
         * Splits duration into whole minutes and leftover seconds and skips any part that is zero:
         * 125 gives 2分5秒, 60 gives 1分, and 0 gives an empty string.
         */
        fun newInstance(duration: Long): KegelExitTipDialog {
            val dialog = KegelExitTipDialog()
            val args = Bundle()
            val min = duration / 60
            val sec = duration % 60

            val builder = StringBuilder()
            if (min > 0) {
                builder.append(min).append("分")
            }
            if (sec > 0) {
                builder.append(sec).append("秒")
            }
            args.putString(KEY_DURATION, builder.toString())
            dialog.arguments = args
            return dialog
        }
    }

    private var duration: String = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if the dialog was built without arguments, which happens unless newInstance is
        // used; a missing key yields an empty string.
        arguments!!.getString(KEY_DURATION, "").let {
            duration = it
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.apply {
            findViewById<TextView>(R.id.tv_time).text =
                "已进行${duration}，"

            findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_exit_page_kegel("关闭")
                dismiss()
            }
            findViewById<SuperButton>(R.id.btn_go).setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_exit_page_kegel("再练一会")
                // This value is posted before dismiss, whereas the exit button below dismisses
                // first and then posts.
                LiveDataBus.get().with(KEGEL_CONTINUE).value = true
                dismiss()
            }
            findViewById<SuperButton>(R.id.btn_exit).setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_exit_page_kegel("确认结束")
                dismiss()
                LiveDataBus.get().with(KEGEL_EXIT).value = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_kegel_exit_tip_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Widens the window to the screen width and full height and makes its background
        // transparent, so only the inflated layout's own content is visible.
        dialog!!.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.attributes = window.attributes.apply {
                width = ViewUtils.getScreenWidth(activity)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
