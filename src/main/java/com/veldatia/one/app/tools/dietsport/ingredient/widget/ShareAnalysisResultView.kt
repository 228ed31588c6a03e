/*
 * Builds a shareable card for an ingredient analysis result: it inflates its layout into itself,
 * loads the thumbnail, draws a QR code, and fills three sections from the given data. The three
 * sections are sugar, tfas (shown under the olive-oil views) and additives. Each section sets its
 * description text and then its count. When the content list has no entries, the count shows "0"
 * and no rows are added. Otherwise it shows the data's own count field and adds one row per entry
 * through the inherited addIngredientsItemView. All of this runs once, from the constructor.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.constant.QRCode
import com.veldatia.core.util.extensionfunc.createQRCodeByString
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

/**
 * Only the (context, data) constructor exists, so the view cannot be inflated from XML and the
 * lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class ShareAnalysisResultView(context: Context, data: UploadHistoryList.DataBean?) : AbstractAnalysisResultView(context) {

    private var mContext: Context? = null

    private var data: UploadHistoryList.DataBean? = null

    /**
     * The subregion meant to be captured as the shared image; it stays null until init has
     * inflated the layout.
     */
    var shareContent: LinearLayout? = null // 需要分享的图片区域

    /**
     * These counts hold each section's number of content entries, written once during init.
     */
    private var sugarCount = 0
    private var oliveOilCount = 0
    private var additivesCount = 0

    /**
     * The fields above are declared before this block, so their initializers run first; if they
     * were moved below it, they would reset the values init assigns.
     */
    init {
        init(context, data)
    }

    private fun init(context: Context, data: UploadHistoryList.DataBean?) {
        this.data = data
        mContext = context
        // Attaching to this view makes the inflated children its own, so the returned view is this
        // view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_share_analysis_result, this as ViewGroup, true)

        val imageView = view.findViewById<ImageView>(R.id.iv_image)
        imageView.load(data?.thumb, placeHolder = R.drawable.img_store_placeholder)

        shareContent = view.findViewById(R.id.share_content) // 需要分享的区域

        sugar(view)

        oliveOil(view)

        additives(view)
    }

    private fun sugar(root: View?) {
        val llSugarContent = root?.findViewById<LinearLayout>(R.id.ll_sugar_content)
        val tvSugarCount = root?.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count_an) // 配料表含糖量
        val tvSugarTips = root?.findViewById<TextView>(R.id.tv_sugar_tips) // 配料表含糖文字描述

        val qrCode = root?.findViewById<ImageView>(R.id.iv_scan)
        // The QR code is drawn at 56dp converted to pixels, and only from this sugar step.
        qrCode?.createQRCodeByString(QRCode.getQRCode("ingredients_analyze"), dp2px(56f), R.drawable.push)

        // The displayed number below comes from the count field, not from this list size; the size
        // only decides whether rows are drawn.
        sugarCount = ListUtil.getSize(data?.sugar?.content)
        data?.sugar?.desc?.let {
            tvSugarTips?.text = it
        }
        if (sugarCount == 0) {
            tvSugarCount?.text = "0"
        } else {
            // 配料表含糖量
            tvSugarCount?.text = data?.sugar?.count.toString()
            addIngredientsItemView(llSugarContent, data?.sugar?.content)
        }
    }

    private fun oliveOil(root: View?) {
        val llOliveOilContent = root?.findViewById<LinearLayout>(R.id.ll_olive_oil_content)
        val tvOliveOilCount =
                root?.findViewById<MontserratSemiBoldTextView>(R.id.tv_olive_oil_count_an) // 反式脂肪酸
        val tvOliveOilTips =
                root?.findViewById<TextView>(R.id.tv_olive_oil_tips) // 反式脂肪酸文字描述
        data?.tfas?.desc?.let {
            tvOliveOilTips?.text = it
        }
        // The tfas data drives these olive-oil-named views, using the same zero-versus-rows rule
        // as sugar.
        oliveOilCount = ListUtil.getSize(data?.tfas?.content)
        if (oliveOilCount == 0) {
            tvOliveOilCount?.text = "0"
        } else {
            tvOliveOilCount?.text = data?.tfas?.count.toString()
            addIngredientsItemView(llOliveOilContent, data?.tfas?.content)
        }
    }

    private fun additives(root: View?) {
        val llAdditivesContent = root?.findViewById<LinearLayout>(R.id.ll_additives_content)
        val tvAdditivesCount =
                root?.findViewById<MontserratSemiBoldTextView>(R.id.tv_additives_count_an) // 食品添加剂
        val tvAdditivesTips =
                root?.findViewById<TextView>(R.id.tv_additives_tips) // 食品添加剂文字描述
        data?.additives?.desc?.let {
            tvAdditivesTips?.text = it
        }

        // 是否有添加剂端数据
        additivesCount = ListUtil.getSize(data?.additives?.content)

        // Zero entries shows "0" even if the count field holds another value.
        if (additivesCount == 0) {
            tvAdditivesCount?.text = "0"
        } else {
            tvAdditivesCount?.text = data?.additives?.count.toString()
            addIngredientsItemView(llAdditivesContent, data?.additives?.content)
        }
    }


}
