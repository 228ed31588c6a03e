/*
 * Backs the order edit screen by fetching shipping addresses and deciding whether the subscription
 * delivery controls are shown. It also opens the date, duration and leave-confirmation dialogs,
 * and reports results to the screen through IOrderEditActivityListener. Choices made in the
 * dialogs arrive as DateEvent and GenderEvent posts on the event bus, which the helper receives
 * only while registered between onCreate and onDestroy. After onDestroy the listener is null, so
 * late network callbacks and events update nothing.
 */
package com.veldatia.one.app.shop.helper

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.veldatia.one.app.account.ui.dialog.SubscribeGoodsDeliveryDateDialog
import com.veldatia.one.app.account.ui.dialog.SubscribeGoodsDurationDialog
import com.veldatia.one.app.shop.ui.activity.NewOrderEditActivity
import com.veldatia.one.datalayer.http.api.ShopApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.account.Address
import com.belnofen.common_library.model.account.DateEvent
import com.belnofen.common_library.model.account.GenderEvent
import com.veldatia.one.model.OrderEditModel
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class OrderEditActivityHelper(
    activity: Activity?,
    private val orderEditActivity: NewOrderEditActivity,
    private var mListener: IOrderEditActivityListener?
) : BaseHelper(activity) {

    interface IOrderEditActivityListener {

        fun refreshSubscribeDurationView(duration: String?)
        fun refreshSubscribeDateView(date: String?)
        fun finishActivity()
        fun setSubscribeView(mDeliveryDuration: String?, mDeliveryDate: String?,
                             mDeliveryDateList: MutableList<String>?,
                             mDeliveryDurationList: MutableList<Int>?)
        fun setSubscribeViewGone()
        fun setAddress(add: Address?)
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistering stops further bus events, and clearing mListener drops the screen
        // reference so pending callbacks call nothing.
        EventBus.getDefault().unregister(this)
        mListener = null
        super.onDestroy()
    }

    fun onEventMainThread(event: DateEvent?) {
        if (event?.date != null) {
            mListener?.refreshSubscribeDateView(event.date)
        }
    }

    /**
     * The gender field of a GenderEvent carries the chosen duration, so it refreshes the duration
     * view.
     */
    fun onEventMainThread(event: GenderEvent?) {
        if (event?.gender != null) {
            mListener?.refreshSubscribeDurationView(event.gender)
        }
    }

    fun showDataDialog(date: String?, dateList: MutableList<String>?) {
        // dateList must hold exactly a minimum and a maximum date; any other size, or a null date,
        // opens no dialog.
        if (dateList == null || date == null || dateList.size != 2) return
        val min = dateList[0]
        val max = dateList[1]
        SubscribeGoodsDeliveryDateDialog.newInstance()
                .show(mActivity, orderEditActivity.supportFragmentManager, "SelectDateDialogFragment", date, min, max)
    }

    fun showDurationDialog(duration: String?, durationList: MutableList<Int>?) {
        // durationList must be exactly a two-element inclusive range; otherwise no dialog opens.
        if (duration == null || durationList == null || durationList.size != 2) return
        SubscribeGoodsDurationDialog.newInstance()
                .show(mActivity, orderEditActivity.supportFragmentManager, "IntervalDateDialogFragment", duration
                        , mutableListOf<String>().apply {
                    // Expands the range to every whole value as text, e.g. [3, 6] gives "3", "4",
                    // "5", "6"; if the first bound is larger, the list is empty.
                    for (i in durationList[0]..durationList[1]) {
                        this.add("$i")
                    }
                })
    }

    fun showBackDialog() {
        // Only the positive button finishes the screen, while the negative button just dismisses
        // the dialog.
        AlertDialog.Builder(orderEditActivity)
                .setMessage("好货不等人，真的要离开？")
                .setPositiveButton("逛逛别的") { dialog, which ->
                    mListener?.finishActivity()
                }
                .setNegativeButton("爱我别走", null)
                .show()
    }

    // Returns the address marked as default, if any
    fun getAdd(addresses: List<Address>): Address? {
        if (addresses.isEmpty()) {
            return null
        }
        val len = addresses.size
        // Scans in list order and returns the first default, so with several defaults the earliest
        // one wins.
        for (i in 0 until len) {
            if (addresses[i].isDefault) {
                return addresses[i]
            }
        }
        return null
    }

    fun getShipmentAddress() {
        showLoading()
        ShopApi.getShipmentAddress(orderEditActivity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                val addresses = Address.parseAddress(jsonObject)
                // When no address is marked default, null is still passed, so the screen receives
                // null.
                mListener?.setAddress(getAdd(addresses))
            }

            override fun onFinish() {
                super.onFinish()
                // The loading indicator shown before the request is dismissed here rather than in
                // ok.
                dismissLoading()
            }
        })
    }

    fun setSubscribeView(mFoodType: String?, orderEditModel: OrderEditModel?) {
        // The subscription controls appear only for the "subscribe" food type with a model whose
        // four delivery fields are all non-null; otherwise they are hidden.
        if (TextUtils.equals(mFoodType, "subscribe") && orderEditModel != null && orderEditModel.default_delay_duration != null && orderEditModel.default_delivery_date != null
            && orderEditModel.delivery_date_range != null && orderEditModel.duration_range != null) {
            val mDeliveryDuration = orderEditModel.default_delay_duration
            val mDeliveryDate = orderEditModel.default_delivery_date
            val mDeliveryDateList = orderEditModel.delivery_date_range
            val mDeliveryDurationList = orderEditModel.duration_range
            mListener?.setSubscribeView(mDeliveryDuration, mDeliveryDate, mDeliveryDateList, mDeliveryDurationList)
        } else {
            mListener?.setSubscribeViewGone()
        }
    }


}
