/*
 * Shows the shopping cart, and switches it between a checkout mode and a deletion mode using the
 * flag isShopCartIsEdit. Cart data comes from ShopCartVm's mShopCartData and is cached in
 * mCartData. Each emission is drawn through ShopCartHelper, or first re-marked from deleteIdList
 * while deleting. EventBus handlers and click listeners send actions back to the view model or
 * trigger a reload. The reload always passes the current mCouponId and mBenefitId, so coupon and
 * gift choices carry over to the next fetch.
 */
package com.veldatia.one.app.order.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.app.shop.entity.SelectGiftEvent
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.order.ui.dialog.RedeemGoodsDialog
import com.veldatia.one.app.shop.helper.ShopCartHelper
import com.veldatia.one.app.shop.helper.ShopCartVm
import com.veldatia.one.app.shop.ui.adapter.ShopCartFullGiftAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartGiftAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartGoodsAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartInvalidCommodityAdapter
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.account.clickPermissionValidationV3
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.event.shop.RedeemMarkEvent
import com.belnofen.common_library.event.shop.ReloadShopCartEvent
import com.belnofen.common_library.event.shop.ShowRedeemDialogEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartGoodsDeleteEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartResp
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_shop_cart.*

import org.json.JSONException

@Route(path = "/shop/shop_cart")
class ShopCartActivity : BaseVMActivity<ShopCartVm>() {
    private var mHelper: ShopCartHelper? = null
    /**
     * Set only by SelectGiftEvent and sent with the next getCartInfo call; receiving the event
     * does not reload the cart.
     */
    private var mBenefitId: String? = null
    private var mGoodsAdapter: ShopCartGoodsAdapter? = null
    private var mGoodsInvalidAdapter: ShopCartInvalidCommodityAdapter? = null
    private var mGiftAdapter: ShopCartGiftAdapter? = null
    private var mFullGiftAdapter: ShopCartFullGiftAdapter? = null
    private var mMenu: Menu? = null
    /**
     * Filled by the callback given to setFullReduction and opened when the full-reduction row is
     * clicked.
     */
    private var mUrlFullReduction: String? = null
    /**
     * The code reads true as checkout mode, where the account button places an order, and false as
     * deletion mode, where it deletes the goods in deleteIdList.
     */
    var isShopCartIsEdit: Boolean = true //用来判断是否是编辑状态的变量
    /**
     * Holds no duplicates, because additions go through addDeleteList; it is kept across reloads
     * and re-applied by setStateDelete.
     */
    internal val deleteIdList: MutableList<Int> = ArrayList()   //删除的商品idList
    private var mCartData: ShopCartResp? = null
    /**
     * Starts at 0 and becomes -1 when "no coupon" is chosen. Otherwise it holds the id of a chosen
     * coupon or the one reported by setCouponView, and it is sent with each cart request.
     */
    private var mCouponId = 0

    /**
     * EventBus finds handlers by the onEventMainThread name and runs them on the main thread; they
     * receive events only between register in onCreate and unregister in onDestroy.
     */
    @Throws(JSONException::class)
    fun onEventMainThread(shopCartEvent: ShopCartEvent?) {
        mVm.handleEvent(this, shopCartEvent)
    }

    fun onEventMainThread(deleteEvent: ShopCartGoodsDeleteEvent?) {
        mVm.handleDeleteEvent(this, deleteEvent)
    }

    fun onEventMainThread(selectGiftEvent: SelectGiftEvent?) {
        if (selectGiftEvent != null) {
            mBenefitId = selectGiftEvent.id
        }
    }

    fun onEventMainThread(redeemEvent: ShowRedeemDialogEvent) {
        val redeemInfo = redeemEvent.redeemInfo
        if (redeemInfo != null) {
            // Shows a dialog only when the event carries redeem info, using its allow_price and
            // its id as a string.
            RedeemGoodsDialog.getInstance(redeemInfo.allow_price, redeemInfo.id.toString()).show(this, supportFragmentManager, "RedeemGoodsDialog")
        }
    }

    fun onEventMainThread(redeemMarkEvent: RedeemMarkEvent) {
        mVm.addRedeemGoods(this, redeemMarkEvent)
    }

    fun onEventMainThread(reloadShopCartEvent: ReloadShopCartEvent) {
        getCartInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity for every onEventMainThread handler below; onDestroy unregisters
        // it so the bus does not keep the activity alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_shop_cart
    }

