/*
 * Startup MainTask whose run initializes the customer service SDK through
 * CustomerServiceHelper.getInstance().
 */
package com.veldatia.one.home.helper.task

import com.veldatia.core.util.launchstarter.MainTask
import com.veldatia.one.utils.customer.CustomerServiceHelper

class CustomerServiceTask : MainTask() {
    override fun run() {
        CustomerServiceHelper.getInstance().initSDK()
    }
}
