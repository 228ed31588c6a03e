/*
 * Asks the user to choose a tracking option, sets the choice as a string on the LiveDataBus
 * channel KEY_IS_TRACK, and then dismisses itself. Four controls set one of three values:
 * btn_not_use sets "close", btn_track sets "open", and both tv_no and the close icon set "no".
 * Because of this, an observer of the channel cannot tell tv_no and the close icon apart. The
 * dialog takes no arguments. Its window is centred, as wide as the screen, full height and
 * transparent.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.graphics.Color
import android.graphics.Paint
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
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class PeriodTrackDialog : BaseDialogFragmentV2() {

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SuperButton>(R.id.btn_not_use)
            .setOnAvoidMultipleClickListener {
                // The choice is set on the channel before dismiss(), so observers of KEY_IS_TRACK
                // receive it as the dialog closes.
                LiveDataBus.get().with(KEY_IS_TRACK).value = "close"
                dismiss()
            }
        requireView().findViewById<SuperButton>(R.id.btn_track)
            .setOnAvoidMultipleClickListener {
                LiveDataBus.get().with(KEY_IS_TRACK).value = "open"
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.tv_no)
            .setOnAvoidMultipleClickListener {
                LiveDataBus.get().with(KEY_IS_TRACK).value = "no"
                dismiss()
            }

        requireView().findViewById<ImageView>(R.id.img_track_close)
            .setOnAvoidMultipleClickListener {
                LiveDataBus.get().with(KEY_IS_TRACK).value = "no"
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.tv_no).run {
            // Assigning flags replaces every paint flag, including anti-aliasing, with the
            // underline flag alone.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        // This line turns anti-aliasing back on. It must come after the assignment above, or that
        // assignment would clear it again.
        requireView().findViewById<TextView>(R.id.tv_no).run {
            paint.isAntiAlias = true
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_period_track_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These window settings apply only when the dialog has a window.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.width = ViewUtils.getScreenWidth(activity)
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            // 设置透明背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {

        const val KEY_IS_TRACK = "key_is_track"

        /**
         * No arguments are needed, because every outcome is reported through KEY_IS_TRACK rather
         * than read from the Bundle.
         */
        fun newInstance(): PeriodTrackDialog {
            return PeriodTrackDialog()
        }
    }
}