    override fun providerVM(): Class<ShopCartVm> {
        return ShopCartVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The helper must exist before initShopRecyclerView, because every helper call goes
        // through mHelper?. and is silently skipped while mHelper is null.
        mHelper = ShopCartHelper(this)
        initShopRecyclerView()
        initVm()
        initClick()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, so changes made on other screens show up
        // here.
        getCartInfo()
    }

    /** ----------------------------------init recycler view-------------------------------------- */
    private fun getCartInfo() {
        mVm.getShopCartInfo(this, mCouponId, mBenefitId)
    }

    private fun initShopRecyclerView() {
        mGiftAdapter = ShopCartGiftAdapter(this)
        mGoodsInvalidAdapter = ShopCartInvalidCommodityAdapter(this)
        mGoodsAdapter = ShopCartGoodsAdapter(this)
        mFullGiftAdapter = ShopCartFullGiftAdapter(this)
        // The helper receives the four lists and their adapters in pairs: gifts, invalid goods,
        // valid goods, then full-gift items.
        mHelper?.initRecyclerView2(this,
                findViewById(R.id.rv_shop_cart_gift),
                mGiftAdapter,findViewById(R.id.rv_shop_cart_invalid_list),
                mGoodsInvalidAdapter,findViewById(R.id.rv_shop_cart_commodity),
                mGoodsAdapter,findViewById(R.id.rv_shop_cart_full_gift),
                mFullGiftAdapter)
    }

    /** ----------------------------------vm data observe-------------------------------------- */
    private fun initVm() {
        mVm.mShopCartData.observe(this, Observer { resp ->
            mCartData = resp
            // In deletion mode, fresh data goes through setStateDelete so its checked flags follow
            // deleteIdList rather than the server's values.
            if (isShopCartIsEdit) {
                refreshShopCartView()
            } else {
                setStateDelete()
            }
        })
    }

    private fun refreshShopCartView() {
        mHelper?.setTopBanner(mCartData?.ads, findViewById(R.id.banner_shop_cart_top))
        mHelper?.setCarriageInfo(mCartData,
                findViewById(R.id.rl_shop_cart_postage_tip),
                findViewById(R.id.tv_postage_tip),
                findViewById(R.id.tv_go_shop))
        mHelper?.setFullReduction(mCartData,
                findViewById(R.id.ll_shop_cart_full_reduction),
                findViewById(R.id.tv_full_reduction)) { url ->
            mUrlFullReduction = url
        }
        mHelper?.setFullGift(mCartData, mFullGiftAdapter)
        mHelper?.setGiftList(mCartData,
                findViewById(R.id.ll_shop_cart_gift_list),
                mGiftAdapter,findViewById(R.id.tv_replace_gift))
        mHelper?.setGoodsList(mCartData,
                findViewById(R.id.rv_shop_cart_commodity),
                mGoodsAdapter,findViewById(R.id.ll_shop_cart_empty))
        mHelper?.setInvalidList(mCartData, findViewById(R.id.ll_shop_cart_invalid_list),
                findViewById(R.id.tv_invalid_list), mGoodsInvalidAdapter)
        mHelper?.setCouponView(this,
                mCartData,
                findViewById(R.id.rl_shop_cart_coupon),
                findViewById(R.id.tv_shop_cart_coupon)){couponId->
            couponId?.let {
                mCouponId = it
            }
        }
        mHelper?.setBottomView(mCartData, findViewById(R.id.rl_shop_cart_bottom),
                findViewById(R.id.tv_price_all_value), findViewById(R.id.tv_shop_cart_bonus))
        // The select-all box mirrors whatever getFullCheck derives from the current cart data.
        mHelper?.let { cb_shop_cart_all.isChecked = it.getFullCheck(mCartData) }
        mHelper?.setRedeemView(mCartData, findViewById(R.id.view_shop_cart_redeem))
    }

