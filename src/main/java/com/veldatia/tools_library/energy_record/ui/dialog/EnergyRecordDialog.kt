/*
 * Shows a bottom sheet where the user rates morning or after-lunch energy for one date as 3, 2 or
 * 1 and saves it to the server. newInstance packs the date, type and starting rating into the
 * arguments; onViewCreated reads them, fills the labels and wires the three icons, which change
 * energyStatus and call setEnergyStatus to highlight the choice. Saving sends the rating with the
 * date through HealthyRepository.recordEnergy; on success it posts EnergyRecordEvent, plus
 * HealthProfileEvent when the date is today, then shows a toast and closes. Request errors go to
 * HttpErrorConsumer.
 */
package com.veldatia.tools_library.energy_record.ui.dialog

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
import com.veldatia.tools_library.R
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus
import java.util.Date

class EnergyRecordDialog : BaseBottomDialogFragmentV2() {

    /**
     * Date as yyyy-MM-dd; empty when newInstance got no calendar, since the key is then never
     * written.
     */
    private val recordOn by lazy { arguments?.getString(RECORD_ON) ?: "" }

    /**
     * Lazy and first read only in the save success callback, so "today" is judged when a save
     * succeeds, not when the dialog opens.
     */
    private val isCurrentDay by lazy {
        recordOn == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    }

    /**
     * Only "morning" and "lunch" map to a request key at save time.
     */
    private val energyType by lazy { arguments?.getString(ENERGY_TYPE) ?: "morning" }

    /**
     * Selected rating: 3 good, 2 general, 1 exhausted, matching the icons' click handlers.
     */
    private var energyStatus = 3

    companion object {

        private const val RECORD_ON = "record_on"
        private const val ENERGY_TYPE = "energy_type"
        private const val CURRENT_ENERGY_STATUS = "current_energy_status"

        fun newInstance(
            calendar: Calendar?,
            energyType: String,
            energyStatus: Int?
        ): EnergyRecordDialog =
            EnergyRecordDialog().apply {
                val bundle = Bundle()
                calendar?.let {
                    bundle.putString(
                        RECORD_ON,
                        DateFormatUtils.date2string(Date(calendar.timeInMillis), "yyyy-MM-dd")
                    )
                }
                bundle.putString(ENERGY_TYPE, energyType)
                // A null status falls back to 3, the same default used by the field and
                // onViewCreated.
                bundle.putInt(CURRENT_ENERGY_STATUS, energyStatus ?: 3)
                arguments = bundle
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_energy_recored, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the starting rating from the arguments before the first highlight below.
        energyStatus = arguments?.getInt(CURRENT_ENERGY_STATUS) ?: 3
        this.view.findViewById<TextView>(R.id.tv_record_date)?.apply {
            // Reformats the stored yyyy-MM-dd date into a Chinese year-month-day label.
            text = DateFormatUtils.string2String(recordOn, "yyyy-MM-dd", "yyyy年M月d日")
        }
        this.view.findViewById<TextView>(R.id.tv_energy_time)
            ?.text =
            if (energyType == "morning") "晨起精力" else "午餐后精力"
        this.view.findViewById<TextView>(R.id.tv_energy_desc)?.text =
            if (energyType == "morning") "晨起后2小时是否活力满满？" else "午餐后1小时是否感到倦怠呢？"

        // Closing dismisses without saving.
        this.view.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        // Highlights the starting rating before any click.
        setEnergyStatus()

        this.view.findViewById<ImageView>(R.id.iv_energy_good)
            ?.setOnAvoidMultipleClickListener {
                energyStatus = 3
                setEnergyStatus()
            }

        this.view.findViewById<ImageView>(R.id.iv_energy_general)
            ?.setOnAvoidMultipleClickListener {
                energyStatus = 2
                setEnergyStatus()
            }
        this.view.findViewById<ImageView>(R.id.iv_energy_exhausted)
            ?.setOnAvoidMultipleClickListener {
                energyStatus = 1
                setEnergyStatus()
            }

        this.view.findViewById<SuperButton>(R.id.sbt_save)?.setOnAvoidMultipleClickListener {
            val params = HashMap<String, Any>()

            // Any other energyType sends no rating key, only the date and source.
            if (energyType == "morning") {
                params["since_morning"] = energyStatus
            } else if (energyType == "lunch") {
                params["since_noon"] = energyStatus
            }
            params["record_on"] = recordOn
            params["source"] = "record_energy"
            // Events are posted before dismiss; a failure reaches HttpErrorConsumer and leaves the
            // dialog open.
            HealthyRepository.recordEnergy(params.toRequestBody()).subscribe({
                if (isCurrentDay) {
                    EventBus.getDefault().post(HealthProfileEvent())
                }
                // EnergyRecordEvent is posted on every successful save, whatever the date.
                EventBus.getDefault().post(EnergyRecordEvent())
                BHToastUtil.show("记录成功")
                dismiss()
            }, HttpErrorConsumer())
        }
    }

    /**
     * Gives the chosen rating's icon and label full opacity and dims the other two to 0.4; a
     * status outside 1..3 changes nothing.
     */
    private fun setEnergyStatus() {
        when (energyStatus) {
            3 -> {
                energyStatus = 3
                view.findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 1.0f
                view.findViewById<TextView>(R.id.tv_energy_good)?.alpha = 1.0f
                view.findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_general)?.alpha = 0.4f
                view.findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 0.4f
            }
            2 -> {
                energyStatus = 2
                view.findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_good)?.alpha = 0.4f
                view.findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 1.0f
                view.findViewById<TextView>(R.id.tv_energy_general)?.alpha = 1.0f
                view.findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 0.4f

            }
            1 -> {
                energyStatus = 1
                view.findViewById<ImageView>(R.id.iv_energy_good)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_good)?.alpha = 0.4f
                view.findViewById<ImageView>(R.id.iv_energy_general)?.alpha = 0.4f
                view.findViewById<TextView>(R.id.tv_energy_general)?.alpha = 0.4f
                view.findViewById<ImageView>(R.id.iv_energy_exhausted)?.alpha = 1.0f
                view.findViewById<TextView>(R.id.tv_energy_exhausted)?.alpha = 1.0f

            }
        }
    }
}
