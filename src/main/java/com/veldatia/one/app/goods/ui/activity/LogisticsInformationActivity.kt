/*
 * Shows the parcels shipped for one order. createHelper builds an activity helper, which is
 * returned as the lifecycle observer, and a view helper. onCreate fills orderId by router
 * injection and asks the activity helper to load shipments. The result comes back through
 * getLogisticsInformation, which writes the parcel count and passes the list to the view helper to
 * build the rows.
 */
package com.veldatia.one.app.goods.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.goods.helper.LogisticsInformationActivityHelper
import com.veldatia.one.app.goods.helper.callback.ILogisticsInformation
import com.veldatia.one.app.goods.ui.helper.LogisticsInformationViewHelper

import kotlin.jvm.JvmField

@Route(path = "/order/logistics_information")
class LogisticsInformationActivity : BaseActivity(), ILogisticsInformation {

    /**
     * Stays null when the "OrderId" extra is missing, and then nothing is loaded. A non-numeric
     * value makes toLong throw.
     */
    @Autowired(name = "OrderId")
    @JvmField
    var orderId: String? = null

    private var logisticsInformationActivityHelper: LogisticsInformationActivityHelper? = null
    private var logisticsInformationViewHelper: LogisticsInformationViewHelper? = null


    override fun createHelper(): LifecycleObserver? {
        logisticsInformationActivityHelper = LogisticsInformationActivityHelper(this, this)
        logisticsInformationViewHelper = LogisticsInformationViewHelper(this)
        return logisticsInformationActivityHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_logistics_information)
        // Injection must run before orderId is read below, or it is still null.
        ARouter.getInstance().inject(this)
        orderId?.let {
            logisticsInformationActivityHelper?.getLogisticsInformation(it.toLong())
        }
    }

    /**
     * A null result is ignored. Otherwise the header counts data.data, so three shipments give a
     * count of 3.
     */
    override fun getLogisticsInformation(data: ShipmentsData?) {
        if (data == null) return
        findViewById<TextView>(R.id.tv_parcel_num)
                ?.setNoEmptyText("共计 ${data.data.size} 个包裹")
        logisticsInformationViewHelper?.setLogisticsInformation(findViewById<LinearLayout>(R.id.ll_parcel_list), data.data)
    }
}
