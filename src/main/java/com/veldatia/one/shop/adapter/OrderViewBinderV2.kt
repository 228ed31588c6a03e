/*
 * Binds each Order row in a multitype list: order number, coloured status, pay countdown, price,
 * footer buttons and row click, then fills the goods area according to the order's type string.
 * GoodsOrder rows show one goods item, a count with a nested list, or nothing; RecipeOrder and the
 * NiceOrder family show a single combo picture and title. Footer buttons start OneRepository
 * requests whose success callbacks open logistics screens or the cart, or remove the row from the
 * adapter's items. The binder keeps the host activity and casts it to OrderListActivity for
 * payment and to BaseActivity for addTo, so it must be built with an activity of both kinds.
 */
package com.veldatia.one.shop.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.OrderDeleteResp
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.order.ui.activity.LogisticsInfoActivity
import com.veldatia.one.app.order.ui.activity.OrderDetailsActivity
import com.veldatia.one.app.account.order.ui.OrderListActivity
import com.veldatia.one.app.shop.GoodsRouter
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.event.OrderListRequestEvent
import com.veldatia.one.event.ReceiveGoodsEvent
import com.veldatia.one.shop.util.toOrderDetailActivity
import com.veldatia.one.shop.util.toShopCartActivity
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.NiceOrder
import com.belnofen.common_library.model.account.Order
import com.belnofen.common_library.model.account.OrderItems
import com.belnofen.common_library.model.account.RecipeOrder
import com.belnofen.common_library.model.other.UchoiceOrder
import com.belnofen.common_library.model.shop.AgainBuyRsp
import com.belnofen.common_library.model.shop.ShipmentDetailRsp
import com.belnofen.common_library.utils.ListUtil
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import me.drakeet.multitype.ItemViewBinder

/**
 * desc:
 * 1.GoodsOrder 普通购物订单
 * 2.NiceOrder 终身养成订单
 * 3.RecipeOrder 家常菜方案
 * 4.SubscribeOrder 舒缓按摩方案
 * 5.CollectionOrder 轻断食订单
 *
 *
 * NOTE:4 和 5 是和第2种类型一个UI的，所以归为一类
 */
class OrderViewBinderV2(activity: FragmentActivity) : ItemViewBinder<Order, SimpleRcvViewHolder>() {

    /**
     * Host activity used for resources (through !!), intents, nested adapters and the casts in
     * setGoPay, getShipmentsDetail and bugAgain.
     */
    private var mActivity: FragmentActivity? = activity

    /**
     * Inflates item_shop_order_view without attaching it to the parent; every id looked up in the
     * bind helpers must exist in this layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_shop_order_view,
                parent, false
            )
        )
    }

    /**
     * Holders are recycled, so each helper sets both the shown and hidden state of the views it
     * touches and re-attaches its listeners on every bind.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Order) {
        // Any exception below, such as a failed cast or a null activity, ends binding of this row
        // at that step. The row's goods area, countdown, buttons and row click are then cleared,
        // so no recycled view's values from another order remain there.
        try {
            //订单号
            holder.getView<TextView>(R.id.tv_order_num).text = "订单号: ${item.order_no}"
            //订单状态
            setOrderStatus(holder, item)
            //是否显示订单支付倒计时
            setCountDownView(item, holder)
            //设置订单价格
            holder.getView<TextView>(R.id.tv_order_price).text = "${item.price}"
            //按钮
            setButton(holder, item)
            // item  click
            holder.itemView.setOnClickListener { clickEvent(item) }

            // A type string matching no branch leaves rv_goods, ll_single_goods and tv_order_count
            // as this holder was last bound.
            when (item.type) {
                //普通订单
                "GoodsOrder" -> {
                    (item as UchoiceOrder).order_items.let {
                        // The cast requires a GoodsOrder row to be a UchoiceOrder instance; if it
                        // is not, a ClassCastException goes to the catch below.
                        setGoodsOrderView(it, holder)
                    }
                }
                //家常菜菜谱
                "RecipeOrder" -> {
                    setRecipeOrderView(item as RecipeOrder, holder)
                }
                //终身养成，舒缓按摩和轻断食 使用同一个UI
                "NiceOrder", "CollectionOrder", "SubscribeOrder" -> {

                    // setRecipeOrderView takes a RecipeOrder, so passing a NiceOrder here compiles
                    // only because NiceOrder is a RecipeOrder subtype.
                    setRecipeOrderView(item as NiceOrder, holder)
                }
            }
        } catch (e: Exception) {
            // Logs the order id so the failing row can be matched to its data.
            Log.e("OrderViewBinderV2", "bind failed for order ${item.id}", e)
            // Only the goods views and the five footer controls are hidden; the order number,
            // status and price keep whatever was set before the failure.
            listOf(
                R.id.rv_goods, R.id.ll_single_goods, R.id.tv_order_count, R.id.ll_wait_pay,
                R.id.btn_go_to_pay, R.id.btn_order_delete, R.id.btn_logistics, R.id.btn_comment, R.id.btn_buy
            ).forEach { holder.getView<View>(it).visibility = View.GONE }
            // Without this, tapping a failed row would run the click handler from the order this
            // holder showed before.
            holder.itemView.setOnClickListener(null)
        }
    }


    /**
     * 设置食谱订单
     */
    private fun setRecipeOrderView(orderRecipe: RecipeOrder, holder: SimpleRcvViewHolder) {
        val mRvOrderGoods = holder.getView<RecyclerView>(R.id.rv_goods)
        val mLlSingleGoods = holder.getView<LinearLayout>(R.id.ll_single_goods)
        val mTvOrderCount = holder.getView<TextView>(R.id.tv_order_count)

        // Recipe-style rows always use the single-goods layout, never the nested list or the item
        // count.
        mRvOrderGoods.visibility = View.GONE
        mTvOrderCount.visibility = View.GONE
        mLlSingleGoods.visibility = View.VISIBLE

        // combo is read without a null check; its thumbnail is loaded with a corner radius of 12
        // into img_goods.
        val combo = orderRecipe.combo
        ImageLoaderProxy.loadRoundedCorners(
            holder.getView<ImageView>(R.id.img_goods).context, combo.thumb_photo_url, 12,
            holder.getView(R.id.img_goods)
        )
        holder.getView<TextView>(R.id.tv_goods_name).text = combo.title
    }

