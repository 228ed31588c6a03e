/*
 * Backs the shopping cart screen by loading the cart, toggling item selection, changing
 * quantities, deleting items, clearing unsaleable goods and marking redeem goods. Each cart
 * request runs in coroutineSupport and, on success, overwrites mShopCartData with the cart the
 * server returns, so the activity observes one stream for every refresh. Failures go to
 * handleError and leave the current data untouched. Redeem marking instead uses an Rx subscription
 * bound to the activity and reports through mAddRedeemResultEvent.
 */
package com.veldatia.one.app.shop.helper

import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.order.ui.activity.ShopCartActivity
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.shop.RedeemMarkEvent
import com.belnofen.common_library.event.shop.ReloadShopCartEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.shop.shop_cart.AddRedeemResp
import com.belnofen.common_library.model.shop.shop_cart.AddRedeemResult
import com.belnofen.common_library.model.shop.shop_cart.ShopCartEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartGoodsDeleteEvent
import com.belnofen.common_library.model.shop.shop_cart.ShopCartResp
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class ShopCartVm : BHVM() {
    /**
     * Holds the latest whole cart from whichever request finished last; every successful cart call
     * replaces it.
     */
    var mShopCartData: SingleLiveEvent<ShopCartResp> = SingleLiveEvent()
    var mAddRedeemResultEvent = SingleLiveEvent<AddRedeemResult>()
    /**
     * Stays true until the first load succeeds; it limits the loading dialog and the page_from
     * parameter to that initial load.
     */
    private var isFirst = true

    /**
     * A coupon id of 0 and a null or empty benefitId are left out of the query, so callers pass 0
     * or null when there is none.
     */
    fun getShopCartInfo(context: ShopCartActivity, mCouponId: Int, benefitId: String?) {
        val params = hashMapOf<String, String>()
        if (isFirst) {
            context.showLoading()
            AppConfig.getInstance().getNoDelete("page_from")?.let {
                params["page_from"] = it as String
            }
        }
        if (mCouponId != 0) {
            params["coupon_id"] = mCouponId.toString()
        }
        if (!TextUtils.isEmpty(benefitId)) {
            params["benefit_id"] = benefitId?:""
        }
        coroutineSupport.launch {
            try {
                OneRepository.getShopCartInfo(params).run {
                    // isFirst is cleared only on success, so after a failed first load the next
                    // call shows the dialog and sends page_from again.
                    if (isFirst) {
                        isFirst = false
                        context.dismissLoading()
                    }
                    mShopCartData.value = this
                }
            } catch (e: Exception) {
                // Dismisses the dialog shown above but keeps isFirst true.
                if (isFirst) context.dismissLoading()
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Collects the ids of every goods item across all groups as strings; for example, groups
     * holding ids 1,2 and 3 give {"ids":["1","2","3"],"checked":true}. A null cart or one with no
     * items sends nothing.
     */
    fun batchUpdateCarts(isCheck: Boolean, mCartData: ShopCartResp?) {
        val ids = mutableListOf<String>()
        mCartData?.list?.forEach {
            it.goods_items.forEach { shopCartBean ->
                ids.add(shopCartBean.id.toString())
            }
        }
        if (!ListUtil.isEmpty(ids)) {
            val paramsJsonObject = JSONObject()
            val idsJsonArray = JSONArray()
            ids.forEach {
                idsJsonArray.put(it)
            }
            paramsJsonObject.put("ids", idsJsonArray)
            paramsJsonObject.put("checked", isCheck)
            val jsonBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJsonObject.toString())
            coroutineSupport.launch {
                try {
                    OneRepository.batchUpdateCartsV2(jsonBody).run {
                        mShopCartData.value = this
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Type 100 changes quantity and 101 changes selection; a null event or any other type is
     * ignored.
     */
    fun handleEvent(context: ShopCartActivity, event: ShopCartEvent?) {
        event?.run {
            when (type) {
                100 -> {
                    updateQuantity(this)
                }
                101 -> {
                    updateCheck(this, context)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Sends {"checked":...} for the single item only while the activity is in edit mode; otherwise
     * the event is dropped without a request.
     */
    private fun updateCheck(event: ShopCartEvent, context: ShopCartActivity) {
        event.run {
            if (context.isShopCartIsEdit) {
                val paramsJson = JSONObject()
                paramsJson.put("checked", checked)
                val paramsBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJson.toString())
                coroutineSupport.launch {
                    try {
                        OneRepository.updateCartV2(id, paramsBody).run {
                            mShopCartData.value = this
                        }
                    } catch (e: Exception) {
                        handleError(e)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Deletes one item through the batch endpoint and, on success, removes its id from the
     * activity's pending delete list before publishing the new cart.
     */
    fun handleDeleteEvent(activity: ShopCartActivity, event: ShopCartGoodsDeleteEvent?) {
        event?.run {
            val deleteIds = mutableListOf(id)
            val paramsBody = getRequestBody(deleteIds)
            coroutineSupport.launch {
                try {
                    OneRepository.batchDeleteCartV2(paramsBody).run {
                        activity.deleteIdList.remove(id)
                        mShopCartData.value = this
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Sends only the new quantity, as {"quantity":n}, for the event's item id.
     */
    private fun updateQuantity(event: ShopCartEvent) {
        val paramsJsonObject = JSONObject()
        paramsJsonObject.put("quantity", event.quantity)
        val jsonBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJsonObject.toString())
        coroutineSupport.launch {
            try {
                OneRepository.updateCartV2(
                    event.id, jsonBody
                ).run {
                    mShopCartData.value = this
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the server to drop unsaleable goods and publishes the cart it returns.
     */
    fun clearUnSaleList() {
        coroutineSupport.launch {
            try {
                OneRepository.clearUnsaleList().run {
                    mShopCartData.value = this
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 批量删除
     */
    fun handleDeleteList(activity: ShopCartActivity, deleteIds: MutableList<Int>) {
        // An empty list returns before any request; on success the activity's whole pending delete
        // list is cleared.
        if (ListUtil.isEmpty(deleteIds)) return
        val paramsBody = getRequestBody(deleteIds)
        coroutineSupport.launch {
            try {
                OneRepository.batchDeleteCartV2(paramsBody).run {
                    activity.deleteIdList.clear()
                    mShopCartData.value = this
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds {"ids":[...]} with numeric ids; for example, [4,7] becomes {"ids":[4,7]}. Both delete
     * paths share this body.
     */
    private fun getRequestBody(deleteIds: MutableList<Int>): RequestBody {
        val paramsJsonObject = JSONObject()
        val idsJsonArray = JSONArray()
        deleteIds.forEach {
            idsJsonArray.put(it)
        }
        paramsJsonObject.put("ids", idsJsonArray)
        val jsonBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJsonObject.toString())
        return jsonBody
    }

    /**
     * Sends goods_id, a mark or unmark state and the allowed price for event.allow_id; addTo ties
     * the subscription to the activity.
     */
    fun addRedeemGoods(activity: BaseActivity, event: RedeemMarkEvent) {
        val params = mutableMapOf<String, String>()
        params["goods_id"] = event.goodsId.toString()
        params["state"] = if (event.isMark) "mark" else "unmark"
        params["price"] = event.allow_price
        OneRepository.addRedeemGoods(event.allow_id, params)
            .subscribe(Consumer<AddRedeemResp> {
                // Posts a reload event only when the caller asks for it; the success result is
                // emitted either way.
                if (event.isNeedReload) EventBus.getDefault().post(ReloadShopCartEvent())
                notifyRedeemResult(event, true)
            }, HttpErrorConsumer {
                // A failure still emits a result, with isSuccess false, so observers can undo the
                // mark shown in the UI.
                notifyRedeemResult(event, false)
                BHToastUtil.show("操作失败")
            }).addTo(activity)
    }

    /**
     * Builds the result from the event's goodsId and isMark so observers can match it to the item
     * they changed.
     */
    private fun notifyRedeemResult(event: RedeemMarkEvent, isSuccess: Boolean) {
        mAddRedeemResultEvent.value = AddRedeemResult().also {
            it.goodsId = event.goodsId
            it.isMark = event.isMark
            it.isSuccess = isSuccess
        }
    }

}
