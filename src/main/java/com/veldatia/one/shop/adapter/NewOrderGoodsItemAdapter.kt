/*
 * Binds each item of an order to a row: thumbnail, title, price, quantity, a line saying whether
 * seven-day no-reason returns apply, and an optional out-of-area note. setData replaces the list
 * and refreshes every row. setRefundData only stores the tip texts that setNormalGoods reads while
 * binding, so those texts must be set before rows are bound or they will not show. Tapping the
 * goods area opens goods detail after recording the source. Tapping the return line shows the
 * matching tip in a popup anchored to the question icon.
 */
package com.veldatia.one.shop.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow
import com.belnofen.common_library.model.shop.GoodsBean
import com.belnofen.common_library.model.shop.NoReasonRefundTips
import com.belnofen.common_library.model.shop.OrderItem

/**
 * 新版订单 商品 Adapter
 */
class NewOrderGoodsItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Tip texts for the supported and unsupported cases. While this is null, every row hides the
     * question icon, and tapping the return line does nothing.
     */
    private var noReasonRefundTips: NoReasonRefundTips? = null
    private val mList = ArrayList<OrderItem>()

    override fun onCreateViewHolder(
            parent: ViewGroup?,
            viewType: Int
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_order_goods, parent, false))
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // Any exception while binding is swallowed, so the row keeps whatever was set before the
        // failure.
        try {
            val imgGoods: ImageView? = holder?.getView(R.id.img_order_goods)
            // Without a holder or image view the method returns before binding anything.
            val context: Context? = imgGoods?.context ?: return
            val orderItems = mList[position]
            val goods = mList[position].goods
            ImageLoaderProxy.loadRoundedCorners(context,
                    goods.thumb_photo_url, 12, imgGoods)
            val tvTitle: TextView? = holder?.getView(com.veldatia.boohee_shop.R.id.tv_title)
            tvTitle?.text = goods.title
            val tvBasePrice: TextView? = holder?.getView(R.id.tv_base_price)
            // For example, a base_price of 59.9 shows as "￥59.9".
            tvBasePrice?.text = "￥" + goods.base_price
            val tvQuantity: TextView? = holder?.getView(R.id.tv_quantity)
            // For example, a quantity of 2 shows as "x2".
            tvQuantity?.text = "x" + orderItems.quantity
            // 隐藏市场价
            holder?.getView<TextView>(R.id.tv_market_price)!!.visibility = View.GONE
            setNormalGoods(goods, holder)
            val rlGoods: RelativeLayout? = holder?.getView(R.id.rl_goods)
            rlGoods?.setOnAvoidMultipleClickListener(object : OnAvoidMultipleClickListener {
                override fun avoidMultipleClickListener(v: View) {
                    // The source is stored in AppConfig before the detail screen is launched.
                    AppConfig.getInstance().put("goods_detail_source", "order_detail")
                    GoodsDetailActivity.comeOnBaby(context, goods.id)
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * 普通商品逻辑
     */
    private fun setNormalGoods(
            goods: GoodsBean,
            holder: SimpleRcvViewHolder?
    ) {
        val llContainer: LinearLayout? = holder?.getView(R.id.ll_returns_container)
        val tvReturnsTip: TextView? = holder?.getView(R.id.tv_returns_tip)
        val tvNotSupportDelivery: TextView? = holder?.getView(R.id.tv_not_support_delivery)
        val ivQuestionTip: ImageView? = holder?.getView(R.id.iv_question_tip)
        // Both branches show the return line. They differ only in its text and in which tip,
        // support or no_support, feeds the question icon.
        if (goods.is_no_reason_refund) {
            llContainer!!.visibility = View.VISIBLE
            tvReturnsTip!!.text = "支持7天无理由退换货"
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips?.support)) {
                ivQuestionTip!!.visibility = View.VISIBLE
                setNoReasonClick(noReasonRefundTips?.support, holder)
            } else {
                // An empty string still installs a listener, whose handler skips the popup. This
                // replaces any listener left on a recycled row.
                setNoReasonClick("", holder)
                ivQuestionTip!!.visibility = View.GONE
            }
        } else {
            llContainer!!.visibility = View.VISIBLE
            tvReturnsTip!!.text = "不支持7天无理由退换货"
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips?.no_support)) {
                ivQuestionTip!!.visibility = View.VISIBLE
                setNoReasonClick(noReasonRefundTips?.no_support, holder)
            } else {
                setNoReasonClick("", holder)
                ivQuestionTip!!.visibility = View.GONE
            }
        }
        // 不支持配送区域
        if (TextUtils.isEmpty(goods.out_of_area)) {
            tvNotSupportDelivery!!.visibility = View.GONE
        } else {
            tvNotSupportDelivery!!.visibility = View.VISIBLE
            tvNotSupportDelivery.text = goods.out_of_area
        }
    }

    private fun setNoReasonClick(
            tipMsg: String?,
            holder: SimpleRcvViewHolder?
    ) {
        // setNormalGoods passes either a non-empty tip or an empty string, so this guard is not
        // reached from there.
        tipMsg ?: return
        val llContainer: LinearLayout = holder?.getView<LinearLayout>(R.id.ll_returns_container)!!
        val ivQuestionTip: ImageView? = holder?.getView(R.id.iv_question_tip)
        llContainer.setOnAvoidMultipleClickListener(
                object : OnAvoidMultipleClickListener {
                    override fun avoidMultipleClickListener(v: View) {
                        // An empty tip makes the tap do nothing.
                        if (!TextUtils.isEmpty(tipMsg)) {
                            val context: Context = llContainer.context
                            val rightTipPopWindow = RightTipPopWindow(context, tipMsg)
                            rightTipPopWindow.show(ivQuestionTip!!)
                        }
                    }
                }
        )
    }

    /**
     * A null list clears the adapter, leaving zero rows.
     */
    fun setData(items: List<OrderItem>?) {
        mList.clear()
        items?.let {
            mList.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Rows that are already bound keep their old tip state until they are bound again.
     */
    fun setRefundData(tip: NoReasonRefundTips?) {
        this.noReasonRefundTips = tip
    }
}