    /**
     * 设置普通订单
     */
    @SuppressLint("DefaultLocale", "ClickableViewAccessibility")
    private fun setGoodsOrderView(orderItems: ArrayList<OrderItems>, holder: SimpleRcvViewHolder) {
        val mRvOrderGoods = holder.getView<RecyclerView>(R.id.rv_goods)
        val mLlSingleGoods = holder.getView<LinearLayout>(R.id.ll_single_goods)
        val mTvOrderCount = holder.getView<TextView>(R.id.tv_order_count)
        mRvOrderGoods.visibility = View.GONE
        mLlSingleGoods.visibility = View.GONE
        // A new GoodsOrderTouchListener is built for each bind and replaces the previous one on
        // the nested list.
        mRvOrderGoods.setOnTouchListener(GoodsOrderTouchListener(holder))

        // The size picks the layout: 0 hides all three goods views, 1 shows the single-goods
        // block, and 3 items, for example, shows "共3件" with the nested list.
        when (ListUtil.getSize(orderItems)) {
            0 -> {
                mTvOrderCount.visibility = View.GONE
            }
            1 -> {
                mTvOrderCount.visibility = View.GONE
                mLlSingleGoods.visibility = View.VISIBLE

                // Only the first item's goods supply the picture and title in the single-item
                // case.
                val goods = orderItems[0].goods
                ImageLoaderProxy.loadRoundedCorners(
                    holder.getView<ImageView>(R.id.img_goods).context, goods.thumb_photo_url, 12,
                    holder.getView(R.id.img_goods)
                )
                holder.getView<TextView>(R.id.tv_goods_name).text = goods.title
            }
            else -> {
                mTvOrderCount.visibility = View.VISIBLE
                mTvOrderCount.text = "共${ListUtil.getSize(orderItems)}件"

                mRvOrderGoods.visibility = View.VISIBLE
                // A fresh adapter is built and attached on every bind, then given the items, so
                // the nested list never keeps another order's goods.
                val shopOrderItemAdapter = ShopOrderItemAdapterV2(mActivity)
                holder.getView<RecyclerView>(R.id.rv_goods).let {
                    it.adapter = shopOrderItemAdapter
                }
                shopOrderItemAdapter.setData(orderItems)
            }
        }
    }

