/*
 * Binds each shopping-cart item row from a list of CartGoodsBean to an inflated layout, showing
 * the image, title, quantity, price with an optional VIP logo, and a promotion tip. setData
 * replaces the whole list and redraws it. Tapping a row opens goods detail, and a long press asks
 * for confirmation before posting a delete event on EventBus. The check area and the quantity
 * buttons change the bean in place. They then either post a ShopCartEvent or update the hosting
 * ShopCartActivity's delete list, depending on that activity's edit state. The adapter copies the
 * list, but the beans themselves are the caller's objects.
 */
package com.veldatia.one.app.shop.adapter.shop_cart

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
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.order.ui.activity.ShopCartActivity
import com.veldatia.one.model.CartGoodsBean
import com.belnofen.common_library.model.shop.shop_cart.ShopCartEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartGoodsDeleteEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus

/**
 * The context is typed as ShopCartActivity rather than Context because the check handler calls
 * that activity's edit-state and delete-list methods.
 */
class ShopCartGoodsChildAdapter(val context: ShopCartActivity)
       : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * The corner radius is converted to pixels once per adapter and reused for every thumbnail.
     */
    private val dp12 = 12f.dp2px()
    private val mList = mutableListOf<CartGoodsBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_shop_cart_goods_child, parent, false))
    }

    /**
     * Each bind sets new listeners, so every lambda captures the bean at this position rather than
     * one from an earlier bind of the recycled holder.
     */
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
        ImageLoaderProxy.loadRoundedCorners(
                context,
                bean.thumb_p,
                dp12,
                holder?.getView<ImageView>(R.id.img_goods)
        )
        holder?.getView<TextView>(R.id.tv_goods_title)?.text = bean.title
        mTvNum?.text = bean.quantity.toString()
        // At quantity 1 the decrease button is disabled, so the count cannot go below 1; at
        // quantity 2 it stays enabled.
        if (bean.quantity == 1) {
            btnDecrease?.isEnabled = false
            btnDecrease?.isClickable = false
        } else {
            btnDecrease?.isEnabled = true
            btnDecrease?.isClickable = true
        }
        cbGoods?.isChecked = bean.checked
        if (bean.open_vip_price) {
            mTvPrice?.text = bean.vip_price
            mImgVipLogo?.visibility = View.VISIBLE
        } else {
            mTvPrice?.text = bean.base_price
            mImgVipLogo?.visibility = View.GONE
        }
        setGoodsTip(bean.no_full_promotion_text, mTvTip)
        mClGoods?.setOnAvoidMultipleClickListener {
            // Records the entry source in AppConfig before opening the detail screen for this
            // goods_id.
            AppConfig.getInstance().put("goods_detail_source", "shopping_cart")
            GoodsDetailActivity.comeOnBaby(context, bean.goods_id)
        }
        // Returning true consumes the long press, so the click listener that opens goods detail
        // does not also fire.
        mClGoods?.setOnLongClickListener {
            // Only the positive button posts the delete event, carrying bean.id; the negative
            // button just dismisses. This adapter does not remove the row itself.
            AlertDialog.Builder(context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton(
                            "确定"
                    ) { dialog, which ->
                        EventBus.getDefault().post(ShopCartGoodsDeleteEvent(bean.id))
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            return@setOnLongClickListener true
        }

        mFlGoodsCheck?.setOnAvoidMultipleClickListener {
            // Toggles the shared bean and syncs the checkbox directly, without a notifyItemChanged
            // call.
            bean.checked = !bean.checked
            cbGoods?.isChecked = bean.checked
            // In the activity's edit state, the change goes out as an event; otherwise the id is
            // added to or removed from the activity's delete list.
            if (context.isShopCartIsEdit()) {
                // 101: check state changed
                EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked,
                        101))
            } else {
                if (bean.checked) {
                    context.addDeleteList(bean.id)
                } else {
                    context.removeDeleteList(bean.id)
                }
                // Runs after every toggle in this branch, whether the id was added or removed.
                context.setStateDelete()
            }
        }

        btnDecrease?.setOnAvoidMultipleClickListener {
            // This repeats the disabled-button rule: at quantity 1, nothing changes and no event
            // is posted.
            if (bean.quantity > 1) {
                bean.quantity--
                // 100: quantity changed
                EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked, 100))
            }
        }

        btnIncrease?.setOnAvoidMultipleClickListener {
            // This adapter sets no upper limit; quantity 3 becomes 4 and the event carries 4.
            bean.quantity++
            EventBus.getDefault().post(ShopCartEvent(bean.id, bean.quantity, bean.checked, 100))
        }
    }

    /**
     * A null or empty text hides the tip view; any other text is shown.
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
     * A null argument leaves the list empty. Elements are copied into mList, so later changes to
     * the passed list do not affect the adapter until the next setData.
     */
    fun setData(giftItems: MutableList<CartGoodsBean>?) {
        mList.clear()
        giftItems?.let { mList.addAll(giftItems) }
        notifyDataSetChanged()
    }
}
