/*
 * Posts a user-chosen calorie budget to the profile endpoint and, on success, stores it locally
 * and announces the change. Set the budget first through the chaining setter, then call request.
 * The response's success flag decides the toast, the local update, the UserIntEvent broadcast and
 * the Boolean passed to the callback.
 */
package com.veldatia.one.app.tools.dietsport.request

import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.BingoApi
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class PostUserDefinedCaloryRequest : BHNetwork<Boolean>() {

    /**
     * Defaults to "0", so a request sent without setting a budget posts zero, and a null budget
     * also parses to zero locally.
     */
    private var budgetCalory: String? = "0"

    fun setBudgetCalory(calory: String?): PostUserDefinedCaloryRequest {
        this.budgetCalory = calory
        return this
    }

    override fun request(context: Context?, callback: IResponseCallback<Boolean>?) {
        val params = JsonParams()
        params.put("calory", budgetCalory)
        BingoApi.post(context, URL_POST_USER_DEFINED_CALORY, params, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val code = `object`.optInt("success")
                if (code == 1) {
                    BHToastUtil.show("自定义预算热量成功")
                    try {
                        // A non-numeric budget such as "abc" throws here. The exception is only
                        // printed, so the event and the callback still follow the server's success
                        // flag.
                        UserRepository.setTargetCalory(Integer.parseInt(budgetCalory ?: "0"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    EventBus.getDefault().post(UserIntEvent())
                }
                callback?.response(code == 1)
            }

            // The callback is not invoked on this path, so callers see only the toast.
            override fun fail(message: String?) {
                BHToastUtil.show(message)
            }
        })
    }

    companion object {
        const val URL_POST_USER_DEFINED_CALORY = "/api/v1/user/profile"
    }
}