    /**
     * 设置底部按钮
     */
    private fun setButton(holder: SimpleRcvViewHolder, item: Order) {
        // set go pay
        setGoPay(holder, item)
        /*
         * 删除按钮逻辑 :
         * state 不为空且 can_be_hide 时显示
         */
        val btnDelete = holder.getView<Button>(R.id.btn_order_delete)
        // The delete button's visibility and click listener are both reset here on every bind.
        setDeleteButton(item, btnDelete)
        /*
         * 物流按钮逻辑 :
         * "part_sent or sent 显示物流按钮
         */
        val mTvEnquiriesOrder =
            holder.getView<Button>(R.id.btn_logistics)
        // Logistics can be checked only for part_sent and sent orders; any other state, including
        // null, hides the button.
        when (item.state) {
            "part_sent", "sent" -> mTvEnquiriesOrder.visibility = View.VISIBLE
            else -> mTvEnquiriesOrder.visibility = View.GONE
        }

        // The listener is attached whatever the visibility, so a tap can happen only while the
        // button is shown.
        mTvEnquiriesOrder.setOnAvoidMultipleClickListener {
            getShipmentsDetail(item.id)
        }
        /*
         * 评价 逻辑 :
         * is_commentable == true 显示评价按钮
         */
        val mTvInterrogateOrder =
            holder.getView<Button>(R.id.btn_comment)
        if (item.is_commentable) {
            mTvInterrogateOrder.visibility = View.VISIBLE
        } else {
            mTvInterrogateOrder.visibility = View.GONE
        }

        // The event carries no order data, so a subscriber cannot tell which row was tapped.
        mTvInterrogateOrder.setOnAvoidMultipleClickListener {
            // 评价
            EventBus.getDefault().post(ReceiveGoodsEvent())
        }
        /*
         * 购买 逻辑:
         * "GoodsOrder" : 普通购物订单，显示购买按钮，其他类型订单不显示购买按钮
         */
        val mTvBugAgainOrder = holder.getView<Button>(R.id.btn_buy)
        // Buy again is shown only for plain shopping orders; every other type hides it.
        if ("GoodsOrder" == item.type) {
            mTvBugAgainOrder.visibility = View.VISIBLE
        } else {
            mTvBugAgainOrder.visibility = View.GONE
        }
        mTvBugAgainOrder.setOnAvoidMultipleClickListener {
            // The analytics call runs before the request, so it is recorded even if the request
            // fails.
            SensorsUtils.add_goods_to_cart("order_list")
            bugAgain(item.id)
        }
    }

    /**
     * 设置支付按钮
     */
    private fun setGoPay(holder: SimpleRcvViewHolder, item: Order) {
        // set go pay
        val mTvGoPayOrder = holder.getView<Button>(R.id.btn_go_to_pay)
        // Only an "initial" order is payable; in every other state the button is hidden and keeps
        // any old listener.
        if (item.state == "initial") {
            mTvGoPayOrder.visibility = View.VISIBLE
            mTvGoPayOrder.setOnClickListener {
                (mActivity as OrderListActivity).gotoPay(item.id, item.suc_url, item.type)
                // Payment goes through the host cast to OrderListActivity with the order's id,
                // success URL and type, then the click is counted.
                MobclickAgent.onEvent(holder.itemView.context, "shop_clickPayment")
            }
        } else {
            mTvGoPayOrder.visibility = View.GONE
        }
    }

    /**
     * 设置订单状态
     */
    private fun setOrderStatus(holder: SimpleRcvViewHolder, item: Order) {
        // Text always comes from state_text; only the colour depends on state: initial, part_sent
        // or sent, or any other state.
        val mTvOrderStatus = holder.getView<TextView>(R.id.tv_order_status)
        when (item.state) {
            "initial" -> {
                mTvOrderStatus.setTextColor(mActivity!!.resources.getColor(R.color.common_color_FF6C65))
                mTvOrderStatus.text = item.state_text

            }
            "part_sent", "sent" -> {
                mTvOrderStatus.setTextColor(Color.parseColor("#FFA219"))
                mTvOrderStatus.text = item.state_text
            }
            else -> {
                mTvOrderStatus.setTextColor(mActivity!!.resources.getColor(R.color.common_color_A8ACBC))
                mTvOrderStatus.text = item.state_text
            }
        }
    }


    /**
     * 设置删除按钮
     */
    private fun setDeleteButton(
        item: Order,
        mTvDeleteOrder: Button
    ) {
        // Both a non-null state and can_be_hide are needed; a null state hides the button even
        // when can_be_hide is true.
        if (item.state != null && item.can_be_hide) {
            mTvDeleteOrder.visibility = View.VISIBLE
        } else {
            mTvDeleteOrder.visibility = View.GONE
        }
        // A new DeleteOrderClickListener is built with this binder and the item on every bind.
        mTvDeleteOrder.setOnAvoidMultipleClickListener(DeleteOrderClickListener(this,item))
    }

    /**
     * 设置待支付倒计时
     */
    private fun setCountDownView(item: Order?, holder: SimpleRcvViewHolder) {
        // A null order leaves the countdown area as the recycled view had it.
        if (item == null) {
            return
        }
        val mLlWaitPay = holder.getView<LinearLayout>(R.id.ll_wait_pay)
        val mTvWaitTime = holder.getView<TextView>(R.id.tv_wait_time)

        // Hidden first so that only an unexpired initial order with a parsable expired_at shows
        // the countdown.
        mLlWaitPay.visibility = View.GONE
        if ("initial" == item.state && !TextUtils.isEmpty(item.expired_at)) {
            // expired_at must match yyyy-MM-dd'T'HH:mm:ss; if parsing gives null the countdown
            // stays hidden.
            val date = DateHelper.parseFromString(item.expired_at, "yyyy-MM-dd'T'HH:mm:ss")
            if (date != null) {
                // Milliseconds left, e.g. an expiry 90 s from now gives 90000.
                val countTime = date.time - System.currentTimeMillis() //需要倒计的时间
                if (countTime > 0) {
                    mLlWaitPay.visibility = View.VISIBLE
                    // One minute is added before formatting, so 90000 ms is passed as 150000 ms.
                    val format = DateHelper.generateTime(countTime + 1000 * 60)
                    if (format != null) {
                        mTvWaitTime.text = format
                    }
                } else {
                    // An expired unpaid order asks the list to reload, and does so again each time
                    // such a row is bound.
                    EventBus.getDefault().post(OrderListRequestEvent())
                    return
                }
            }
        }
    }