    // ---------------------------------------- show some view ----------------------------
    private fun showCouponDialog() {
        mHelper?.showCouponDialog(mCartData, mCouponId, supportFragmentManager) { coupon, isClickNoUseBtn ->
            if (isClickNoUseBtn) {
                mCouponId = -1
                tv_shop_cart_coupon.text = "不使用优惠券"
            } else {
                if (coupon != null) {
                    mCouponId = coupon.id
                    tv_shop_cart_coupon.text = "- ￥" + coupon.amount
                }
            }
            getCartInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Kept so clickMenuButton can change the menu when the mode toggles.
        mMenu = menu
        menuInflater.inflate(R.menu.menu_cart_edit, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            // Flips the mode, then lets the helper update the menu and the account button for it.
            isShopCartIsEdit = !isShopCartIsEdit
            mHelper?.clickMenuButton(isShopCartIsEdit, mMenu, findViewById(R.id.btn_shop_cart_account))
            if (isShopCartIsEdit) { //编辑
                rl_shop_cart_account.visibility = View.VISIBLE
                // Returning to checkout mode fetches fresh data, while entering deletion mode
                // redraws the cached cart without a request.
                getCartInfo()
            } else {
                rl_shop_cart_account.visibility = View.GONE
                setStateDelete()
            }

            // The menu item is reported to Sensors on both the handled and the default path.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val menuItem = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return menuItem
    }

    /**
     * 当点击编辑键进入的是删除的时候调用
     */
    fun setStateDelete() {
        // Overwrites each goods item's checked flag in the cached cart with its membership in
        // deleteIdList. For example, with deleteIdList [3, 7] and goods ids 3, 5 and 7, items 3
        // and 7 become checked and 5 becomes unchecked.
        mCartData?.list?.forEach { scGoodsBeans ->
            scGoodsBeans.goods_items?.forEach { good ->
                good.checked = deleteIdList.contains(good.id)
            }
        }
        refreshShopCartView()
    }

    private fun initClick() {
        rl_shop_cart_postage_tip.setOnAvoidMultipleClickListener {
            // Does nothing when the cart has no patch_goods_url; otherwise it reports the url and
            // opens it in the browser.
            mCartData?.patch_goods_url?.let { url ->
                SensorsUtils.app_shop_patch_goods(url)
                BrowserActivity.comeOnBaby(this@ShopCartActivity, "凑单更划算", url)
            }
        }
        fl_shop_cart_all_check.setOnAvoidMultipleClickListener {
            // The box is toggled first, so both branches act on its new state.
            cb_shop_cart_all.isChecked = !cb_shop_cart_all.isChecked
            // In checkout mode the new state goes to the view model for all goods. In deletion
            // mode every goods id is added, or the whole list is cleared, and the screen is
            // redrawn locally.
            if (isShopCartIsEdit) mVm.batchUpdateCarts(cb_shop_cart_all.isChecked, mCartData) else {
                if (cb_shop_cart_all.isChecked) {
                    mCartData?.list?.forEach {
                        it.goods_items?.forEach { goods ->
                            addDeleteList(goods.id)
                        }
                    }
                } else {
                    deleteIdList.clear()
                }
                setStateDelete()
            }
        }
        ll_shop_cart_full_reduction.setOnAvoidMultipleClickListener {
            mUrlFullReduction?.let { url ->
                SensorsUtils.app_shop_patch_goods(url)
                BrowserActivity.comeOnBaby(this, "", url)
            }
        }
        rl_shop_cart_coupon.setOnAvoidMultipleClickListener {
            showCouponDialog()
        }
        btn_shop_cart_account.setOnAvoidMultipleClickListener {
            if (isShopCartIsEdit) {
                // An order is requested only after clickPermissionValidationV3 passes, and it uses
                // the current coupon id.
                if (clickPermissionValidationV3()) {
                    mHelper?.btnGetOrder(this, mCartData, mCouponId)
                }
            } else {
                // handleDeleteList runs only if btnDelete invokes the callback it is given.
                mHelper?.btnDelete(this, deleteIdList) {
                    mVm.handleDeleteList(this, deleteIdList)
                }
            }
        }
        tv_clear_invalid_list.setOnAvoidMultipleClickListener {
            mVm.clearUnSaleList()
        }

        tv_replace_gift?.setOnAvoidMultipleClickListener {
            mCartData?.let {
                try {
                    if (!it.total_price.isNullOrEmpty() && !it.used_benefit_id.isNullOrEmpty()) {
                        val price = it.total_price.toDouble()
                        CommonRouter.toMerchandiseGiveawayActivity(price, it.used_benefit_id)
                        SensorsUtils.click_change_rights("cart")
                    }
                } catch (e: Exception) {
                    // an unparsable total price leaves the click without effect
                }

            }
        }

    }

    internal fun addDeleteList(goodId: Int) {
        // The contains check keeps ids unique, so selecting the same goods twice still yields one
        // entry.
        if (!deleteIdList.contains(goodId)) deleteIdList.add(goodId)
    }

    internal fun removeDeleteList(goodId: Int) {
        // Removes by element value, not by index; an id that is not in the list leaves it
        // unchanged.
        if (deleteIdList.contains(goodId)) deleteIdList.remove(goodId)
    }
}
