/*
 * Shows a dismissible product recommendation card. Construction inflates the layout, sizes the
 * image to the screen and wires two taps: the close icon asks for confirmation and can switch the
 * card off through a stored user flag, while a tap on the card logs a click event and opens the
 * product URL. setRecommendProduct supplies the data and decides visibility.
 */
package com.veldatia.one.app.home.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.home.entity.ProductRecommond
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ViewUtils

class HomePageRecommendProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var productData: ProductRecommond? = null

    init {
        View.inflate(context, R.layout.view_home_page_recommend_product, this)
        val ivGoods = findViewById<ImageView>(R.id.iv_goods)
        val layoutParams = ivGoods.layoutParams
        layoutParams.width = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(56f)
        // Width is screen width minus 56dp and height keeps a fixed 0.2257 ratio; if dip2px(56f)
        // returns 168 on a 1080px screen, the image is 912px wide and 205px high after toInt
        // truncation.
        layoutParams.height = (layoutParams.width * 0.2257f).toInt()
        ivGoods.layoutParams = layoutParams

        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            closeRecommendProduct()
        }

        setOnAvoidMultipleClickListener {
            toRecommendProduct()
        }
    }

    private fun closeRecommendProduct() {

        // Only the negative button carries this listener: it stores false through
        // showHomeNutritionRecommendGoods and hides the card at once; the positive button just
        // closes the dialog.
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
            UserRepository.showHomeNutritionRecommendGoods(false)
            visibility = View.GONE
        })

        AlertDialog.Builder(getContext())
                .setMessage("此产品是根据你的身体情况和目标推荐的简单有效方法，确定不再展示吗？")
                .setPositiveButton("再看看", null)
                .setNegativeButton("不再展示", listener)
                .create()
                .apply {
                    show()
                    listener.clearOnDetach(this)
                }

    }

    private fun toRecommendProduct() {
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "type", "product")
        // Falls back to 0 when there is no product data or id; all three params go under the same
        // event name before startStatistical is called for it.
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "recommend_id", productData?.product_id?:0)
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "order_number", "-1")
        BHStatistical.startStatistical("app_click_homepage_hot_recommend")
        productData?.app_product_url?.let {

            // For goods-detail URLs a source marker is put into AppConfig before the URL is
            // handled, so this step must come first.
            if (it.contains("boohee://goods/")){
                AppConfig.getInstance().put("goods_detail_source", "for_customize")
            }

           BooheeScheme.handleUrl(context, it)
       }
    }

    fun setRecommendProduct(data: ProductRecommond?) {
        if (data == null) {
            visibility = View.GONE
            return
        }

        // Visibility set here is overridden below: the card ends up visible only when the stored
        // show flag is true and img_url is non-empty.
        visibility = View.VISIBLE

        this.productData = data
        if (UserRepository.hasShowNutritionHomeRecommendGoods() && !TextUtils.isEmpty(data.img_url)) {
            visibility = View.VISIBLE

            ImageLoaderProxy.loadRoundedCorners(context, data.img_url, ViewUtils.dip2px(4f), 0, findViewById(R.id.iv_goods))
        } else {
            visibility = View.GONE
        }

        // The tips label and the tag are updated even when the card was just hidden.
        if (data.over_5_day_no_eating_record) {
            findViewById<TextView>(R.id.tv_recommend_product_tips).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_recommend_product_tips).text = createTips(data.no_eating_record_days)
        }else{
            findViewById<TextView>(R.id.tv_recommend_product_tips).visibility = GONE
        }


        findViewById<TextView>(R.id.tv_recommend_for_you_tag).visibility = if (data.recommend_goods_status) VISIBLE else GONE
    }

    /**
     * Builds the tips line with the day count coloured, so num = 7 puts a coloured "7" between the
     * two fixed phrases.
     */
    private fun createTips(num:Int): Spanny {
        return Spanny("你已经")
                .append(num.toString(), ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.common_color_00C4B3)))
                .append("天没记饮食啦，试试躺瘦方案吧")
    }

}