    /**
     * A row tap opens a detail screen only for non-cancelled, non-expired GoodsOrder rows or for
     * SubscribeOrder rows that are NiceOrder instances; since the type strings differ, at most one
     * branch runs.
     */
    private fun clickEvent(item: Order) {
        //普通订单的状态不是取消的或者是过期的时候 skip to goods order detail
        if (item.state != "canceled" && item.state != "expired" && item.type == "GoodsOrder") {
            // old picks the native OrderDetailsActivity with an "order_id" extra; otherwise
            // toOrderDetailActivity handles it.
            if (item.old) {
                val intent = Intent(mActivity, OrderDetailsActivity::class.java)
                intent.putExtra("order_id", item.id)
                mActivity?.startActivity(intent)
            } else {
                toOrderDetailActivity(item.id)
            }
        }
        //SubscribeOrder 待支付时跳转订单详情，否则打开订单详情网页
        if ("SubscribeOrder" == item.type && item is NiceOrder) {
            // An unpaid subscription opens the detail screen; any other state opens
            // order_detail_url in the browser, or nothing if that URL is empty.
            if (TextUtils.equals(item.state, "initial")) {
                toOrderDetailActivity(item.id)
            } else {
                if (!TextUtils.isEmpty(item.order_detail_url)) {
                    BrowserActivity.comeOnBaby(mActivity, "示例商城", item.order_detail_url)
                }
            }
        }
    }

    /**
     * 删除订单
     */
    @SuppressLint("CheckResult")
    internal fun deleteOrder(item: Order) {
        // success == 1 removes the row; any other response only shows its message if there is one,
        // and request errors go to HttpErrorConsumer.
        OneRepository.deleteOrder(item.id)
            .subscribe(object : Consumer<OrderDeleteResp> {
                override fun accept(resp: OrderDeleteResp?) {
                    if (resp != null && resp.success == 1) {
                        // remove drops the first item equal to this order, and
                        // notifyDataSetChanged redraws every row, not just the removed one.
                        adapter.items.remove(item)
                        adapter.notifyDataSetChanged()
                        BHToastUtil.show("删除成功")
                    } else {
                        if (resp?.message != null) {
                            BHToastUtil.show(resp!!.message)
                        }
                    }
                }
            }, HttpErrorConsumer())
    }

    /**
     * 获取物流详情
     */
    private fun getShipmentsDetail(orderId: Int) {
        // More than one shipment opens the shipment list by order id; exactly one opens its
        // tracking screen directly; none or null data does nothing.
        OneRepository.getShipmentsDetail(orderId)
            .subscribe(object : Consumer<ShipmentDetailRsp> {
                override fun accept(rsp: ShipmentDetailRsp?) {
                    if (rsp != null) {
                        rsp.data?.let { data ->
                            data.shipments?.let { shipments ->
                                if (ListUtil.getSize(shipments) > 1) {
                                    GoodsRouter.toLogisticsInformationActivity(orderId.toString())
                                } else if (ListUtil.getSize(shipments) == 1) {
                                    val shipment = shipments[0]
                                    // A single shipment with no goods_urls opens nothing;
                                    // otherwise the first goods photo and the number of goods are
                                    // passed.
                                    if (!ListUtil.isEmpty(shipment.goods_urls)) {
                                        LogisticsInfoActivity.start(
                                            mActivity,
                                            shipment.id.toLong(),
                                            shipment.goods_urls[0].default_photo_url,
                                            ListUtil.getSize(shipment.goods_urls)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }, HttpErrorConsumer()).addTo(mActivity as BaseActivity)
    }

    /**
     * 重新购买
     */
    private fun bugAgain(orderId: Int) {
        // The response body is ignored: any successful reply opens the cart, and a failure goes to
        // HttpErrorConsumer without opening it.
        OneRepository.bugAgain(orderId)
            .subscribe(object : Consumer<AgainBuyRsp> {
                override fun accept(rsp: AgainBuyRsp?) {
                    toShopCartActivity(mActivity)
                }
            }, HttpErrorConsumer()).addTo(mActivity as BaseActivity)
    }
}
