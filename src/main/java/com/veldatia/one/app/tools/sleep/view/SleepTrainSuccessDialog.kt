/*
 * Shows a full-screen, centered dialog congratulating the user on finishing a training session.
 * newInstance stores a minute count in the arguments, onAttach reads it into time (defaulting to
 * 0), and onViewCreated writes it into tv_content. The close icon only dismisses the dialog;
 * unlike the exit dialog, it posts nothing on any bus, so nothing is notified when it closes.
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
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class SleepTrainSuccessDialog : BaseDialogFragmentV2() {
    /**
     * Minutes shown to the user, filled from the KEY_TIME argument.
     */
    private var time = 0
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val bundle = arguments
        time = bundle.getInt(KEY_TIME, 0)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener { dismiss() }
        // The value is put into the text as minutes with no conversion, whereas the exit dialog
        // receives seconds; callers must pass minutes here.
        requireView().findViewById<TextView>(R.id.tv_content).text = "恭喜你完成${time}分钟呼吸训练"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sleep_success_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window setup matches the exit dialog: centered, screen width, full height and a
        // transparent background.
        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            val attributes = it.attributes
            attributes.width = ViewUtils.getScreenWidth(activity)
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        const val KEY_TIME = "key_time" 
        /**
         * The caller passes the minute count, which is stored unchanged as an Int argument.
         */
        fun newInstance(time: Int): SleepTrainSuccessDialog {
            val sleepTrainSuccessDialog = SleepTrainSuccessDialog()
            val args = Bundle()
            args.putInt(KEY_TIME, time)
            sleepTrainSuccessDialog.arguments = args
            return sleepTrainSuccessDialog
        }
    }
}
