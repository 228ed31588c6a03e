/*
 * Shows a recommended daily water amount, lets the user adjust it through WaterTargetDialogV2, and
 * on save publishes the chosen target. newInstance puts the recommendation into the arguments, and
 * onAttach copies it into both result and targetValue. Between onViewCreated and onDestroyView the
 * fragment is registered with EventBus, so a TargetValueEvent replaces targetValue and the shown
 * amount. Save posts targetValue under "key_capacity_target_event", then true under
 * KEY_FINISH_ACTIVITY, and dismisses.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.event.TargetValueEvent
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.dialog_amout_water_result.*

class RecommendAmountWaterResultDialog : BaseBottomDialogFragmentV2() {

    // The recommendation as received; it stays fixed and is reused in the tip text and passed to
    // the adjusting dialog.
    private var result: Int = 1500
    // The amount that save publishes; it starts equal to result and changes only through
    // TargetValueEvent.
    private var targetValue: Int = 1500

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Bundle.getInt returns 0 when the key is missing, so the 1500 initial value does not
        // survive onAttach.
        result = arguments.getInt(KEY_RESULT)
        targetValue = result
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_amout_water_result, container, false)
    }

    override fun onViewCreated(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The check avoids registering the same subscriber a second time if the view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        initView()
        initClickListener()
    }

    private fun initView() {
        // The tip always quotes the original recommendation, while tv_result tracks the possibly
        // adjusted target.
        tv_tips.text = "根据你的个人信息，建议每天至少喝水${result}ml"
        tv_result.text = "${result}ml"
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // setValue dispatches to active observers synchronously, so target observers run
            // before the finish flag is posted.
            LiveDataBus.get().with("key_capacity_target_event").value = targetValue
            LiveDataBus.get().with(KEY_FINISH_ACTIVITY).value = true
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.iv_tips)?.setOnAvoidMultipleClickListener {
            // The info icon toggles the prompt, and tapping the dialog body below hides it.
            if (iv_prompt_information.visibility == View.VISIBLE) {
                iv_prompt_information.visibility = View.GONE
            } else {
                iv_prompt_information.visibility = View.VISIBLE
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.rl_dialog)?.setOnAvoidMultipleClickListener {
            iv_prompt_information.visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tv_result)?.setOnAvoidMultipleClickListener {
            // Passes the current target and the original recommendation; the new choice comes back
            // as a TargetValueEvent.
            val v = WaterTargetDialogV2.newInstance(targetValue, result)
            v.show(activity,
                activity.supportFragmentManager,
                "WaterTargetDialogV2")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This mirrors the registration in onViewCreated, so no event updates tv_result after the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    // Under EventBus's naming convention, this method receives TargetValueEvent on the main
    // thread.
    fun onEventMainThread(event: TargetValueEvent) {
        targetValue = event.value
        tv_result.text = "${event.value}ml"
    }

    companion object {

        const val KEY_RESULT = "key_result"
        const val KEY_FINISH_ACTIVITY = "key_finish_activity"

        fun newInstance(result: Int): RecommendAmountWaterResultDialog {
            val fragment = RecommendAmountWaterResultDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_RESULT, result)
            fragment.arguments = bundle
            return fragment
        }
    }

}
