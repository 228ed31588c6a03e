/*
 * Lays out a row of five day labels, coloured by each section's status, with a marker under each
 * "oviposit" day. init fetches an A/B flag and, inside its callback, clears the layout, builds
 * labels for the first five sections and chains them left to right. Every label shares its
 * vertical bounds with the middle one. The flag, kept in isNewVersion, picks between two colour
 * tables and between a dot and an image marker, so it is set before any label is created. A list
 * with fewer than five sections leaves the view empty.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ABTestRepository
import com.belnofen.common_library.utils.ListUtil

class MoonStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var isNewVersion: Boolean = false

    /**
     * These ids are given to the five labels in order, and neighbours refer to each other through
     * them, so the row length is tied to this list's size.
     */
    private val ids = listOf(R.id.moon_position_1, R.id.moon_position_2, R.id.moon_position_3, R.id.moon_position_4, R.id.moon_position_5)

    fun init(mutableList: List<ToolsBean.Section>) {
        ABTestRepository.getAbTest {
            // A null result counts as the old version.
            isNewVersion = it?.enable_calendar_975 == true
            // Clearing first keeps a repeated init call from stacking a second row on top of the
            // first.
            removeAllViews()
            if (!ListUtil.isEmpty(mutableList)) {

                // With fewer than five sections the cleared view stays empty, and any sections
                // past the fifth are dropped.
                if (mutableList.size < 5) return@getAbTest

                // Label 0 is pinned to the parent's left edge. Each later label sits to the right
                // of the one before it with an 8dp gap, and all share top and bottom with label 2,
                // the middle one.
                mutableList.subList(0, 5).mapIndexed { index: Int, section: ToolsBean.Section ->
                    createTextView(section, index)
                }.forEachIndexed { index, view ->
                    if (index == 0) {
                        (view.layoutParams as ConstraintLayout.LayoutParams).run {
                            topToTop = ids[2]
                            bottomToBottom = ids[2]
                            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    } else {
                        // The last of the five labels is pinned to the parent's right edge.
                        if (index == ids.size - 1) {
                            (view.layoutParams as ConstraintLayout.LayoutParams).run {
                                topToTop = ids[2]
                                bottomToBottom = ids[2]
                                leftToRight = ids[index - 1]
                                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                leftMargin = dip2px(8)
                            }
                        } else {
                            (view.layoutParams as ConstraintLayout.LayoutParams).run {
                                topToTop = ids[2]
                                bottomToBottom = ids[2]
                                leftToRight = ids[index - 1]
                                leftMargin = dip2px(8)
                            }
                        }
                    }
                    // Markers were already added while createTextView ran, so each one comes
                    // before its label in child order. Their constraints still resolve by id at
                    // layout time.
                    addView(view)
                }
            }
        }

    }

    private fun createTextView(section: ToolsBean.Section, index: Int): TextView {
        return TextView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            text = section.day
            // The middle label, index 2, is larger than the rest: 17sp against 14sp.
            textSize = if (index == 2) {
                17f
            } else {
                14f
            }
            id = ids[index]
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextColor(if (isNewVersion) getNewVersionTextColor(section) else getTextColor(section))
            if (section.status == "oviposit") {
                // addPoint and addImageView belong to the outer view, so the marker goes into the
                // row itself, not into the label.
                if (isNewVersion) addPoint(index) else addImageView(index)
            }
        }
    }

    /**
     * Scales by display density and rounds to nearest. For example, at density 2.75, 8 gives 22.0
     * + 0.5 = 22.5, which truncates to 22.
     */
    fun dip2px(sp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (sp * scale + 0.5f).toInt()
    }

    @ColorInt
    fun getTextColor(section: ToolsBean.Section): Int {
        // prediction and mc share one colour, and oviposit and pregnancy share another. normal,
        // null and unknown statuses all fall to one shared colour.
        return when (section.status) {
            "prediction" -> Color.parseColor("#f66da2")
            "mc" -> Color.parseColor("#f66da2")
            "oviposit" -> Color.parseColor("#bb78ec")
            "normal" -> Color.parseColor("#cfd0d8")
            "pregnancy" -> Color.parseColor("#bb78ec")
            else -> Color.parseColor("#cfd0d8")
        }
    }

    @ColorInt
    fun getNewVersionTextColor(section: ToolsBean.Section): Int {
        // Covers the same status cases but reads them from colour resources. normal and unknown
        // statuses keep the literal used by the old table.
        return when (section.status) {
            "prediction" -> ContextCompat.getColor(context, R.color.color_FFC9C7)
            "mc" -> ContextCompat.getColor(context, R.color.moon_main_color)
            "oviposit" -> ContextCompat.getColor(context, R.color.color_52B1FF)
            "normal" -> Color.parseColor("#cfd0d8")
            "pregnancy" -> ContextCompat.getColor(context, R.color.color_8ECBFD)
            else -> Color.parseColor("#cfd0d8")
        }
    }

    fun addPoint(index: Int) {
        SuperButton(context).apply {
            // A 6dp square centred under its label. The 100dp corner radius is far beyond half the
            // side, so it draws as a round dot.
            layoutParams = ConstraintLayout.LayoutParams(6f.dp2px().toInt(), 6f.dp2px().toInt()).apply {
                topToBottom = ids[index]
                leftToLeft = ids[index]
                rightToRight = ids[index]
            }
            setShapeSolidColor(Color.parseColor("#6abbff")).setShapeCornersRadius(100f.dp2px().toFloat()).setUseShape()
        }.let {
            addView(it)
        }


    }

    fun addImageView(index: Int) {
        ImageView(context).apply {
            // Sized by its drawable and centred horizontally under the label it marks.
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = ids[index]
                leftToLeft = ids[index]
                rightToRight = ids[index]
            }
            setImageResource(R.drawable.ic_period_day)
        }.let {
            addView(it)
        }
    }
}
