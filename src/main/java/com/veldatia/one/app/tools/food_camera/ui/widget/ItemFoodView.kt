/*
 * Shows one analysed food item as a FrameLayout that inflates one of three layouts and fills it
 * from an IAnalyzeFood source. setType must be called first, because it inflates the children that
 * setViewWidth and setFoodInfo then find by id. The share flag must be set before setFoodInfo in
 * EDIT mode, since it decides whether the delete controls show. setFoodInfo writes the picture,
 * name, bite count, weight and heat, and in EDIT mode binds clicks to IAnalyzeFoodEdit. Both the
 * display and edit paths use setCalories to parse and show the heat value.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.gone
import com.veldatia.core.util.extensionfunc.invisible
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.visible
import com.veldatia.one.R
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IAnalyzeFood
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IAnalyzeFoodEdit
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt

class ItemFoodView : FrameLayout {

    /**
     * Read only by the EDIT branch of setFoodInfo, where true hides both delete views.
     */
    var isShare: Boolean = false

    /**
     * Holds the last value given to setType. Any value other than SMALL, BIG or EDIT inflates
     * nothing, and setFoodInfo then does nothing.
     */
    var viewType: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    fun share(share: Boolean) {
        isShare = share
    }

    /**
     * Inflating with this as root appends the layout's children to this view. A second call adds
     * another set rather than replacing the first, and findViewById returns the first match.
     */
    fun setType(type: Int): ItemFoodView {
        viewType = type
        when (type) {
            SMALL ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_analyze_foods_small, this)
            BIG ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_analyze_foods_big, this)
            EDIT ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_analyze_foods_edit, this)
        }

        return this
    }

    /**
     * The picture is a square whose side is a share of viewWidth: 27% for SMALL and 40% for BIG.
     * For example, 300 gives 81 or 120 px. EDIT keeps the layout's own picture size.
     */
    fun setViewWidth(viewWidth: Int): ItemFoodView {
        val params = LinearLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT)
        layoutParams = params
        val view = findViewById<CircleImageView>(R.id.civ_food_pic)
        if (view != null) {
            if (viewType == SMALL) {
                val layoutParams = view.layoutParams
                layoutParams?.let {
                    // toInt truncates, so 0.27 × 250 = 67.5 becomes 67.
                    it.height = (viewWidth * 0.27).toInt()
                    it.width = it.height
                }
                view.layoutParams = layoutParams
            } else if (viewType == BIG) {
                val layoutParams = view.layoutParams
                layoutParams?.let {
                    it.height = (viewWidth * 0.40).toInt()
                    it.width = it.height
                }
                view.layoutParams = layoutParams
            }
        }
        return this
    }

    /**
     * SMALL and BIG only display data and tolerate a null listener. EDIT also binds click handlers
     * that report to editListener.
     */
    fun setFoodInfo(listener: IAnalyzeFood?, editListener: IAnalyzeFoodEdit?) {
        if (viewType == SMALL || viewType == BIG) {
            val civ = findViewById<CircleImageView>(R.id.civ_food_pic)
            civ?.load(listener?.foodImageUrl())

            val tvFoodName = findViewById<TextView>(R.id.tv_food_name)
            tvFoodName?.text = listener?.foodName()
            val tvFoodEatingCount = findViewById<TextView>(R.id.tv_food_eating_count)
            tvFoodEatingCount?.text = "（约" + listener?.foodEatingCount() + "口）"
            val tvFoodWeight = findViewById<TextView>(R.id.tv_edit_weight)
            tvFoodWeight?.text = "${listener?.foodWeight()}"

            // isEmpty is true for both null and empty, so a null listener also lands here. The
            // bite-count row keeps its space (invisible) while the tip collapses (gone).
            if (TextUtils.isEmpty(listener?.foodBeat())) {
                val foodHeat = findViewById<TextView>(R.id.tv_food_heat)
                if (foodHeat != null) {
                    foodHeat.text = "未知热量"
                    foodHeat.setTextColor(ContextCompat.getColor(foodHeat.context, R.color.common_color_697387))
                }
                findViewById<LinearLayout>(R.id.ll_eating_count).invisible()
                findViewById<TextView>(R.id.tv_heat_tip).gone()
            } else {
                // A heat such as "0" or "0.0" parses to 0f. The bite count is hidden, the tip
                // stays, and setCalories shows 0. The return skips the non-zero path below.
                if (listener?.foodBeat()?.toFloatOrNull() == 0f) {
                    findViewById<LinearLayout>(R.id.ll_eating_count).invisible()
                    findViewById<TextView>(R.id.tv_heat_tip).visible()

                    setCalories(listener)
                    return
                }

                if (listener?.foodBeat()?.toFloatOrNull() == 0f) {
                    return
                }

                // Unparsable text also arrives here, because a null from toFloatOrNull is not 0f.
                // setCalories then hits the parse failure and restores the unknown-heat state.
                findViewById<LinearLayout>(R.id.ll_eating_count).visible()
                findViewById<TextView>(R.id.tv_heat_tip).visible()

                setCalories(listener)
            }
        } else if (viewType == EDIT) {
            // Without a listener nothing is bound in EDIT mode, including the click handlers
            // below.
            listener ?: return

            val deleteIcon = findViewById<ImageView>(R.id.iv_delete_icon)
            if (isShare) {
                findViewById<ImageView>(R.id.iv_delete)?.visibility = View.GONE
                deleteIcon?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_delete)?.visibility = View.VISIBLE
                deleteIcon?.visibility = View.VISIBLE
            }
            findViewById<CircleImageView>(R.id.civ_food_pic)?.load(listener.foodImageUrl())

            // An empty name shows the underlined edit prompt instead of the content block and
            // leaves the heat fields untouched.
            if (TextUtils.isEmpty(listener.foodName())) {
                findViewById<TextView>(R.id.tv_edit_food)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(com.veldatia.core.R.id.ll_content)?.visibility = View.INVISIBLE
                AbstractAnalyzeFoodResultView.setUnderline(findViewById(R.id.tv_edit_food))
            } else {
                findViewById<TextView>(R.id.tv_edit_food)?.visibility = View.GONE
                findViewById<LinearLayout>(com.veldatia.core.R.id.ll_content)?.visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_food_name)?.text = listener.foodName()
                findViewById<TextView>(R.id.tv_food_eating_count)?.text = "（约${listener.foodEatingCount()}口）"
                findViewById<TextView>(R.id.tv_edit_weight)?.text = "${listener.foodWeight()}"

                if (TextUtils.isEmpty(listener.foodBeat())) {
                    val foodHeat = findViewById<TextView>(R.id.tv_food_heat)
                    foodHeat?.let {
                        it.text = "未知热量"
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.common_color_697387))
                    }
                    findViewById<LinearLayout>(R.id.ll_eating_count).invisible()
                    findViewById<TextView>(R.id.tv_heat_tip).gone()
                } else {
                    // Same zero, non-zero and unparsable rules as the SMALL and BIG branch,
                    // without the early return.
                    if (listener.foodBeat()?.toFloatOrNull() == 0f) {
                        findViewById<LinearLayout>(R.id.ll_eating_count).invisible()
                        findViewById<TextView>(R.id.tv_heat_tip).visible()

                        setCalories(listener)
                    } else if (listener.foodBeat()?.toFloatOrNull() != 0f) {
                        findViewById<LinearLayout>(R.id.ll_eating_count).visible()
                        findViewById<TextView>(R.id.tv_heat_tip).visible()

                        setCalories(listener)
                    }
                }
            }

            // Handlers are bound whether or not a name was present. When editListener is null, the
            // clicks do nothing.
            findViewById<ImageView>(R.id.iv_delete)?.setOnAvoidMultipleClickListener { editListener?.deletePhoto() }

            findViewById<CircleImageView>(R.id.civ_food_pic)?.setOnAvoidMultipleClickListener { editListener?.editPhoto() }

            findViewById<LinearLayout>(com.veldatia.core.R.id.ll_content)?.setOnAvoidMultipleClickListener {
                // The flag is computed at click time from the listener's current name. It is true
                // while the name is still empty.
                editListener?.addFoodFirstErrorCorrection(TextUtils.isEmpty(listener.foodName()))
                editListener?.errorCorrectionFood()
            }
            findViewById<TextView>(R.id.tv_edit_food)?.setOnAvoidMultipleClickListener {
                editListener?.addFoodFirstErrorCorrection(TextUtils.isEmpty(listener.foodName()))
                editListener?.errorCorrectionFood()
            }
        }
    }

    /**
     * Runs only when both the heat view and the listener exist, and a null heat leaves the view
     * unchanged. "12.6" shows 13 in the highlight colour. "abc" makes toFloat throw, and "NaN"
     * makes roundToInt throw. Either way the catch restores the unknown-heat text, colour and
     * hidden rows.
     */
    private fun setCalories(listener: IAnalyzeFood?) {
        val tv = findViewById<TextView>(R.id.tv_food_heat)
        if (tv != null && listener != null) {
            try {
                listener.foodBeat()?.let {
                    val beat = it.toFloat()
                    tv.text = "${beat.roundToInt()}"
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.common_color_FF6C653))
                }
            } catch (e: Exception) {
                tv.text = "未知热量"
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.common_color_697387))
                findViewById<LinearLayout>(R.id.ll_eating_count).invisible()
                findViewById<TextView>(R.id.tv_heat_tip).gone()
            }
        }
    }

    /**
     * The only values setType inflates a layout for.
     */
    companion object {
        const val SMALL = 0
        const val BIG = 1
        const val EDIT = 2
    }
}
