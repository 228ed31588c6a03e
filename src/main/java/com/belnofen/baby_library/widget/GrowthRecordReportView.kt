/*
 * A card that shows a baby's age, last height, weight and head size, low/high arrows for each, and
 * buttons to add a record, view records and open a growth report. The layout is inflated once in
 * init, and setBaby fills it and sets its click handlers, so setBaby can be called again to
 * rebind. While attached, the view is registered on the default greenrobot EventBus, and
 * ClaimRedDotEvent posts refresh the weight-claim red dot through onEventMainThread.
 */
package com.belnofen.baby_library.widget

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.AddBabyGrowthRecordFragment
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.ClaimRedDotEvent
import com.belnofen.common_library.helper.WiFiScaleHelper
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toBabyGrowthRecordActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.router.tools.baby.toConfirmBabyInformationActivity
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.MontserratMediumTextView
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus
import java.util.Date

class GrowthRecordReportView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root adds the layout's children to this view, so every later
        // findViewById call on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.view_growth_record_and_report, this)
    }

    override fun onAttachedToWindow() {
        // The isRegistered check keeps a view that is attached again from registering on the bus a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops the bus from delivering events to, and holding, a view
        // that is no longer on screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * With a null baby, the age text is cleared, all three measurements show 未测量 (not measured),
     * and all three status icons are hidden. The click handlers then use id 0.
     */
    fun setBaby(babyItemInformation: BabyItemInformation?) {
        findViewById<TextView>(R.id.tv_baby_age)?.text = babyItemInformation?.age_text
        // TextUtils.isEmpty treats null and "" alike, so a missing body_info also takes the
        // not-measured branch.
        if (!TextUtils.isEmpty(babyItemInformation?.body_info?.last_height)) {
            findViewById<MontserratMediumTextView>(R.id.tv_baby_height)?.text = babyItemInformation?.body_info?.last_height
            findViewById<TextView>(R.id.tv_height_unit)?.text = "厘米"
        } else {
            findViewById<TextView>(R.id.tv_height_unit)?.text = "未测量"
            findViewById<MontserratMediumTextView>(R.id.tv_baby_height)?.text = ""
        }
        if (!TextUtils.isEmpty(babyItemInformation?.body_info?.last_weight)) {
            // The stored weight string is parsed with toFloat and converted by WeightUnitManager
            // into the unit it reports. A non-numeric, non-empty string makes toFloat throw
            // NumberFormatException.
            findViewById<MontserratMediumTextView>(R.id.tv_baby_weight)?.text = WeightUnitManager.getWeight(
                    context,
                    babyItemInformation?.body_info?.last_weight?.toFloat() ?: 0f
            ).toString()
            findViewById<TextView>(R.id.tv_baby_weight_unit)?.text = WeightUnitManager.weightUnit(context)
        } else {
            findViewById<TextView>(R.id.tv_baby_weight_unit)?.text = "未测量"
            findViewById<MontserratMediumTextView>(R.id.tv_baby_weight)?.text = ""
        }

        if (!TextUtils.isEmpty(babyItemInformation?.body_info?.last_head_length)) {
            findViewById<MontserratMediumTextView>(R.id.tv_baby_head_circumference)?.text = babyItemInformation?.body_info?.last_head_length
            findViewById<TextView>(R.id.tv_baby_head_circumference_unit)?.text = "厘米"
        } else {
            findViewById<TextView>(R.id.tv_baby_head_circumference_unit)?.text = "未测量"
            findViewById<MontserratMediumTextView>(R.id.tv_baby_head_circumference)?.text = ""
        }
        findViewById<TextView>(R.id.sbt_growth_record)?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_click_button("add_baby_growth_records")
            // The dialog needs an activity and its support fragment manager, so with any other
            // context the click only records the analytics event.
            if (context is AppCompatActivity) {
                // The dialog gets the baby id (0 if absent), the birthday and today's date as
                // formatted by DateHelper.
                val fragment = AddBabyGrowthRecordFragment.newInstance(
                        babyItemInformation?.id ?: 0,
                        babyItemInformation?.birthday,
                        DateHelper.format(Date())
                )
                fragment.show(context as Activity,
                        (context as AppCompatActivity).supportFragmentManager,
                        "AddBabyGrowthRecordFragment")
                fragment.setChangeListener(object : BaseDialogFragmentV2.onChangeListener {
                    override fun onFinish() {
                        // When the dialog finishes, a BabyAddRecordEvent is sent so the baby home
                        // screen can reload the new measurement.
                        EventBusManager.sendEvent(
                                context,
                                "baby_refresh_baby_home_event",
                                BabyAddRecordEvent()
                        )
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tv_view_growth_record)?.setOnAvoidMultipleClickListener {
            BabySensorsUtils.app_view_growth_records()
            toBabyGrowthRecordActivity(babyItemInformation?.id ?: 0)
        }
        findViewById<SuperButton>(R.id.sbt_health_report)?.setOnAvoidMultipleClickListener {
            babyItemInformation?.apply {
                // need_update_profile takes precedence: the profile confirmation screen opens
                // instead of the report, and a null baby makes the click do nothing.
                if (need_update_profile) {
                    toConfirmBabyInformationActivity(id)
                } else {
                    if (!TextUtils.isEmpty(growth_report)) {
                        toCommonBrowserActivity("成长报告", grow_report_url)
                    }
                }
            }
        }
        // A missing level becomes "", which setStatus treats like an unknown code and hides the
        // icon.
        setStatus(findViewById(R.id.iv_height_status), babyItemInformation?.height_level ?: "")
        setStatus(findViewById(R.id.iv_weight_status), babyItemInformation?.weight_level ?: "")
        setStatus(findViewById(R.id.iv_head_circumference_status), babyItemInformation?.head_size_level ?: "")
        findViewById<LinearLayout>(R.id.ll_growth_top)?.apply {
            // Widths are zero until layout, so this one-shot listener removes itself on the first
            // callback and then reads the row's measured width.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val parentWidth = width
                    findViewById<TextView>(R.id.tv_baby_age)?.also {
                        // The age label is measured in its own one-shot pass before the nickname
                        // width is limited. For example, a 300px row, a 120px age label and 10dp =
                        // 30px at density 3 give a nickname maxWidth of 150px.
                        it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val w = it.width
                                this@GrowthRecordReportView.findViewById<TextView>(R.id.tv_report_baby_nick)?.also {
                                    it.text = babyItemInformation?.name
                                }
                                // keep the nickname from overlapping the age label
                                this@GrowthRecordReportView.findViewById<TextView>(R.id.tv_report_baby_nick)?.also {
                                    it.maxWidth = parentWidth - w - 10f.dp2px()
                                }

                            }
                        })

                    }
                }
            })
        }
        // The count passed to the callback is not used. The red dot's visibility comes only from
        // the stored show_weight_claim_red_dots flag, which is false by default.
        WiFiScaleHelper.getWeightClaimCount(context) { blockcount ->
            findViewById<View>(R.id.view_red_dot)?.also {
                val blockResult = UserRepository.getBooleanValue("show_weight_claim_red_dots", false)
                it.setVisible(blockResult)
            }
        }
    }

    /**
     * low shows the down arrow and high shows the up arrow. fit and any other code, including "",
     * hide the icon with GONE.
     */
    private fun setStatus(imageView: ImageView, code: String) {
        when (code) {
            "low" -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_growth_down)
            }
            "fit" -> {
                imageView.visibility = View.GONE
            }
            "high" -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_growth_up)
            }
            else -> {
                imageView.visibility = View.GONE
            }
        }
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its name. The
     * event's content is ignored, and the dot is set again from the same stored flag that setBaby
     * reads.
     */
    fun onEventMainThread(claimRedDotEvent: ClaimRedDotEvent?) {
        findViewById<View>(R.id.view_red_dot)?.also {
            val blockResult = UserRepository.getBooleanValue("show_weight_claim_red_dots", false)
            it.setVisible(blockResult)
        }
    }
}
