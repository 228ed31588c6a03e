/*
 * Lists the parcels of an order's shipments. createHelper builds an activity helper that receives
 * this activity as its ILogisticsInformation callback, plus a view helper that renders parcels.
 * onCreate injects the "OrderId" extra and asks the activity helper to fetch the data. The result
 * comes back through getLogisticsInformation, which writes the parcel count and passes the list to
 * the view helper.
 */
package com.veldatia.one.app.order.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.shop.helper.LogisticsInformationActivityHelper
import com.veldatia.one.app.shop.helper.LogisticsInformationViewHelper
import com.veldatia.one.app.shop.helper.callback.ILogisticsInformation
import com.veldatia.core.app.BaseActivity

@Route(path = "/order/logistics_information")
class LogisticsInformationActivity : BaseActivity(), ILogisticsInformation {

    /**
     * Injected by ARouter from the "OrderId" extra as a string and converted to Long only when the
     * request is made.
     */
    @Autowired(name = "OrderId")
    @JvmField
    var orderId: String? = null

    private var logisticsInformationActivityHelper: LogisticsInformationActivityHelper? = null

    private var logisticsInformationViewHelper: LogisticsInformationViewHelper? = null

    /**
     * Null data is ignored. Otherwise the count text is built from data.data.size, so three
     * entries show "共计 3 个包裹", and the same list is rendered into ll_parcel_list.
     */
    override fun getLogisticsInformation(data: ShipmentsData?) {
        data?.let {
            findViewById<TextView>(R.id.tv_parcel_num)?.setNoEmptyText("共计 ${data.data.size} 个包裹")
            logisticsInformationViewHelper?.setLogisticsInformation(findViewById<LinearLayout>(R.id.ll_parcel_list), data.data)
        }
    }

    /**
     * Only the activity helper is returned as the LifecycleObserver; the view helper is kept just
     * as a field.
     */
    override fun createHelper(): LifecycleObserver? {
        logisticsInformationActivityHelper = LogisticsInformationActivityHelper(this, this)
        logisticsInformationViewHelper = LogisticsInformationViewHelper(this)
        return logisticsInformationActivityHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_logistics_information)
        // Injection runs after setContentView here but still before orderId is read.
        ARouter.getInstance().inject(this)
        orderId?.let {
            // If createHelper has not run, the ?. skips the request. A non-numeric id makes toLong
            // throw.
            logisticsInformationActivityHelper?.getLogisticsInformation(it.toLong())
        }
    }


}
