/*
 * A FrameLayout that shows a baby's latest height, weight and head circumference, plus a
 * growth-report summary. The layout is inflated once in init, but all text and click listeners
 * come from setBaby, so nothing is filled until it is called. Each later call rewrites the text
 * and replaces the listeners. Three click targets are wired: one opens a dialog for adding a
 * record and then posts a refresh event, one opens the record list, and one opens either profile
 * confirmation or the report page.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.AddBabyGrowthRecordFragment
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toBabyGrowthRecordActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.router.tools.baby.toConfirmBabyInformationActivity
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import com.veldatia.core.eventbus.EventBusManager
import kotlinx.android.synthetic.main.view_growth_record.view.*
import java.util.Date

/**
 * 类描述：宝宝首页-成长记录View
 *
 */
class GrowthRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this view as the root attaches the layout's children here, so the
        // synthetic view references used in setBaby resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.view_growth_record, this)
    }

    /**
     * A null babyInfo is accepted: every measurement shows the "not measured" label with an empty
     * value, and ids fall back to 0.
     */
    fun setBaby(babyInfo: BabyItemInformation?) {
        //身高
        if (!TextUtils.isEmpty(babyInfo?.body_info?.last_height)) {
            tv_baby_height?.text = babyInfo?.body_info?.last_height
            tv_height_unit?.text = "厘米"
        } else {
            // When there is no value, the unit label shows the "not measured" text and the value
            // is blanked, so a reused view keeps no stale number.
            tv_height_unit?.text = "未测量"
            tv_baby_height?.text = ""
        }

        //体重
        if (!TextUtils.isEmpty(babyInfo?.body_info?.last_weight)) {
            // The stored weight string is converted by WeightUnitManager, and the unit label below
            // comes from the same manager, so the number and unit agree.
            tv_baby_weight?.text = WeightUnitManager.getWeight(
                context,
                babyInfo?.body_info?.last_weight?.toFloat() ?: 0f
            ).toString()
            tv_baby_weight_unit?.text = WeightUnitManager.weightUnit(context)
        } else {
            tv_baby_weight_unit?.text = "未测量"
            tv_baby_weight?.text = ""
        }

        //头围
        if (!TextUtils.isEmpty(babyInfo?.body_info?.last_head_length)) {
            tv_baby_head_circumference?.text = babyInfo?.body_info?.last_head_length
            tv_baby_head_circumference_unit?.text = "厘米"
        } else {
            tv_baby_head_circumference_unit?.text = "未测量"
            tv_baby_head_circumference?.text = ""
        }
        sbt_growth_record?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_click_button("add_baby_growth_records")
            val activity = context
            // Only an AppCompatActivity context can show the dialog, because it needs
            // supportFragmentManager; with any other context the click only logs the tracking
            // event.
            if (activity is AppCompatActivity) {
                val dialog = AddBabyGrowthRecordFragment.newInstance(babyInfo?.id ?: 0,
                    babyInfo?.birthday,
                    DateHelper.format(Date()))
                dialog.show(activity, activity.supportFragmentManager, "AddBabyGrowthRecordFragment")
                // When the dialog finishes, the baby home receives a refresh event and reloads
                // with the new record.
                dialog.setChangeListener(object : BaseDialogFragmentV2.onChangeListener {
                    override fun onFinish() {
                        EventBusManager.sendEvent(context,
                            "baby_refresh_baby_home_event",
                            BabyAddRecordEvent())
                    }

                })
            }

        }

        constraint_record?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_view_growth_records()
            toBabyGrowthRecordActivity(babyInfo?.id ?: 0)
        }
        cl_growth_record_report?.setOnAvoidMultipleClickListener {
            // A pending profile update takes priority over the report. The report page opens only
            // when the growth_report text is non-empty, and its URL is read from grow_report_url.
            if (babyInfo?.need_update_profile == true) {
                toConfirmBabyInformationActivity(babyInfo.id)
            } else {
                if (!TextUtils.isEmpty(babyInfo?.growth_report)) {
                    toCommonBrowserActivity("成长报告", babyInfo?.grow_report_url)
                }

            }
        }
        // The summary text follows the same priority as the click handler: the profile prompt
        // first, then an update prompt when there is no report, otherwise the report text itself.
        if (babyInfo?.need_update_profile == true) {
            tv_growth_record_report_content?.text = "请完善宝宝信息"
        } else {
            if (TextUtils.isEmpty(babyInfo?.growth_report)) {
                tv_growth_record_report_content?.text = "生长记录需要更新啦！"
            } else {
                tv_growth_record_report_content?.text =
                    babyInfo?.growth_report
            }


        }

    }
}
