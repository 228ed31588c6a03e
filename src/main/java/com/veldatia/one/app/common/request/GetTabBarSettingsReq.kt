/*
 * Asks the server whether the bottom tabs should be shown and passes the JSON result to the
 * caller's listener. Calls are gated by isRequest, keyed on this class's simple name with the
 * value 300000, so a repeated call may send no request at all.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.app.common.request.callback.IGetTabBarSettingsListener
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.isRequest
import org.json.JSONObject

/**
 * 获取底部 Tab 是否可见
 *
 */
class GetTabBarSettingsReq(activity: Activity) : BaseHelper(activity) {

    fun getTabBarSettings(listener: IGetTabBarSettingsListener?) {
        if (isRequest(GetTabBarSettingsReq::class.java.simpleName, 300000)) {
            OneApi.getShopTabStatus(mActivity, object : OkHttpCallback() {

                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    listener?.getTabBarSettings(jsonObject)
                }

                // Failures are swallowed: the empty override means the listener hears nothing and
                // the base fail handling is not run.
                override fun fail(message: String?) {}
            })
        }
    }
}
