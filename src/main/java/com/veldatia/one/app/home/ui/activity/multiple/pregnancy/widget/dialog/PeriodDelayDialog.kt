/*
 * Shows a dialog whose title places msg between fixed text about days since the last period, with
 * a close icon and three text buttons. Each button reports its own label through
 * PregnancySensorsUtils before it acts. newInstance stores msg and an optional flag in the
 * arguments, onAttach reads them into msg and isEvaluation, and onViewCreated builds the title and
 * wires the clicks. The pregnancy button branches on isEvaluation. When it is true, the button
 * opens the evaluation report in BrowserActivity, dismisses the dialog and posts
 * PregnancyEndEvaluationFinishEvent. When it is false, the button opens the pregnancy welcome
 * screen. The window is centred, as wide as the screen, and transparent.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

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
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.router.toPregnancyIngWelcomeActivity
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus

class PeriodDelayDialog : BaseDialogFragmentV2() {

    /**
     * 标识从评估页过来的dialog
     */

    private var isEvaluation: Boolean? = false
    private var pregnancyEvaluationUrl: String? = null
    private var msg: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        msg = arguments.getString(KEY_MSG)
        // getBoolean returns false when the key is missing, so isEvaluation is never null after
        // this line. For example, newInstance("12", null) stores no flag, and the pregnancy button
        // then takes the welcome-screen branch.
        isEvaluation = arguments.getBoolean(KEY_EVALUATION)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // msg is inserted exactly as given, so the caller must pass the day count already
        // formatted as a string.
        requireView().findViewById<TextView>(R.id.tv_period_delay_title).text =
                "距上次月经过去" + msg + "天了"
        requireView().findViewById<ImageView>(R.id.img_period_close).setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_delay_foster_guide("close")

            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_pregnancy).setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_delay_foster_guide("be_pregnant")
            // This block runs for both values, because onAttach has already set isEvaluation to a
            // non-null Boolean.
            isEvaluation?.let { evaluation ->
                if (evaluation) {
                    SensorsApi.app_view_pregnant_guide("月经延期", "孕期")
                    // Opens the evaluation report URL in BrowserActivity. The URL is built by
                    // urlAppendParams with the key pageFrom and the value from_foster_delay. The
                    // call also passes an empty string and a fixed colour.
                    BrowserActivity.comeOnBaby(
                        activity, "",
                        UrlParamsUtils.urlAppendParams(
                            PregnancyUrlUtils.PregnancyIngEvaluationReportUrl,
                            "pageFrom", "from_foster_delay"
                        ), Color.parseColor("#FFAA95")
                    )
                    // The dialog is dismissed before the event is posted, so
                    // PregnancyEndEvaluationFinishEvent subscribers run after the dialog has been
                    // asked to close.
                    dismiss()
                    EventBus.getDefault().post(PregnancyEndEvaluationFinishEvent())
                } else {
                    // This branch does not call dismiss(), so the dialog stays shown.
                    toPregnancyIngWelcomeActivity()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_record_period)
            .setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_delay_foster_guide("mc_record")
                // Calls toMoonMainActivity with a fixed label and the value 1, then dismisses the
                // dialog.
                toMoonMainActivity("备孕主页", 1)
                dismiss()
            }
        requireView().findViewById<TextView>(R.id.tv_period_delay)
            .setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_delay_foster_guide("mc_delay")
                // Opens PERIOD_DELAY_URL in BrowserActivity with an empty string and a fixed
                // colour, then dismisses the dialog.
                BrowserActivity.comeOnBaby(
                    activity,
                    "",
                    PregnancyUrlUtils.PERIOD_DELAY_URL,
                    Color.parseColor("#FF7D79")
                )
                dismiss()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_period_delay_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is set centred, screen-wide, full height and transparent once the dialog
        // exists; a null window skips all of this.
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

        const val KEY_MSG = "key_msg"
        const val KEY_EVALUATION = "key_evaluation"

        /**
         * finish is written under KEY_EVALUATION only when it is non-null. A null finish leaves
         * the key out, and onAttach then reads the flag as false.
         */
        fun newInstance(msg: String, finish: Boolean?): PeriodDelayDialog {
            val dialog = PeriodDelayDialog()
            val bundle = Bundle()
            bundle.putString(KEY_MSG, msg)
            finish?.let { bundle.putBoolean(KEY_EVALUATION, it) }
            dialog.arguments = bundle
            return dialog
        }
    }
}
