/*
 * Shows a full-screen, centered dialog when a training session is being left early, telling the
 * user how long it has run and letting them continue or quit. newInstance turns a seconds count
 * into Chinese minute/second text and stores it in the arguments. onAttach copies that text into
 * duration, and onViewCreated writes it into tv_time. The close icon and the continue button both
 * post true on the SLEEP_TRAIN_CONTINUE LiveDataBus channel, while the exit button posts on
 * SLEEP_TRAIN_EXIT, so whoever observes those channels decides what happens to the session.
 */
package com.veldatia.one.app.tools.sleep.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_sleep_train_exit_tip_view.*

class SleepTrainExitTipDialog : BaseDialogFragmentV2() {

    // Preformatted elapsed-time text taken from the arguments; stays empty if the key is absent.
    private var duration = ""

    companion object {
        /**
         * Observers subscribe to LiveDataBus by these exact strings, so changing a value silently
         * disconnects the dialog from its listeners.
         */
        const val KEY_DURATION = "key_duration" 
        const val SLEEP_TRAIN_CONTINUE = "sleep_train_continue" 
        const val SLEEP_TRAIN_EXIT = "sleep_train_exit" 
        /**
         * Takes seconds. Example: 125 gives m=2 and s=5, so "2分5秒"; 120 gives "2分"; 45 gives
         * "45秒"; 0 gives an empty string because neither part is above zero.
         */
        fun newInstance(duration: Int): SleepTrainExitTipDialog {
            val sleepTrainExitTipDialog = SleepTrainExitTipDialog()
            val bundle = Bundle()
            val m = duration / 60
            val s = duration % 60
            val sb = StringBuilder()
            if (m > 0) {
                sb.append(m)
                sb.append("分")
            }
            if (s > 0) {
                sb.append(s)
                sb.append("秒")
            }
            bundle.putString(KEY_DURATION, sb.toString())
            sleepTrainExitTipDialog.arguments = bundle
            return sleepTrainExitTipDialog
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val bundle = arguments
        // Relies on arguments having been set, as newInstance does.
        duration = bundle.getString(KEY_DURATION, "")
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_time.text = "已进行$duration，"
        // Closing and tapping continue behave the same way: the dialog is dismissed and the
        // session is signalled to go on.
        img_close.setOnAvoidMultipleClickListener {
            dismiss()
            LiveDataBus.get().with(SLEEP_TRAIN_CONTINUE)
                    .value = true
        }
        btn_go.setOnAvoidMultipleClickListener {
            dismiss()
            LiveDataBus.get().with(SLEEP_TRAIN_CONTINUE)
                    .value = true
        }
        btn_exit.setOnAvoidMultipleClickListener {
            // Only the exit path reports the "break_off" tracking call, and it does so before the
            // dialog is dismissed and the exit is signalled.
            SleepSensorsUtils.app_breathe_end_training("break_off", false)
            dismiss()
            LiveDataBus.get().with(SLEEP_TRAIN_EXIT)
                    .value = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sleep_train_exit_tip_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window sizing is done here because the dialog window exists by now; a transparent
        // background leaves only the inflated layout visible.
        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            val attributes = it.attributes
            attributes.width = ViewUtils.getScreenWidth(activity)
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
