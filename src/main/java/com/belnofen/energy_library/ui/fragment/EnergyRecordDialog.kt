/*
 * Shows a bottom dialog where the user rates their morning or post-lunch energy for one day, then
 * saves it. The date, slot type and starting rating come in through the arguments bundle that
 * newInstance builds, and lazy properties and onViewCreated read them back. The shared
 * energyStatus field is seeded from those arguments, changed by the three option clicks, and read
 * by setEnergyStatus to highlight an option and by the save click to build the request. After a
 * successful save the dialog posts events, shows a toast and closes itself.
 */
package com.belnofen.energy_library.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import com.belnofen.energy_library.R
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import java.util.Date

/**
 * Dialog：记录精力状态
 */
class EnergyRecordDialog : BaseBottomDialogFragmentV2() {

    /**
     * Argument keys shared between newInstance and the readers below; they must stay the same on
     * both sides.
     */
    companion object {
        private const val RECORD_ON = "record_on"
        private const val ENERGY_TYPE = "energy_type"
        private const val CURRENT_ENERGY_STATUS = "current_energy_status"

        // record_on: yyyy-MM-dd
        fun newInstance(recordOn: Calendar?, energyType: String, currentEnergyStatus: Int?) =
            EnergyRecordDialog().apply {
                arguments = Bundle().apply {
                    // A null Calendar leaves the key unset, so recordOn later reads as an empty
                    // string.
                    recordOn?.let { putString(RECORD_ON, DateFormatUtils.date2string(Date(it.timeInMillis), "yyyy-MM-dd")) }
                    putString(ENERGY_TYPE, energyType)
                    // A null status becomes 3, so the dialog opens with the first option selected.
                    putInt(CURRENT_ENERGY_STATUS, currentEnergyStatus ?: 3)
                }
            }
    }

    private val recordOn by lazy { arguments?.getString(RECORD_ON) ?: "" }

    /**
     * Lazy, so today's date is fetched when this is first read, which is in the save callback. An
     * empty recordOn never matches.
     */
    private val isCurrentDay by lazy {
        recordOn == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    }

    private val energyType by lazy {
        // A missing type falls back to "morning".
        arguments?.getString(ENERGY_TYPE) ?: "morning"
    }

    /**
     * 3, 2 and 1 match the good, general and exhausted options, as in the click handlers below.
     */
    var energyStatus = 3

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_energy_recored, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when the key is missing. Then no branch in setEnergyStatus matches and
        // no option is highlighted until one is tapped.
        energyStatus = arguments?.getInt(CURRENT_ENERGY_STATUS) ?: 3

        // Turns the stored yyyy-MM-dd string into the Chinese year/month/day form shown to the
        // user.
        requireView().findViewById<TextView>(R.id.tv_record_date)?.text =
            DateFormatUtils.string2String(recordOn, "yyyy-MM-dd", "yyyy年M月d日")

        // Any type other than "morning" gets the post-lunch title, and the same goes for the
        // description below.
        requireView().findViewById<TextView>(R.id.tv_energy_time)?.text =
            if (energyType == "morning") "晨起精力" else "午餐后精力"

        requireView().findViewById<TextView>(R.id.tv_energy_desc)?.text = if (energyType == "morning") {
            "晨起后2小时是否活力满满？"
        } else {
            "午餐后1小时是否感到倦怠呢？"
        }

        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        // Called after energyStatus is seeded, so the first highlight matches the passed-in
        // status.
        setEnergyStatus()

        // 充沛
        requireView().findViewById<ImageView>(R.id.iv_energy_good)?.setOnAvoidMultipleClickListener {
            energyStatus = 3
            setEnergyStatus()
        }

        // 一般
        requireView().findViewById<ImageView>(R.id.iv_energy_general)?.setOnAvoidMultipleClickListener {
            energyStatus = 2
            setEnergyStatus()
        }

        // 疲乏
        requireView().findViewById<ImageView>(R.id.iv_energy_exhausted)?.setOnAvoidMultipleClickListener {
            energyStatus = 1
            setEnergyStatus()
        }

        // 保存
        requireView().findViewById<SuperButton>(R.id.sbt_save)?.setOnAvoidMultipleClickListener {
            // Only "morning" and "lunch" add a status field. Any other type still sends record_on
            // and source, but no rating.
            val requestBody = hashMapOf<String, Any>().apply {
                if (energyType == "morning") {
                    put("since_morning", energyStatus)
                } else if (energyType == "lunch") {
                    put("since_noon", energyStatus)
                }
                put("record_on", recordOn)
                put("source", "record_energy")

            }.toRequestBody()
            // On success, HealthProfileEvent is posted only for today's record, while
            // EnergyRecordEvent is always posted. Failures go to HttpErrorConsumer and the dialog
            // stays open.
            HealthyRepository.recordEnergy(requestBody).subscribe(Action {
                if (isCurrentDay) {
                    EventBus.getDefault().post(HealthProfileEvent())
                }
                EventBus.getDefault().post(EnergyRecordEvent())
                BHToastUtil.show("记录成功")
                dismiss()
            }, HttpErrorConsumer())
        }
    }

    /**
     * The chosen option's icon and label get full opacity and the other two are dimmed to 0.4. A
     * value outside 1..3 leaves all alphas unchanged.
     */
    private fun setEnergyStatus() {
        when (energyStatus) {
            1 -> {
                energyStatus = 1
                requireView().findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_good)?.alpha = 0.4f
                requireView().findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_general)?.alpha = 0.4f
                requireView().findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 1f
            }

            2 -> {
                energyStatus = 2
                requireView().findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_good)?.alpha = 0.4f
                requireView().findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_energy_general)?.alpha = 1f
                requireView().findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 0.4f
            }

            3 -> {
                energyStatus = 3
                requireView().findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_energy_good)?.alpha = 1f
                requireView().findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_general)?.alpha = 0.4f
                requireView().findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 0.4f
                requireView().findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 0.4f
            }
        }
    }

}
