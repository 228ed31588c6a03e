/*
 * A card view that shows a baby's name, age, nutrition-evaluation state and a tagged suggestion,
 * with each filled from one BabyItemInformation passed to setBaby. setBaby sets texts and
 * visibility from the month age and evaluation flag, then attaches click handlers that open the
 * confirm, modify or browser screens. The suggestion line gets an inline image made by inflating a
 * tag layout and drawing it into a bitmap through getImageSpan and convertViewToBitmap.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.router.tools.baby.toConfirmBabyInformationActivity
import com.belnofen.common_library.router.tools.baby.toModifyBabyInformationActivity

class GrowthReportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as the parent attaches the layout's children directly, which is what
        // lets the findViewById calls in setBaby find them.
        LayoutInflater.from(context).inflate(R.layout.view_growth_report, this)
    }

    /**
     * A null argument sets the name and age texts to null and skips the whole evaluation block, so
     * those views keep whatever the previous call left.
     */
    fun setBaby(babyItemInformation: BabyItemInformation?) {
        findViewById<TextView>(R.id.tv_baby_nick_name)?.run {
            text = babyItemInformation?.name
        }
        findViewById<TextView>(R.id.tv_baby_age)?.text = babyItemInformation?.age_text
        babyItemInformation?.run {
            // Branches are checked in order: 30 months takes the first, 10 months the second, 6
            // months hides the title, range and button.
            when {
                month_age >= 24 -> {
                    findViewById<TextView>(R.id.tv_baby_age_month).text = "（24个月以上）"
                    findViewById<TextView>(R.id.tv_baby_evaluation_title)?.setVisible(true)
                    findViewById<TextView>(R.id.tv_baby_age_month)?.setVisible(true)
                    findViewById<TextView>(R.id.btn_begin_evaluation)?.setVisible(true)
                }
                month_age >= 7 -> {
                    findViewById<TextView>(R.id.tv_baby_age_month).text = "（7~24个月）"
                    findViewById<TextView>(R.id.tv_baby_evaluation_title)?.setVisible(true)
                    findViewById<TextView>(R.id.tv_baby_age_month)?.setVisible(true)
                    findViewById<TextView>(R.id.btn_begin_evaluation)?.setVisible(true)
                }
                else -> {
                    findViewById<TextView>(R.id.tv_baby_evaluation_title)?.setVisible(false)
                    findViewById<TextView>(R.id.tv_baby_age_month)?.setVisible(false)
                    findViewById<TextView>(R.id.btn_begin_evaluation)?.setVisible(false)
                }
            }
            // The age range is only shown while the baby is not yet evaluated and at least 7 months old
            findViewById<TextView>(R.id.tv_baby_age_month).apply {
                visibility= if (is_evaluation || month_age < 7){
                    View.GONE
                }else{
                    View.VISIBLE
                }
            }
            // The flag picks both the title and the button label; the click handler below branches
            // on the same flag, so label and target stay in step.
            if (is_evaluation) {
                findViewById<TextView>(R.id.tv_baby_evaluation_title).text = "宝宝营养评估报告"
                findViewById<TextView>(R.id.btn_begin_evaluation).text = "查看报告"
            } else {
                findViewById<TextView>(R.id.tv_baby_evaluation_title).text = "宝宝营养评估"
                findViewById<TextView>(R.id.btn_begin_evaluation).text = "开始评估"
            }
        }
        findViewById<TextView>(R.id.tv_baby_nick_name)?.setOnAvoidMultipleClickListener {
            // Confirmation is opened only when the profile flag is true; false or a null info goes
            // to modification, with id 0 when info is null.
            if ((babyItemInformation?.need_update_profile)!=null && babyItemInformation.need_update_profile) {
                toConfirmBabyInformationActivity(babyItemInformation.id)
            }else{
                toModifyBabyInformationActivity(babyItemInformation?.id ?: 0)
            }
        }
        findViewById<TextView>(R.id.btn_begin_evaluation)?.setOnAvoidMultipleClickListener {
            // An evaluated baby opens evaluate_url, otherwise evaluation_url; a null info opens
            // nothing.
            if ((babyItemInformation?.is_evaluation ?: false)) {
                if (babyItemInformation != null) {
                    toCommonBrowserActivity("宝宝营养评估报告", babyItemInformation.evaluate_url)
                }
            } else {
                if (babyItemInformation != null) {
                    toCommonBrowserActivity("宝宝营养评估", babyItemInformation.evaluation_url)
                }
            }
        }
        findViewById<TextView>(R.id.tv_baby_suggestion_content)?.setOnAvoidMultipleClickListener {
            toCommonBrowserActivity("养育建议", babyItemInformation?.report_url)
        }
        // The tag image comes first, then a space and the suggestion; a null info gives an empty
        // tag and empty text.
        findViewById<TextView>(R.id.tv_baby_suggestion_content)?.let {
            it.text = SpanUtils()
                    .appendImage(getImageSpan(babyItemInformation?.suggest_type_text ?: ""))
                    .append(" " + (babyItemInformation?.suggestion ?: ""))
                    .create()
        }
    }

    // Renders the tag layout into a drawable so it can be shown as an inline image span
    private fun getImageSpan(tag: String): Drawable {
        val inflater = LayoutInflater.from(getContext())
        val convertView = inflater.inflate(R.layout.view_growth_report_tag, null)
        convertView?.findViewById<TextView>(R.id.tv_tag)?.text = tag
        val bitmap = convertViewToBitmap(convertView)
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        // After convertViewToBitmap runs layout, width and height equal the measured size, so the
        // bounds match the bitmap.
        bitmapDrawable.setBounds(0, 0, convertView.width, convertView.height)
        return bitmapDrawable
    }

    private fun convertViewToBitmap(view: View): Bitmap {
        // UNSPECIFIED specs let the detached tag view take its natural content size, since it has
        // no parent to constrain it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The view is never attached to a window, so measure and layout must run before the cache
        // is built or it would have zero size.
        view.buildDrawingCache()
        return view.drawingCache
    }

}
