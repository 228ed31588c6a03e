/*
 * Shows each shopping-cart goods row hosted by ShopCartActivity, with its image, title, price,
 * promotion tip and quantity, and turns taps on the row into cart changes. Quantity and checked
 * changes edit the bound CartGoodsBean in place and then post a ShopCartEvent or
 * ShopCartGoodsDeleteEvent on EventBus. The activity's isShopCartIsEdit flag decides whether a
 * check tap posts an event or updates the activity's delete list. An increase first fetches stock
 * through getInventoryData.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.app.shop.entity.GoodsInventoryRsp
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.order.ui.activity.ShopCartActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.shop.ui.widget.GoodsUpdateQuantityDialog
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.CartGoodsBean
import com.belnofen.common_library.model.shop.shop_cart.ShopCartEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartGoodsDeleteEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

class ShopCartGoodsChildAdapter(val context: ShopCartActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Corner radius in pixels for the goods thumbnail, converted once per adapter rather than on
     * every bind.
     */
    private val dp12 = dp2px(12f)

    /**
     * Holds the same bean objects the caller passed to setData, so the in-place edits made in the
     * click handlers are visible to that caller too.
     */
    private val mList = mutableListOf<CartGoodsBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_cart_goods_child, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = mList[position]
        val mTvPrice = holder?.getView<TextView>(R.id.tv_goods_price)
        val mTvNum = holder?.getView<TextView>(R.id.tv_goods_num)
        val mTvTip = holder?.getView<TextView>(R.id.tv_goods_tip)
        val mImgVipLogo = holder?.getView<ImageView>(R.id.img_vip_logo)
        val mClGoods = holder?.getView<ConstraintLayout>(R.id.cl_cart_goods)
        val mFlGoodsCheck = holder?.getView<FrameLayout>(R.id.fl_goods_check)
        val btnDecrease = holder?.getView<ImageView>(R.id.btn_decrease)
        val btnIncrease = holder?.getView<ImageView>(R.id.btn_increase)
        val cbGoods = holder?.getView<CheckBox>(R.id.cb_goods_cart)
        val mImgGoods = holder?.getView<ImageView>(R.id.img_goods)
        ImageLoaderProxy.loadRoundedCorners(context, bean.thumb_p, dp12, mImgGoods)
        val mTvTitle = holder?.getView<TextView>(R.id.tv_goods_title)
        mTvTitle?.text = bean.title
        mTvNum?.text = bean.quantity.toString()
        // A quantity of 1 disables decrease so the count cannot go below 1; the else branch
        // re-enables it because recycled holders keep the previous row's state.
        if (bean.quantity == 1) {
            btnDecrease?.isEnabled = false
            btnDecrease?.isClickable = false
        } else {
            btnDecrease?.isEnabled = true
            btnDecrease?.isClickable = true
        }
        cbGoods?.isChecked = bean.checked
        // The VIP price and logo appear together only when open_vip_price is set; otherwise
        // base_price is shown and the logo is hidden.
        if (bean.open_vip_price) {
            mTvPrice?.text = bean.vip_price
            mImgVipLogo?.visibility = View.VISIBLE
        } else {
            mTvPrice?.text = bean.base_price
            mImgVipLogo?.visibility = View.GONE
        }

        setGoodsTip(bean.no_full_promotion_text, mTvTip)
        mClGoods?.setOnAvoidMultipleClickListener {
            AppConfig.getInstance().put("goods_detail_source", "shopping_cart")
            GoodsDetailActivity.comeOnBaby(context, bean.goods_id)
        }
        // Deletion is only requested after confirmation by posting the bean's id; mList is not
        // changed here. Returning true consumes the long press.
        mClGoods?.setOnLongClickListener {
            AlertDialog.Builder(context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        EventBus.getDefault().post(ShopCartGoodsDeleteEvent(bean.id))
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            true
        }
        mFlGoodsCheck?.setOnAvoidMultipleClickListener {
            bean.checked = !bean.checked
            cbGoods?.isChecked = bean.checked
            // When the flag is true the new checked state is posted with code 101. Otherwise the
            // id is added to or removed from the activity's delete list, and setStateDelete is
            // called afterwards.
            if (context.isShopCartIsEdit) {
                EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked, 101))
            } else {
                if (bean.checked) {
                    context.addDeleteList(bean.id)
                } else {
                    context.removeDeleteList(bean.id)
                }
                context.setStateDelete()
            }
        }
        btnDecrease?.setOnAvoidMultipleClickListener {
            // Repeats the lower bound of 1 in case the button is tapped before the row is bound
            // again. Quantity changes are posted with code 100.
            if (bean.quantity > 1) {
                bean.quantity--
                EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked, 100))
            }
        }
        btnIncrease?.setOnAvoidMultipleClickListener {
            // The check below runs only after the stock request answers, and reads bean.quantity
            // at that moment.
            getInventoryData(bean, object : InventoryListener {
                override fun setInventory(inventory: Int) {
                    // The limit is the smaller of stock and 999. With quantity 3 and inventory 3,
                    // 4 > 3 shows the toast. With quantity 998 and inventory 5000, the step to 999
                    // is allowed, and the next tap is refused.
                    if (bean.quantity + 1 > inventory || bean.quantity + 1 > 999) {
                        BHToastUtil.show("超出可卖限制")
                    } else {
                        // mTvNum is not rewritten here, so the shown number changes only when the
                        // row is bound again.
                        bean.quantity++
                        EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked, 100))
                    }
                }
            })
        }
        mTvNum?.setOnAvoidMultipleClickListener {
            // The dialog receives the id, checked state and current quantity; this adapter does
            // not read anything back from it.
            GoodsUpdateQuantityDialog.newInstance(bean.id, bean.checked, bean.quantity)
                    .show(context.supportFragmentManager, "GoodsUpdateQuantityDialog")
        }
    }

    /**
     * A null or empty text hides the tip. Hiding is explicit because the view may be recycled from
     * a row that showed one.
     */
    private fun setGoodsTip(no_full_promotion_text: String?, mTvTip: TextView?) {
        if (TextUtils.isEmpty(no_full_promotion_text)) {
            mTvTip?.visibility = View.GONE
        } else {
            mTvTip?.visibility = View.VISIBLE
            mTvTip?.text = no_full_promotion_text
        }
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A null list simply empties the adapter.
     */
    fun setData(giftItems: List<CartGoodsBean>?) {
        mList.clear()
        if (giftItems != null) {
            mList.addAll(giftItems)
        }
        // Rebinds every row, which also re-attaches all click listeners.
        notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    fun getInventoryData(goodsBean: CartGoodsBean, listener: InventoryListener? = null) {
        // The id is sent as a string. Failures go to HttpErrorConsumer and never reach the
        // listener. addTo(context) ties the subscription to the activity.
        OneRepository.getGoodsInventory(goodsBean.id.toString())
                .subscribe(Consumer<GoodsInventoryRsp> {
                    if (it != null) {
                        val quantity = it.quantity
                        listener?.setInventory(quantity)
                    }
                }, HttpErrorConsumer()).addTo(context)
    }


}
