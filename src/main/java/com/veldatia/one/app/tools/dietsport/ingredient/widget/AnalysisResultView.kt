/*
 * Builds one analysis result card from an uploaded history entry: it loads the thumbnail, then
 * fills three foldable sections from the entry's sugar, tfas and additives fields. Each section
 * with items shows its count, tips and item rows. After the first layout it records the expanded
 * height of its content and hides it. It then wires fold and unfold clicks that animate between
 * that height and the title height. The three height fields are written by the layout callbacks
 * and read by listener, so each section's listener is only wired after its height is stored.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.extensionfunc.gone
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsIngredientsAnalyzeResult
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

@SuppressLint("ViewConstructor")
class AnalysisResultView(context: Context, private val data: UploadHistoryList.DataBean?) : AbstractAnalysisResultView(context) {

    private var mContext: Context? = null

    /**
     * Measured height of the sugar content before it is hidden. It stays 0 when the sugar list is
     * empty, because no measurement callback is registered then.
     */
    private var sugarHeight = 0

    private var oliveOilHeight = 0

    private var additivesHeight = 0

    /**
     * The constructor parameter data is already stored as a property here, so init can read it
     * while inflating.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        // Passing true attaches the layout to this view, so root is this view and later
        // findViewById calls in setCameraAdvResp find the same children.
        val root = LayoutInflater.from(context).inflate(R.layout.view_analysis_result, this, true)
        val imageView = root.findViewById<ImageView>(R.id.iv_image)
        // With a null data bean, thumb is null and the placeholder drawable is what is meant to
        // show.
        imageView.load(data?.thumb, null as Context?, R.drawable.img_store_placeholder)
        sugar(root)
        oliveOil(root)
        additives(root)
    }

    private fun sugar(root: View) {
        val sugarFolding = root.findViewById<FrameLayout>(R.id.folding_sugar)
        val sugarConstraintLayout = root.findViewById<ConstraintLayout>(R.id.cell_sugar)
        val sugarLayout = root.findViewById<LinearLayout>(R.id.ll_sugar_fold)
        val content = root.findViewById<LinearLayout>(R.id.ll_sugar_content)
        val sugarCountAn = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count_an)
        val tvSugarCount = root.findViewById<TextView>(R.id.tv_sugar_count)
        val tvSugarTips = root.findViewById<TextView>(R.id.tv_sugar_tips)
        val ivSugarArrow = root.findViewById<ImageView>(R.id.iv_sugar_arrow)
        val cellContentView = root.findViewById<LinearLayout>(R.id.cell_content_view)
        val list = data?.sugar?.content
        // When the list size is 0, the section shows a zero count, hides the arrow without giving
        // up its space, and removes the content. No click listeners are wired, so the section
        // cannot be expanded.
        if (ListUtil.getSize(list) == 0) {
            tvSugarCount.text = "0"
            ivSugarArrow.visibility = View.INVISIBLE
            cellContentView.gone()
        } else {
            ivSugarArrow.visibility = View.VISIBLE
            // count goes through Kotlin's nullable toString, so a null sugar bean or count gives
            // the text "null", not "0".
            sugarCountAn.text = data?.sugar?.count.toString()
            tvSugarCount.text = data?.sugar?.count.toString()
            addIngredientsItemView(content, data?.sugar?.content)
            data?.sugar?.desc?.let { tvSugarTips.text = it }
            // measure the expanded height once, then collapse it
            cellContentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed before anything else so it runs once; hiding the
                    // view below causes another layout pass, which would otherwise measure a
                    // height of 0 and wire the clicks again.
                    cellContentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    sugarHeight = cellContentView.height
                    cellContentView.gone()
                    // listener is called only after sugarHeight is set, because listener copies
                    // the height into a local when it is called; an earlier call would capture 0.
                    listener(sugarFolding, sugarLayout, sugarConstraintLayout, 0)
                }
            })
        }
    }

    private fun oliveOil(root: View) {
        val folding = root.findViewById<FrameLayout>(R.id.folding_olive_oil)
        val constraintLayout = root.findViewById<ConstraintLayout>(R.id.cell_olive_oil)
        val foldLayout = root.findViewById<LinearLayout>(R.id.ll_olive_oil_fold)
        val content = root.findViewById<LinearLayout>(R.id.ll_olive_oil_content)
        val llOliveOil = root.findViewById<LinearLayout>(R.id.ll_olive_oil)
        val countAn = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_olive_oil_count_an)
        val tvCount = root.findViewById<TextView>(R.id.tv_olive_oil_count)
        val tvTips = root.findViewById<TextView>(R.id.tv_olive_oil_tips)
        val ivArrow = root.findViewById<ImageView>(R.id.iv_olive_oil_arrow)
        // The olive oil section is filled from the tfas field of the data bean.
        val list = data?.tfas?.content
        if (ListUtil.getSize(list) == 0) {
            tvCount.text = "0"
            ivArrow.visibility = View.INVISIBLE
            // Unlike sugar, which hides cell_content_view, this section hides ll_olive_oil, both
            // when empty and after measuring.
            llOliveOil.gone()
        } else {
            ivArrow.visibility = View.VISIBLE
            countAn.text = data?.tfas?.count.toString()
            tvCount.text = data?.tfas?.count.toString()
            addIngredientsItemView(content, data?.tfas?.content)
            data?.tfas?.desc?.let { tvTips.text = it }
            // measure the expanded height once, then collapse it
            llOliveOil.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    llOliveOil.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    oliveOilHeight = llOliveOil.height
                    llOliveOil.gone()
                    // Type 1 selects oliveOilHeight in listener and is the value passed on to the
                    // tracking call.
                    listener(folding, foldLayout, constraintLayout, 1)
                }
            })
        }
    }

    private fun additives(root: View) {
        val folding = root.findViewById<FrameLayout>(R.id.folding_additives)
        val constraintLayout = root.findViewById<ConstraintLayout>(R.id.cell_additives)
        val foldLayout = root.findViewById<LinearLayout>(R.id.ll_additives_fold)
        val content = root.findViewById<LinearLayout>(R.id.ll_additives_content)
        val llAdditives = root.findViewById<LinearLayout>(R.id.ll_additives)
        val countAn = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_additives_count_an)
        val tvCount = root.findViewById<TextView>(R.id.tv_additives_count)
        val tvTips = root.findViewById<TextView>(R.id.tv_additives_tips)
        val arrowIv = root.findViewById<ImageView>(R.id.iv_additives_arrow)
        val list = data?.additives?.content
        if (ListUtil.getSize(list) == 0) {
            tvCount.text = "0"
            arrowIv.visibility = View.INVISIBLE
            llAdditives.gone()
        } else {
            arrowIv.visibility = View.VISIBLE
            countAn.text = data?.additives?.count.toString()
            tvCount.text = data?.additives?.count.toString()
            addIngredientsItemView(content, data?.additives?.content)
            data?.additives?.desc?.let { tvTips.text = it }
            // measure the expanded height once, then collapse it
            llAdditives.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    llAdditives.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    additivesHeight = llAdditives.height
                    llAdditives.gone()
                    // Type 2 selects additivesHeight and is passed to the tracking call on unfold.
                    listener(folding, foldLayout, constraintLayout, 2)
                }
            })
        }
    }

    /**
     * type: 0 糖  1 橄榄油  2 添加剂
     */
    private fun listener(foldingCell: FrameLayout, fold: LinearLayout?, unfold: ConstraintLayout?, type: Int) {
        // Child 0 is the view whose height is animated and child 1 is the title. If either child
        // is missing, the method returns before wiring any click.
        val contentView = foldingCell.getChildAt(0) ?: return
        val titleView = foldingCell.getChildAt(1) ?: return
        // The height is read once, here. For example, if sugarHeight is 600 and the title is 120
        // high, folding passes 600 then 120 and unfolding passes 120 then 600. A type other than 0
        // to 2 leaves it at 0.
        var contentHeight = 0
        when (type) {
            0 -> contentHeight = sugarHeight
            1 -> contentHeight = oliveOilHeight
            2 -> contentHeight = additivesHeight
        }
        fold?.setOnClickListener {
            // Folding passes contentHeight first and the title height second, the reverse of the
            // unfold call; each click starts a new 450 ms animation.
            BHAnimationUtils.setWidgetHeight(contentView, contentHeight,
                    titleView.height, 450L,
                    DecelerateInterpolator(), object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // During folding the content view stays visible while it animates, and the
                    // title is hidden until the animation ends.
                    contentView.visibility = View.VISIBLE
                    titleView.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // When folding ends, the content is hidden again and the title returns, so the
                    // card matches its state right after measuring.
                    contentView.visibility = View.GONE
                    titleView.visibility = View.VISIBLE
                }
            })
        }
        unfold?.setOnClickListener {
            // titleView.height is read on each click, not when the listener is set up, so it uses
            // the title's height at that moment.
            BHAnimationUtils.setWidgetHeight(contentView, titleView.height, contentHeight, 450L,
                    DecelerateInterpolator(), object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    contentView.visibility = View.VISIBLE
                    titleView.visibility = View.GONE

                    // The detail check is reported with the section type each time an unfold
                    // animation starts; folding reports nothing.
                    SensorsIngredientsAnalyzeResult.checkDetail(type)
                }

                // Nothing is reset when unfolding ends, so the content stays visible and the title
                // stays hidden until the fold click runs.
                override fun onAnimationEnd(animation: Animator) {

                }
            })
        }
    }

    /**
     * The ad image is looked up inside the layout inflated in init and handed to the base class's
     * setAdvResponse together with the response, which may be null.
     */
    fun setCameraAdvResp(response: CameraAdvResp?) {
        val ivAd = findViewById<ImageView>(R.id.iv_advertisement)
        setAdvResponse(response, ivAd)
    }
}
